package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Transformation;
import com.dramezo.block.FuelTankBlock;
import com.dramezo.block.entity.FuelTankBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidStack;
import org.joml.Matrix3f;


/**
 * Dessine l'huile qui se voit à travers les hublots des cuves, quand elles en
 * ont.
 *
 * <p>On trace {@link #TRANCHES} bandes horizontales à l'intérieur du disque du
 * hublot, dont la largeur suit le disque, jusqu'au niveau. Une jauge pleine
 * remplit donc le hublot ; vidée, les bandes manquent en haut.</p>
 */
public class FuelTankRenderer implements BlockEntityRenderer<FuelTankBlockEntity> {

    /**
     * Centres des hublots, cuve tournée vers le nord (est, ouest, sud).
     * {x, y, z, dirX, dirZ}.
     */
    private static final float[][] HUBLOTS = {
            {1.91F, 0.50F, 0.43F, 1F, 0F},
            {-0.91F, 0.50F, 0.43F, -1F, 0F},
            {0.49F, 0.50F, 1.88F, 0F, 1F}};
    /**
     * Radius of each porthole disc, in blocks. The fill fraction and every band width are measured
     * against it.
     */
    private static final float RAYON = 0.21F;
    /**
     * Each quad is pushed this far out along the porthole's direction, so it sits just in front of
     * the face it is drawn on.
     */
    private static final float EPAISSEUR = 0.004F;
    /**
     * With RAYON 0.21, each band is 0.42 / 12 = 0.035 block high.
     */
    private static final int TRANCHES = 12;

    public FuelTankRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(FuelTankBlockEntity cuve, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        if (!cuve.aDesHublots()) {
            return;
        }
        FluidStack contenu = cuve.contenu();
        if (contenu.isEmpty()) {
            return;
        }
        // All portholes share the first entry's height, so one fill fraction serves all three.
        // Here the bottom is 0.50 - 0.21 = 0.29.
        float basDuHublot = HUBLOTS[0][1] - RAYON;
        // Example: a level of 0.50 block gives (0.50 - 0.29) / 0.42 = 0.5, so the lower half of
        // each porthole is filled.
        float part = (cuve.niveauEnBlocs() - basDuHublot) / (2F * RAYON);
        part = Math.max(0F, Math.min(1F, part));
        // A level at or below the bottom of the portholes draws nothing and skips the pose push.
        if (part <= 0F) {
            return;
        }

        IClientFluidTypeExtensions extensions = IClientFluidTypeExtensions.of(contenu.getFluid());
        TextureAtlasSprite image = Minecraft.m_91087_().m_91304_()
                .m_119428_(InventoryMenu.f_39692_)
                .m_118316_(extensions.getStillTexture(contenu));
        int teinte = extensions.getTintColor(contenu);
        // The tint is ARGB. Alpha is raised to at least 230 so a mostly transparent tint still
        // shows as oil.
        int a = Math.max(teinte >> 24 & 255, 230);
        int r = teinte >> 16 & 255;
        int v = teinte >> 8 & 255;
        int b = teinte & 255;

        BlockState etat = cuve.m_58900_();
        pose.m_85836_();
        // Rotation selon l'orientation du bloc, autour du centre du bloc.
        Transformation quartDeTour =
                BlockModelRotation.m_119153_(0, angleDuFut(etat.m_61143_(FuelTankBlock.FACING)))
                        .m_6189_();
        // Translate, rotate, translate back turns the model about the block centre rather than its
        // corner.
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        pose.m_252931_(quartDeTour.m_252783_());
        // The normals turn with the model, so the oil is lit by the side it faces once turned.
        pose.m_85850_().m_252943_().mul(new Matrix3f(quartDeTour.m_252783_()));
        pose.m_252880_(-0.5F, -0.5F, -0.5F);

        VertexConsumer sommets = tampons.m_6299_(Sheets.m_110792_());
        // Taken after the rotation, so the porthole table stays in north-facing coordinates.
        PoseStack.Pose m = pose.m_85850_();
        for (float[] hublot : HUBLOTS) {
            disque(sommets, m, lumiere, image, r, v, b, a, hublot, part);
        }
        // Pops the push made before the rotation.
        pose.m_85849_();
    }

