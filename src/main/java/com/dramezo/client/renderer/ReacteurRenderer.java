package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Transformation;
import com.dramezo.block.ReacteurBlock;
import com.dramezo.block.entity.ReacteurBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.fluids.FluidStack;

/**
 * Draws the porthole fluid disc, the heap of granules in the tray and the falling beads, all in
 * model coordinates turned to match FACING.
 */
public class ReacteurRenderer implements BlockEntityRenderer<ReacteurBlockEntity> {

    private static final ResourceLocation GRAIN =
            new ResourceLocation("moreindustry_petrol", "item/granules_polypropylene");

    // Centre du hublot sur la face avant (en blocs, repère du modèle).
    private static final float HUBLOT_X = 1.879f;
    private static final float HUBLOT_Y = 1.5f;
    private static final float HUBLOT_Z = 0.5f;
    private static final float DEMI = 0.235f;   // demi-taille du disque
    private static final float CHANFREIN = 0.06f;

    // Emprise du tas de granules dans le bac.
    private static final float BAC_X0 = 1.2f;
    private static final float BAC_X1 = 1.925f;
    private static final float BAC_Z0 = 0.165f;
    private static final float BAC_Z1 = 0.835f;
    private static final float FOND = 0.094f;   // fond du bac
    private static final float TAS = 0.14f;     // hauteur maximale du tas de granules

    // Billes de polypropylène (reacteur_bille.json) et leur chute.
    // Les 3 billes tombent, espacées dans le temps, avec une vitesse croissante
    // depuis la buse jusque sur le tas du bac.
    public static final ResourceLocation BILLE =
            new ResourceLocation("moreindustry_petrol", "block/reacteur_bille");
    private static final float BUSE_X = 1.519f;
    private static final float BUSE_Y = 0.2625f;
    private static final float BUSE_Z = 0.5f;
    private static final float BILLE_RAYON = 0.0094f;
    private static final int CHUTES = 3;
    /**
     * Each bead takes 12 ticks to fall. With 3 beads offset by a third of a cycle, one leaves the
     * nozzle every 4 ticks.
     */
    private static final float PERIODE = 12f; // ticks : un départ toutes les 4 ticks

    public ReacteurRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(ReacteurBlockEntity entity, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
        BlockState state = entity.m_58900_();
        // This runs before the push, so an early return leaves the pose stack balanced.
        if (!state.m_61138_(ReacteurBlock.FACING) || entity.m_58904_() == null) return;

        Direction facing = state.m_61143_(ReacteurBlock.FACING);
        BlockPos pos = entity.m_58899_();

        pose.m_85836_();
        // Rotation du modèle selon FACING, autour du centre du bloc.
        Transformation quart = BlockModelRotation.m_119153_(0, angleDuMeuble(facing)).m_6189_();
        // The model is turned about the block centre, so the translate, rotate and translate-back
        // must stay in this order.
        pose.m_252880_(0.5f, 0.5f, 0.5f);
        pose.m_252931_(quart.m_252783_());
        pose.m_252880_(-0.5f, -0.5f, -0.5f);

        PoseStack.Pose matrice = pose.m_85850_();
        // Direction vers laquelle donne le côté du hublot, dans le monde.
        Direction dehors = ReacteurBlock.tourner(Direction.EAST, facing);

        // Hublot : disque du liquide contenu.
        FluidStack liquide = entity.contenu();
        if (!liquide.isEmpty()) {
            // Lumière prise juste devant le hublot.
            BlockPos tuyau = pos.m_121955_(ReacteurBlock.tourner(1, 1, 0, facing)).m_121945_(dehors);
            int lumTuyau = LevelRenderer.m_109541_(entity.m_58904_(), tuyau);
            hublot(buffers.m_6299_(Sheets.m_110792_()), matrice, liquide, lumTuyau);
        }

        // Bac : tas de granules au poids, et chute des billes quand c'est en marche.
        int granules = entity.granules();
        // While running with an empty tray, beads are still drawn and land on the tray floor.
        if (granules > 0 || state.m_61143_(ReacteurBlock.EN_MARCHE)) {
            TextureAtlasSprite sprite = Minecraft.m_91087_().m_91304_()
                    .m_119428_(InventoryMenu.f_39692_)
                    .m_118316_(GRAIN);
            VertexConsumer sortie = buffers.m_6299_(Sheets.m_110790_());
            // Lumière prise à côté du bac.
            BlockPos devant = pos.m_121955_(ReacteurBlock.tourner(1, 0, 0, facing)).m_121945_(dehors);
            int lumTas = LevelRenderer.m_109541_(entity.m_58904_(), devant);
            // With no granules, the top stays at FOND, so the beads fall all the way to the floor.
            float sommet = FOND;
            if (granules > 0) {
                // Fill ratio with a floor of 0.08, so a single granule still shows. For example, 1
                // granule gives 0.094 + 0.14 × 0.08 ≈ 0.105, and 32 granules give 0.164. At 64 or
                // more the top is capped at 0.234.
                float poids = Math.max(granules / (float) ReacteurBlockEntity.BAC, 0.08f);
                sommet = FOND + TAS * Math.min(1f, poids);
                bac(sortie, matrice, sprite,
                        BAC_X0, FOND, BAC_Z0, BAC_X1, sommet, BAC_Z1, lumTas);
            }
            if (state.m_61143_(ReacteurBlock.EN_MARCHE)) {
                chute(pose, buffers, state, entity.m_58904_().m_46467_() % 72000L + partialTick,
                        sommet, lumTas, overlay);
            }
        }
        pose.m_85849_();
    }

