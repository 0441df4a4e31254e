package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.dramezo.block.MouleuseSoufflageBlock;
import com.dramezo.block.entity.MouleuseSoufflageBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/** Dessine la porte animée de la mouleuse, le plastique qui monte avec
 *  l'avancement, le raccord pendant la marche, le voyant et l'écran incliné. */
public class MouleuseSoufflageRenderer implements BlockEntityRenderer<MouleuseSoufflageBlockEntity> {

    /** Modèle de la porte, dessiné à part pour pouvoir la faire pivoter. */
    public static final ResourceLocation PORTE =
            new ResourceLocation("moreindustry_petrol", "block/mouleuse_soufflage_porte");

    /** Axe de rotation de la porte. */
    private static final float CHARNIERE_Y = 12.0F / 16.0F;
    private static final float CHARNIERE_Z = 14.8F / 16.0F;
    private static final float OUVERTURE = 70.0F;
    /**
     * Transition length, in the same game-tick units as temps.
     */
    private static final float DUREE = 10.0F;

    // Le volume de plastique derrière le verre, en blocs depuis l'origine du meuble.
    private static final float VERRE_X0 = 1.125F;
    private static final float VERRE_X1 = 1.875F;
    private static final float VERRE_Y0 = 2.0F / 16.0F;
    private static final float VERRE_Y1 = 30.0F / 16.0F;
    private static final float VERRE_Z0 = 12.256F / 16.0F;
    private static final float VERRE_Z1 = 15.744F / 16.0F;

    /** Le raccord, en blocs, enveloppé de plastique pendant la marche. */
    private static final float[] RACCORD = {15.008F / 16.0F, 24.0F / 16.0F, 4.0F / 16.0F,
            19.008F / 16.0F, 26.0F / 16.0F, 8.0F / 16.0F};

    // Le voyant de la façade.
    private static final float VOYANT_X0 = 0.656F;
    private static final float VOYANT_X1 = 0.844F;
    private static final float VOYANT_Y0 = 0.309F;
    private static final float VOYANT_Y1 = 0.434F;
    private static final float VOYANT_Z = 0.068F;

    /** Coin de l'écran incliné. */
    private static final float[] ECRAN_COIN = {1.844F, 12.08F / 16.0F, 7.28F / 16.0F};
    private static final int ECRAN_LARGEUR = 88;
    private static final int ECRAN_HAUTEUR = 72;

    private static final int PLASTIQUE = 0xF0141416;

    // Petit écart pour que les boîtes ne partagent pas le plan des faces du modèle
    private static final float JEU = 0.003F;