    /**
     * Un hublot rempli jusqu'à {@code part} : les bandes de {@code y0} à
     * {@code y1} (seules celles sous la surface sont tracées), chacune à la
     * largeur du disque au bord de la bande le plus proche du centre.
     */
    private static void disque(VertexConsumer s, PoseStack.Pose m, int lumiere, TextureAtlasSprite image,
                               int r, int v, int b, int a, float[] hublot, float part) {
        float cx = hublot[0];
        float cy = hublot[1];
        float cz = hublot[2];
        float nx = hublot[3];
        float nz = hublot[4];
        // Any entry with nx == 0 is drawn facing south, whatever the sign of nz.
        Direction vers = nx > 0 ? Direction.EAST : (nx < 0 ? Direction.WEST : Direction.SOUTH);
        float basY = cy - RAYON;
        // Example: part 0.5 gives surface 0.29 + 0.42 * 0.5 = 0.50.
        float surface = basY + 2F * RAYON * part;

        for (int i = 0; i < TRANCHES; i++) {
            float y0 = basY + 2F * RAYON * i / TRANCHES;
            float y1 = basY + 2F * RAYON * (i + 1) / TRANCHES;
            // Bands run upward, so once one starts at the surface, all later ones do too.
            if (y0 >= surface) {
                break;
            }
            y1 = Math.min(y1, surface);
            // For the bottom band: |0.3075 - 0.5| - 0.0175 = 0.175, so half-width is sqrt(0.0441 -
            // 0.0306), about 0.116.
            float demi = demiLargeur(Math.abs((y0 + y1) / 2F - cy) - (y1 - y0) / 2F);
            if (demi <= 0F) {
                continue;
            }
            float u0 = image.m_118367_(0F);
            float u1 = image.m_118367_(16F);
            // v spans the whole disc, not each band, so the bands together show one continuous
            // image. The top edge takes the lower v.
            float v0 = image.m_118393_(16F - 16F * (y1 - basY) / (2F * RAYON));
            float v1 = image.m_118393_(16F - 16F * (y0 - basY) / (2F * RAYON));

            if (nx != 0F) {
                float x = cx + nx * EPAISSEUR;
                // The sign follows the normal, so the quad's corner order flips with the side it
                // faces.
                float d = -nx * demi;
                sommet(s, m, lumiere, r, v, b, a, x, y0, cz - d, u0, v1, vers);
                sommet(s, m, lumiere, r, v, b, a, x, y0, cz + d, u1, v1, vers);
                sommet(s, m, lumiere, r, v, b, a, x, y1, cz + d, u1, v0, vers);
                sommet(s, m, lumiere, r, v, b, a, x, y1, cz - d, u0, v0, vers);
            } else {
                float z = cz + nz * EPAISSEUR;
                float d = -nz * demi;
                sommet(s, m, lumiere, r, v, b, a, cx + d, y0, z, u0, v1, vers);
                sommet(s, m, lumiere, r, v, b, a, cx - d, y0, z, u1, v1, vers);
                sommet(s, m, lumiere, r, v, b, a, cx - d, y1, z, u1, v0, vers);
                sommet(s, m, lumiere, r, v, b, a, cx + d, y1, z, u0, v0, vers);
            }
        }
    }

    /**
     * Demi-largeur du disque à la distance {@code ecart} de son centre — 0
     * au-delà du disque.
     */
    private static float demiLargeur(float ecart) {
        // Clamping to RAYON keeps the square root's argument from going negative. Beyond the disc,
        // the result is 0.
        float e = Math.min(Math.abs(ecart), RAYON);
        return (float) Math.sqrt(RAYON * RAYON - e * e);
    }

    private static void sommet(VertexConsumer s, PoseStack.Pose m, int lumiere, int r, int v, int b, int a,
                               float x, float y, float z, float u, float vv, Direction vers) {
        s.m_252986_(m.m_252922_(), x, y, z)
                .m_6122_(r, v, b, a)
                .m_7421_(u, vv)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lumiere)
                .m_252939_(m.m_252943_(), vers.m_122429_(), vers.m_122430_(), vers.m_122431_())
                .m_5752_();
    }

    /**
     * NORTH, and any other value, leaves the model unrotated.
     */
    private static int angleDuFut(Direction face) {
        return switch (face) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }
}