    private static void chute(PoseStack pose, MultiBufferSource buffers, BlockState state,
                              float time, float sommet, int light, int overlay) {
        Minecraft mc = Minecraft.m_91087_();
        BakedModel modele = mc.m_91304_().getModel(BILLE);
        // If the bead model is not loaded, the lookup returns the missing model, and nothing is
        // drawn.
        if (modele == mc.m_91304_().m_119409_()) return; // ressource absente
        VertexConsumer sortie = buffers.m_6299_(Sheets.m_110790_());
        RenderType decoupe = RenderType.m_110463_();
        // Drop height from the nozzle to where a bead rests on the heap. With an empty tray this
        // is 0.2625 − (0.094 + 0.0094) ≈ 0.159.
        float chute = BUSE_Y - (sommet + BILLE_RAYON);
        for (int i = 0; i < CHUTES; i++) {
            // Phase in [0, 1). The i/3 term spreads the beads across the cycle. The t² term makes
            // the fall speed up, reaching the heap top as t nears 1.
            float t = (time / PERIODE + i / (float) CHUTES) % 1f;
            pose.m_85836_();
            pose.m_252880_(BUSE_X, BUSE_Y - chute * t * t, BUSE_Z); // chute accélérée
            mc.m_91289_().m_110937_().renderModel(pose.m_85850_(), sortie, state, modele,
                    1f, 1f, 1f, light, overlay, ModelData.EMPTY, decoupe);
            pose.m_85849_();
        }
    }

    private static void hublot(VertexConsumer buf, PoseStack.Pose repere, FluidStack liquide, int light) {
        IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(liquide.getFluid());
        TextureAtlasSprite sprite = Minecraft.m_91087_().m_91304_()
                .m_119428_(InventoryMenu.f_39692_)
                .m_118316_(ext.getStillTexture(liquide));
        int teinte = ext.getTintColor(liquide);

        // Octogone : carré de demi-côté DEMI aux coins coupés.
        float d = DEMI;
        float e = 0.175f;
        // e = DEMI − CHANFREIN = 0.235 − 0.06 = 0.175, so each corner of the square is cut by
        // 0.06. The points run around the centre in order.
        float[][] plan = {{d, -e}, {d, e}, {e, d}, {-e, d}, {-d, e}, {-d, -e}, {-e, -d}, {e, -d}};
        float[][] coins = new float[8][];
        float[][] uv = new float[8][];
        for (int i = 0; i < 8; i++) {
            float a = plan[i][0];
            float b = plan[i][1];
            // The disc lies in the plane x = HUBLOT_X. The first plan value moves along Z and the
            // second along Y.
            coins[i] = new float[]{HUBLOT_X, HUBLOT_Y + b, HUBLOT_Z + a};
            // 16(a + d) / (2d) maps −d..d onto the sprite's 0..16. V is flipped so the top of the
            // texture is at the top of the disc.
            uv[i] = new float[]{sprite.m_118367_(16f * (a + d) / (2f * d)),
                    sprite.m_118393_(16f * (1f - (b + d) / (2f * d)))};
        }
        float[] centre = {HUBLOT_X, HUBLOT_Y, HUBLOT_Z};
        float[] uvCentre = {sprite.m_118367_(8), sprite.m_118393_(8)};
        // Quatre quads en éventail depuis le centre, deux coins de l'octogone chacun.
        for (int i = 0; i < 8; i += 2) {
            int j = i + 1;
            int k = (i + 2) % 8;
            face(buf, repere, new float[][]{centre, coins[i], coins[j], coins[k]},
                    new float[][]{uvCentre, uv[i], uv[j], uv[k]}, teinte, light, 1f, 0f, 0f);
        }
    }