    public MouleuseSoufflageRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void m_6922_(MouleuseSoufflageBlockEntity mouleuse, float tickDelta, PoseStack pose,
                       MultiBufferSource buffer, int lumiere, int overlay) {
        BlockState etat = mouleuse.m_58900_();
        Level niveau = mouleuse.m_58904_();
        // Returns before the push, so the later pop stays paired with it.
        if (!etat.m_61138_(MouleuseSoufflageBlock.FACING) || niveau == null) {
            return;
        }
        Direction facing = etat.m_61143_(MouleuseSoufflageBlock.FACING);
        BlockPos pos = mouleuse.m_58899_();
        float temps = niveau.m_46467_() + tickDelta;
        boolean valveFermee = etat.m_61143_(MouleuseSoufflageBlock.EN_MARCHE);
        // Première image : l'état courant est pris comme acquis depuis longtemps,
        // sans animation ; ensuite chaque changement relance la transition
        if (mouleuse.vuDepuis == Long.MIN_VALUE) {
            mouleuse.vuFerme = valveFermee;
            // Backdated 1000 ticks, far more than DUREE, so the first frame shows the settled
            // state with no door swing.
            mouleuse.vuDepuis = niveau.m_46467_() - 1000L;
        } else if (mouleuse.vuFerme != valveFermee) {
            mouleuse.vuFerme = valveFermee;
            // Only a change of EN_MARCHE restarts the timer, from the current game tick.
            mouleuse.vuDepuis = niveau.m_46467_();
        }

        pose.m_85836_();
        // Tous les réglages s'écrivent face nord et pivotent avec le meuble
        Transformation tourner = BlockModelRotation.m_119153_(0, angleDuMeuble(facing)).m_6189_();
        // Rotating between two half-block translations pivots about the block centre rather than
        // the corner.
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        pose.m_252931_(tourner.m_252783_());
        pose.m_252880_(-0.5F, -0.5F, -0.5F);
        PoseStack.Pose repere = pose.m_85850_();

        // Porte fermée à 0°, ouverte à 70
        float ouverture = 1.0F - Faces.vers(valveFermee, mouleuse.vuDepuis, temps, DUREE);
        // Light is sampled at an offset turned with the facing, so it follows the machine's
        // orientation instead of using the packed light passed in.
        int lumiereSurface = LevelRenderer.m_109541_(niveau,
                pos.m_121955_(MouleuseSoufflageBlock.tourner(0, 1, -1, facing)));
        porte(pose, buffer, etat, OUVERTURE * ouverture, lumiereSurface, overlay);

        // Capped at 1 so the plastic never rises past VERRE_Y1; zero or negative values draw no
        // plastic.
        float part = Math.min(1.0F, mouleuse.part());
        // Plastique qui monte avec l'avancement, et raccord enveloppé pendant la marche
        if (part > 0.0F || valveFermee) {
            VertexConsumer voile = buffer.m_6299_(RenderType.m_110473_(FractionneurRenderer.ECRAN));
            if (part > 0.0F) {
                int lumierePanneau = LevelRenderer.m_109541_(niveau,
                        pos.m_121955_(MouleuseSoufflageBlock.tourner(1, 1, 0, facing))
                                .m_121945_(MouleuseSoufflageBlock.tourner(Direction.SOUTH, facing)));
                // For example, part 0.5 gives 2/16 + 28/16 × 0.5 = 1.0 block.
                float haut = VERRE_Y0 + (VERRE_Y1 - VERRE_Y0) * part;
                // The box grows by JEU on X and Z only; the bottom stays on VERRE_Y0.
                Faces.boite(voile, repere, VERRE_X0 - JEU, VERRE_Y0, VERRE_Z0 - JEU, VERRE_X1 + JEU, haut,
                        VERRE_Z1 + JEU, 0.89F, 0.03F, 0.98F, 0.22F, PLASTIQUE, lumierePanneau);
            }
            if (valveFermee) {
                Faces.boite(voile, repere,
                        RACCORD[0] - JEU, RACCORD[1] - JEU, RACCORD[2] - JEU,
                        RACCORD[3] + JEU, RACCORD[4] + JEU, RACCORD[5] + JEU,
                        0.89F, 0.03F, 0.98F, 0.22F, PLASTIQUE, lumiereSurface);
            }
        }

        // Voyant vert quand le produit est prêt, rouge sinon, toujours à pleine lumière.
        VertexConsumer plage = buffer.m_6299_(RenderType.m_110458_(FractionneurRenderer.ECRAN));
        int couleur = mouleuse.pret() ? -13047720 : -2087900;
        Faces.face(plage, repere, new float[][] {
                {VOYANT_X0, VOYANT_Y0, VOYANT_Z}, {VOYANT_X1, VOYANT_Y0, VOYANT_Z},
                {VOYANT_X1, VOYANT_Y1, VOYANT_Z}, {VOYANT_X0, VOYANT_Y1, VOYANT_Z}},
                new float[][] {{0.89F, 0.22F}, {0.98F, 0.22F}, {0.98F, 0.03F}, {0.89F, 0.03F}},
                couleur, 15728880, 0.0F, 0.0F, -1.0F);

        // L'écran ne s'affiche que sur une machine alimentée
        if (etat.m_61143_(MouleuseSoufflageBlock.ALIMENTE)) {
            EcranIncline.dessiner(pose, buffer, ECRAN_COIN, ECRAN_LARGEUR, ECRAN_HAUTEUR,
                    mouleuse.avancement(), valveFermee, mouleuse.pret(), mouleuse.blocage());
        }
        pose.m_85849_();
    }

    private static void porte(PoseStack pose, MultiBufferSource buffer, BlockState etat,
                              float degres, int lumiere, int overlay) {
        Minecraft minecraft = Minecraft.m_91087_();
        BakedModel modele = minecraft.m_91304_().getModel(PORTE);
        // An unknown model comes back as the missing model; nothing is drawn rather than the
        // placeholder.
        if (modele == minecraft.m_91304_().m_119409_()) {
            return;
        }
        pose.m_85836_();
        // Translate, rotate, translate back turns the door about an X-parallel line at the hinge
        // height and depth.
        pose.m_252880_(0.0F, CHARNIERE_Y, CHARNIERE_Z);
        pose.m_252781_(Axis.f_252529_.m_252977_(degres));
        pose.m_252880_(0.0F, -CHARNIERE_Y, -CHARNIERE_Z);
        minecraft.m_91289_().m_110937_().renderModel(
                pose.m_85850_(), buffer.m_6299_(Sheets.m_110790_()), etat, modele,
                1.0F, 1.0F, 1.0F, lumiere, overlay, ModelData.EMPTY, RenderType.m_110463_());
        pose.m_85849_();
    }

    /**
     * Y rotations for BlockModelRotation. Any other facing, north included, stays at 0.
     */
    private static int angleDuMeuble(Direction facing) {
        return switch (facing) {
            case SOUTH -> 180;
            case EAST -> 90;
            case WEST -> 270;
            default -> 0;
        };
    }
}
