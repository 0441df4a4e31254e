package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Transformation;
import com.dramezo.block.FractionneurBlock;
import com.dramezo.block.entity.FractionneurBlockEntity;

import java.util.Arrays;
import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidStack;

/**
 * Rendu de la colonne de distillation : le fluide de chaque port derrière
 * ses hublots, et l'écran de contrôle quand la machine est alimentée.
 */
public class FractionneurRenderer
        implements BlockEntityRenderer<FractionneurBlockEntity> {

    /** La texture de l'écran de contrôle. */
    public static final ResourceLocation ECRAN =
            new ResourceLocation("moreindustry_petrol",
                    "textures/block/fractionneur_ecran.png");

    /**
     * Un hublot : son centre en blocs, la face vers laquelle il regarde, la
     * case de la machine qui le porte et le port dont il montre le fluide.
     */
    private record Hublot(float x, float y, float z, Direction vers,
                           int[] caseDuPort, FractionneurBlock.Port port) {
    }

    /** Les hublots de la colonne, dans le repère de la machine tournée au nord. */
    private static final Hublot[] HUBLOTS = {
            // MÉLANGE — face avant.
            new Hublot(1.5F, 0.488F, 0.066F, Direction.NORTH,
                    new int[]{1, 0, 0}, FractionneurBlock.Port.MELANGE),
            new Hublot(1.5F, 2.5F, 0.066F, Direction.NORTH,
                    new int[]{1, 2, 0}, FractionneurBlock.Port.MELANGE),
            // MÉLANGE — sur le dessus.
            new Hublot(1.4375F, 3.985F, 0.556F, Direction.UP,
                    new int[]{1, 3, 0}, FractionneurBlock.Port.MELANGE),
            new Hublot(1.4375F, 3.985F, 1.494F, Direction.UP,
                    new int[]{1, 3, 1}, FractionneurBlock.Port.MELANGE),
            // ÉTHYLÈNE — face avant.
            new Hublot(0.5F, 1.5F, 0.066F, Direction.NORTH,
                    new int[]{0, 1, 0}, FractionneurBlock.Port.ETHYLENE),
            // PROPYLÈNE — face arrière.
            new Hublot(0.5F, 1.5F, 1.934F, Direction.SOUTH,
                    new int[]{0, 1, 1}, FractionneurBlock.Port.PROPYLENE)
    };

    /** Demi-largeur du fluide dans un hublot. */
    private static final float DEMI = 0.235F;
    /** Ce qu'on coupe aux coins du carré de fluide. */
    private static final float CHANFREIN = 0.06F;

    /** Position de l'écran de contrôle sur la face du bloc. */
    private static final float ECRAN_X = -0.01F;
    /**
     * Screen bounds in blocks on the x = ECRAN_X plane. The bars and the indicator are laid out
     * inside these four values, so changing them moves everything.
     */
    private static final float ECRAN_Z0 = 0.035F;
    private static final float ECRAN_Z1 = 0.222F;
    private static final float ECRAN_Y0 = 0.734F;
    private static final float ECRAN_Y1 = 0.859F;

    /** Les couleurs des trois barres de l'écran. */
    private static final int COULEUR_MELANGE = 0xB04CE8;
    private static final int COULEUR_ETHYLENE = 0x7FE3FF;
    private static final int COULEUR_PROPYLENE = 0xFFB347;

    public FractionneurRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(FractionneurBlockEntity machine, float partiel,
                        PoseStack pose, MultiBufferSource tampons,
                        int lumiere, int recouvrement) {
        BlockState etat = machine.m_58900_();
        Level monde = machine.m_58904_();
        // A state without FACING, or no level, draws nothing. The level is needed for the light
        // and the clock.
        if (!etat.m_61138_(FractionneurBlock.FACING) || monde == null) {
            return;
        }
        Direction face = etat.m_61143_(FractionneurBlock.FACING);

        pose.m_85836_();
        // on oriente le modèle selon la face du bloc
        Transformation quartDeTour =
                BlockModelRotation.m_119153_(0, angleDuMeuble(face)).m_6189_();
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        pose.m_252931_(quartDeTour.m_252783_());
        pose.m_252880_(-0.5F, -0.5F, -0.5F);

        // chaque hublot prend la lumière de la case devant lui
        PoseStack.Pose repere = pose.m_85850_();
        VertexConsumer verre = tampons.m_6299_(Sheets.m_110792_());
        for (Hublot hublot : HUBLOTS) {
            FluidStack contenu = machine.contenu(hublot.port());
            // An empty port shows nothing behind its windows.
            if (contenu.isEmpty()) {
                continue;
            }
            // la case devant le hublot, dans le repère du monde
            int[] c = hublot.caseDuPort();
            // The port's cell is turned to the block's facing, then stepped once toward the
            // window's turned direction. Light is taken there, in front of the window, not from
            // the machine cell.
            BlockPos dehors = machine.m_58899_()
                    .m_121955_(FractionneurBlock.tourner(c[0], c[1], c[2], face))
                    .m_121945_(FractionneurBlock.tourner(hublot.vers(), face));
            fluide(verre, repere, hublot, contenu,
                    LevelRenderer.m_109541_(monde, dehors));
        }
        // l'écran ne s'allume que si la machine est alimentée
        if (etat.m_61143_(FractionneurBlock.ALIMENTE)) {
            // The blinking follows whole game ticks; the partial tick is not used here.
            ecran(tampons.m_6299_(RenderType.m_110458_(ECRAN)), repere,
                    machine, etat, monde.m_46467_());
        }
        pose.m_85849_();
    }

    /**
     * Le fluide d'un hublot : un octogone en éventail autour du centre, à la
     * texture et à la teinte du fluide.
     */
    private static void fluide(VertexConsumer sommets, PoseStack.Pose repere,
                                Hublot hublot, FluidStack contenu, int eclat) {
        IClientFluidTypeExtensions extensions =
                IClientFluidTypeExtensions.of(contenu.getFluid());
        TextureAtlasSprite image = Minecraft.m_91087_()
                .m_91304_().m_119428_(InventoryMenu.f_39692_)
                .m_118316_(extensions.getStillTexture(contenu));
        int teinte = extensions.getTintColor(contenu);

        // un carré de demi-côté DEMI dont les coins sont coupés de CHANFREIN
        float biais = DEMI - CHANFREIN;
        // Eight points going round: with DEMI 0.235 and biais 0.175, each corner of the 0.47-block
        // square loses 0.06 along both edges.
        float[][] plan = {
                {DEMI, -biais}, {DEMI, biais},
                {biais, DEMI}, {-biais, DEMI},
                {-DEMI, biais}, {-DEMI, -biais},
                {-biais, -DEMI}, {biais, -DEMI}};
        float[][] coins = new float[8][];
        float[][] uv = new float[8][];
        for (int i = 0; i < 8; i++) {
            float a = plan[i][0];
            float b = plan[i][1];
            // à plat sur le dessus, debout sur les côtés
            coins[i] = hublot.vers() == Direction.UP
                    ? new float[]{hublot.x() + a, hublot.y(), hublot.z() + b}
                    : new float[]{hublot.x() + a, hublot.y() + b, hublot.z()};
            // Maps -DEMI..DEMI onto the whole sprite. v is flipped so that +b, which is up on the
            // side windows, is the top of the texture.
            uv[i] = new float[]{image.m_118367_(16 * (a + DEMI) / (2 * DEMI)),
                    image.m_118393_(16 * (1 - (b + DEMI) / (2 * DEMI)))};
        }

        // si les sommets tournent à l'envers de la face du hublot, on inverse
        // leur ordre pour que le fluide reste visible malgré le back-face cull
        float[] n = normale(coins[0], coins[1], coins[2]);
        Direction vers = hublot.vers();
        // With the plan as given, the first three corners turn toward +Z for side windows and
        // toward -Y for top ones. So NORTH and UP windows get reversed while SOUTH keeps its
        // order.
        if (n[0] * vers.m_122429_() + n[1] * vers.m_122430_()
                + n[2] * vers.m_122431_() < 0) {
            // Arrays.asList writes through to the array, so this reverses coins and uv in place.
            // Both are reversed to keep each corner with its UV.
            Collections.reverse(Arrays.asList(coins));
            Collections.reverse(Arrays.asList(uv));
        }
        float[] centre = {hublot.x(), hublot.y(), hublot.z()};
        float[] uvCentre = {image.m_118367_(8), image.m_118393_(8)};
        // Four quads (centre, i, i+1, i+2) cover the octagon; k wraps 8 back to 0 to close the
        // last one.
        for (int i = 0; i < 8; i += 2) {
            int j = i + 1;
            int k = (i + 2) % 8;
            sommet(sommets, repere, centre, uvCentre, teinte, eclat, vers);
            sommet(sommets, repere, coins[i], uv[i], teinte, eclat, vers);
            sommet(sommets, repere, coins[j], uv[j], teinte, eclat, vers);
            sommet(sommets, repere, coins[k], uv[k], teinte, eclat, vers);
        }
    }

    /**
     * L'écran de contrôle : un fond, puis une barre par port (Mélange,
     * Éthylène, Propylène) selon sa part, et un témoin d'état.
     */
    private static void ecran(VertexConsumer s, PoseStack.Pose repere,
                                FractionneurBlockEntity machine, BlockState etat,
                                long heure) {
        // Full brightness, so the screen does not darken with the surrounding light.
        int eclat = 15728880;   // l'écran a sa propre lumière
        plaque(s, repere, ECRAN_X, ECRAN_Z0, ECRAN_Y0, ECRAN_Z1, ECRAN_Y1,
                0, 0, 0.75F, 1, 0xFFFFFF, eclat);

        // 3 TRANCHES — Y décroissants (Mélange en haut) :
        float marge = 0.018F;
        float hauteur = 0.022F;
        float ecart = 0.012F;
        // The bars run from z0 = 0.053 to z1 = 0.184. The extra 0.020 trimmed on the right leaves
        // room for the indicator.
        float z0 = ECRAN_Z0 + marge;
        float z1 = ECRAN_Z1 - marge - 0.020F;

        float[] parts = {machine.part(FractionneurBlock.Port.MELANGE),
                machine.part(FractionneurBlock.Port.ETHYLENE),
                machine.part(FractionneurBlock.Port.PROPYLENE)};
        int[] couleurs = {COULEUR_MELANGE, COULEUR_ETHYLENE, COULEUR_PROPYLENE};

        for (int rang = 0; rang < 3; rang++) {
            // Rows are 0.034 apart. The tops are at 0.839, 0.805 and 0.771, and the lowest bottom,
            // 0.749, stays above ECRAN_Y0.
            float haut = ECRAN_Y1 - 0.020F - rang * (hauteur + ecart);
            float bas = haut - hauteur;
            // la piste sombre, puis la barre qui grandit depuis la gauche selon la part
            plaque(s, repere, -0.012F, z0, bas, z1, haut, 0.88F, 0.03F, 0.97F, 0.20F, sombre(couleurs[rang]), eclat);
            // Parts outside 0..1 are clamped. A zero part draws only the track.
            float part = Math.max(0, Math.min(1, parts[rang]));
            if (part > 0) {
                // The 0.04 floor keeps a small non-zero part visible. For example, it still ends
                // at 0.053 + 0.131 × 0.04 ≈ 0.058.
                float fin = z0 + (z1 - z0) * Math.max(part, 0.04F);   // une part minimale reste visible
                // The bar sits at x = -0.014, just in front of the track at -0.012 and the
                // background at -0.010, so the layers do not fight in depth.
                plaque(s, repere, -0.014F, z0, bas, fin, haut, 0.88F, 0.03F, 0.97F, 0.20F, couleurs[rang], eclat);
            }
        }

        // témoin : clignote en vert en marche, orange en chauffe, rouge sombre sinon
        int temoin;
        if (etat.m_61143_(FractionneurBlock.EN_MARCHE)) {
            // Bright for 14 of every 20 ticks, dim for the other 6.
            temoin = heure % 20 < 14 ? 0x5CFF6A : 0x1E5A26;
        } else if (machine.chauffe() > 0) {
            temoin = 0xFFA020;
        } else {
            temoin = 0x6A1A1A;
        }
        // 0.839 - 0.034 - 0.011 = 0.794, halfway between 0.805 and 0.783.
        float milieu = ECRAN_Y1 - 0.020F - (hauteur + ecart) - hauteur / 2F;   // milieu de la 2e tranche
        float cote = 0.007F;
        // A 0.014 square from z 0.190 to 0.204, in the gap right of the bars' end at 0.184.
        plaque(s, repere, -0.014F, ECRAN_Z1 - marge - cote * 2, milieu - cote,
                ECRAN_Z1 - marge, milieu + cote, 0.88F, 0.03F, 0.97F, 0.20F, temoin, eclat);
    }

    /** Un quad vertical à X fixe, de (z0, y0) à (z1, y1). */
    private static void plaque(VertexConsumer s, PoseStack.Pose repere, float x,
                                float z0, float y0, float z1, float y1,
                                float u0, float v0, float u1, float v1,
                                int rvb, int eclat) {
        // Alpha is forced to opaque, so only the low 24 bits of rvb are used.
        int couleur = 0xFF000000 | rvb;
        ecranSommet(s, repere, x, y0, z0, u0, v1, couleur, eclat);
        ecranSommet(s, repere, x, y0, z1, u1, v1, couleur, eclat);
        ecranSommet(s, repere, x, y1, z1, u1, v0, couleur, eclat);
        ecranSommet(s, repere, x, y1, z0, u0, v0, couleur, eclat);
    }

    /** Un sommet de l'écran, normale vers -X. */
    private static void ecranSommet(VertexConsumer s, PoseStack.Pose repere, float x,
                                     float y, float z, float u, float v,
                                     int couleur, int eclat) {
        s.m_252986_(repere.m_252922_(), x, y, z)
                .m_193479_(couleur)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(eclat)
                .m_252939_(repere.m_252943_(), -1, 0, 0)
                .m_5752_();
    }

    /** La couleur assombrie au cinquième : la piste sous la barre. */
    private static int sombre(int rvb) {
        // Each channel is divided by 5 with the rest dropped. For example, 0xB04CE8 becomes
        // 0x230F2E.
        return (((rvb >> 16) & 0xFF) / 5) << 16 | (((rvb >> 8) & 0xFF) / 5) << 8
                | (rvb & 0xFF) / 5;
    }

    /** Le produit vectoriel (b - a) × (c - a). */
    private static float[] normale(float[] a, float[] b, float[] c) {
        float ux = b[0] - a[0], uy = b[1] - a[1], uz = b[2] - a[2];
        float vx = c[0] - a[0], vy = c[1] - a[1], vz = c[2] - a[2];
        return new float[]{uy * vz - uz * vy, uz * vx - ux * vz, ux * vy - uy * vx};
    }

    /** Un sommet du fluide, normale dans le sens du hublot. */
    private static void sommet(VertexConsumer s, PoseStack.Pose repere, float[] p,
                                float[] uv, int teinte, int eclat, Direction vers) {
        s.m_252986_(repere.m_252922_(), p[0], p[1], p[2])
                .m_193479_(teinte)
                .m_7421_(uv[0], uv[1])
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(eclat)
                .m_252939_(repere.m_252943_(),
                        vers.m_122429_(), vers.m_122430_(), vers.m_122431_())
                .m_5752_();
    }

    private static int angleDuMeuble(Direction face) {
        return switch (face) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }
}