    private static void bac(VertexConsumer buf, PoseStack.Pose repere, TextureAtlasSprite sprite,
                            float x0, float y0, float z0, float x1, float y1, float z1, int light) {
        float u0 = sprite.m_118409_(), u1 = sprite.m_118410_();
        float v0 = sprite.m_118411_(), v1 = sprite.m_118412_();
        // Every face gets the whole sprite, so the thin side faces show it squashed.
        float[][] uv = {{u0, v1}, {u1, v1}, {u1, v0}, {u0, v0}};
        int blanc = 0xFFFFFFFF;
        face(buf, repere, new float[][]{{x0, y1, z0}, {x1, y1, z0}, {x1, y1, z1}, {x0, y1, z1}}, uv, blanc, light, 0f, 1f, 0f);
        face(buf, repere, new float[][]{{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}}, uv, blanc, light, 0f, -1f, 0f);
        face(buf, repere, new float[][]{{x0, y0, z0}, {x1, y0, z0}, {x1, y1, z0}, {x0, y1, z0}}, uv, blanc, light, 0f, 0f, -1f);
        face(buf, repere, new float[][]{{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}}, uv, blanc, light, 0f, 0f, 1f);
        face(buf, repere, new float[][]{{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}}, uv, blanc, light, -1f, 0f, 0f);
        face(buf, repere, new float[][]{{x1, y0, z0}, {x1, y0, z1}, {x1, y1, z1}, {x1, y1, z0}}, uv, blanc, light, 1f, 0f, 0f);
    }

    /**
     * The four points must be coplanar and in order around the quad. The normal gives the side the
     * quad should face. If the points are collinear, the cross product is zero and the order is
     * kept.
     */
    private static void face(VertexConsumer buf, PoseStack.Pose repere, float[][] p, float[][] uv, int teinte, int light,
                             float nx, float ny, float nz) {
        // Si le sens des sommets ne correspond pas à la normale voulue, le quad
        // est émis dans l'ordre inverse pour rester visible de ce côté.
        float ux = p[1][0] - p[0][0], uy = p[1][1] - p[0][1], uz = p[1][2] - p[0][2];
        float vx = p[2][0] - p[0][0], vy = p[2][1] - p[0][1], vz = p[2][2] - p[0][2];
        float cx = uy * vz - uz * vy, cy = uz * vx - ux * vz, cz = ux * vy - uy * vx;
        boolean horaire = cx * nx + cy * ny + cz * nz < 0;
        for (int i = 0; i < 4; i++) {
            // The UV index is reversed together with the position, so the texture mapping stays
            // the same.
            int k = horaire ? 3 - i : i;
            buf.m_252986_(repere.m_252922_(), p[k][0], p[k][1], p[k][2])
                    .m_193479_(teinte)
                    .m_7421_(uv[k][0], uv[k][1])
                    .m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(light)
                    .m_252939_(repere.m_252943_(), nx, ny, nz)
                    .m_5752_();
        }
    }

    /** Angle de rotation Y du modèle JSON selon le FACING du bloc. */
    private static int angleDuMeuble(Direction facing) {
        // Up, down and NORTH all give 0.
        return switch (facing) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }
}
