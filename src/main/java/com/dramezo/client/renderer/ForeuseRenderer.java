package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.dramezo.block.ForeuseBlock;
import com.dramezo.block.entity.ForeuseBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Rendu animé de la foreuse : moufle, câble et tige qui tourne, deux cadrans
 * à aiguille et un écran où les infos sont écrites en texte.
 */
public class ForeuseRenderer implements BlockEntityRenderer<ForeuseBlockEntity> {

    /**
     * Every piece lives in the "moreindustry_petrol" namespace under "block/"; for example
     * piece("foreuse_tige") names moreindustry_petrol:block/foreuse_tige.
     */
    private static ResourceLocation piece(String nom) {
        return new ResourceLocation("moreindustry_petrol", "block/" + nom);
    }

    public static final ResourceLocation MOUFLE = piece("foreuse_moufle");
    public static final ResourceLocation TIGE = piece("foreuse_tige");
    public static final ResourceLocation CABLE = piece("foreuse_cable");
    public static final ResourceLocation AIGUILLE = piece("foreuse_aiguille");
    public static final ResourceLocation ECRAN = piece("foreuse_ecran");

    /** Repères en pixels : le haut du câble, puis les positions haute et basse de la moufle. */
    private static final float Y_COURONNE = 60, MOUFLE_HAUT = 52, MOUFLE_BAS = 18;
    /** Décalage de la tige sous la moufle, en pixels. */
    private static final float CROCHET = 12;
    /**
     * Number of traverses for one full descent of the hook block from MOUFLE_HAUT to MOUFLE_BAS.
     * The traverse count wraps modulo this value, so the hook block restarts at the top every
     * eighth traverse.
     */
    private static final int LONGUEUR = 8;

    /**
     * Position des deux cadrans en pixels : avancement du forage, puis
     * remplissage de la cuve.
     */
    private static final float[][] CADRANS = {{-5, 15}, {-11, 15}};

    /**
     * The screen glass in pixels, in this order: x, y, z, width, height. ecrire reads the fields
     * by index.
     */
    private static final float[] VITRE = {-2.5F, 9.5F, -12.4F, 12, 4};

    public ForeuseRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(ForeuseBlockEntity foreuse, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        // The level supplies both the clock and the light. Without one, nothing is drawn and
        // dernierInstant stays as it was.
        if (foreuse.m_58904_() == null) {
            return;
        }
        BlockState etat = foreuse.m_58900_();
        Minecraft jeu = Minecraft.m_91087_();

        boolean marche = etat.m_61143_(ForeuseBlock.EN_MARCHE);
        double instant = foreuse.m_58904_().m_46467_() + partiel;
        // Ticks since the previous frame. A negative dernierInstant counts as a first frame and
        // gives 0. The clamp to 0..20 means a long stall or a clock going backwards never turns
        // the rod by more than one second's worth.
        float ecoule = foreuse.dernierInstant < 0
                ? 0 : (float) Mth.m_14008_(instant - foreuse.dernierInstant, 0, 20);
        // This is refreshed on every frame, even while stopped, so restarting does not replay the
        // idle time as one jump.
        foreuse.dernierInstant = instant;

        boolean fore = foreuse.phase() == ForeuseBlockEntity.Phase.FORAGE;
        // la tige ne tourne que quand elle fore et que la machine est en marche
        if (marche && fore) {
            // The rod turns 14 degrees per tick, or 280 per second at 20 ticks. The modulo keeps
            // the angle below 360.
            foreuse.angle = (foreuse.angle + ecoule * 14) % 360;
        }

        // la moufle descend de MOUFLE_HAUT à MOUFLE_BAS sur LONGUEUR traverses,
        // puis remonte ; en marche, elle glisse en continu entre deux traverses.
        float moufle = MOUFLE_HAUT;
        if (fore) {
            // For example, with traverses 11, running, and instant % 20 = 10, the share is (3 +
            // 0.5) / 8 = 0.4375. The hook block then sits at 52 - 34 × 0.4375 = 37.125 px. When
            // stopped, it rests on the last whole traverse.
            float dansLaLongueur = (foreuse.traverses() % LONGUEUR
                    + (marche ? (float) (instant % 20) / 20 : 0)) / LONGUEUR;
            moufle = MOUFLE_HAUT - (MOUFLE_HAUT - MOUFLE_BAS) * dansLaLongueur;
        }

        pose.m_85836_();
        // on oriente le modèle selon la face du bloc
        Transformation quartDeTour =
                BlockModelRotation.m_119153_(0, angleDuMeuble(etat)).m_6189_();
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        pose.m_252931_(quartDeTour.m_252783_());
        pose.m_252880_(-0.5F, -0.5F, -0.5F);

        VertexConsumer sommets = tampons.m_6299_(Sheets.m_110790_());
        // The hook block, cable, rod and screen take light from a cell offset from the block, not
        // the packed light passed in. The dials use the passed-in light.
        int jour = LevelRenderer.m_109541_(
                foreuse.m_58904_(), foreuse.m_58899_().m_6630_(2));

        pose.m_85836_();
        pose.m_252880_(0, moufle / 16, 0);
        dessiner(jeu, pose, sommets, etat, jour, recouvrement, MOUFLE);
        pose.m_85849_();

        // le câble est étiré de la moufle jusqu'au haut du derrick
        pose.m_85836_();
        pose.m_252880_(0, moufle / 16, 0);
        // The cable ends at Y_COURONNE only if its model spans one block upward from y = 0. For
        // example, the stretch is 0.5 with the hook block at 52 and 2.625 at 18.
        pose.m_85841_(1, (Y_COURONNE - moufle) / 16, 1);
        dessiner(jeu, pose, sommets, etat, jour, recouvrement, CABLE);
        pose.m_85849_();

        // la tige pend sous la moufle et tourne sur elle-même
        pose.m_85836_();
        // Moving to the column centre before turning, then back, makes the rod spin about its own
        // axis at x = z = 0.5 rather than about the block corner.
        pose.m_252880_(0.5F, (moufle - CROCHET) / 16, 0.5F);
        pose.m_252781_(Axis.f_252436_.m_252977_(foreuse.angle));
        pose.m_252880_(-0.5F, 0, -0.5F);
        dessiner(jeu, pose, sommets, etat, jour, recouvrement, TIGE);
        pose.m_85849_();

        // les deux cadrans : avancement du forage et remplissage de la cuve
        float cuve = foreuse.remplissage() / (float) ForeuseBlockEntity.CUVE;
        // A tank of 16000 mB reads full. Any excess is held at full by the clamp in aiguille.
        aiguille(jeu, pose, sommets, etat, lumiere, recouvrement,
                CADRANS[0][0], CADRANS[0][1], foreuse.avancement());
        aiguille(jeu, pose, sommets, etat, lumiere, recouvrement,
                CADRANS[1][0], CADRANS[1][1], cuve);

        // l'écran est éclairé à fond, puis les infos y sont écrites
        dessiner(jeu, pose, sommets, etat, 15728880, recouvrement, ECRAN);
        // This runs inside the facing turn, so the text follows the block's orientation like the
        // models do.
        ecrire(pose, tampons, lignes(foreuse));
        pose.m_85849_();
    }

    /** Les lignes de l'écran, selon la phase. */
    private static Component[] lignes(ForeuseBlockEntity foreuse) {
        Component eau = foreuse.aTrouveDeLEauChaude()
                ? Component.m_237110_("ecran.moreindustry_petrol.foreuse.eau",
                foreuse.eauChaude())
                : Component.m_237113_("");
        // Every phase yields two lines, with the second one possibly empty, so the screen always
        // splits into two slices and the text size does not change when hot water is found.
        return switch (foreuse.phase()) {
            case POMPAGE -> new Component[]{
                    Component.m_237113_(foreuse.remplissage() + " mB"), eau};
            case FORAGE -> new Component[]{
                    Component.m_237113_("Y " + foreuse.fond()), eau};
            case SEC -> new Component[]{
                    Component.m_237115_("ecran.moreindustry_petrol.foreuse.sec"), eau};
        };
    }

    /**
     * L'aiguille d'un cadran, tournée selon la part (de 0 à 1).
     */
    private static void aiguille(Minecraft jeu, PoseStack pose, VertexConsumer sommets,
                                 BlockState etat, int lumiere, int recouvrement,
                                 float x, float y, float part) {
        // l'aiguille balaie 270° : 225° à vide, -45° au plein
        float degres = 225 - 270 * Mth.m_14036_(part, 0, 1);
        pose.m_85836_();
        pose.m_252880_(x / 16, y / 16, -0.778125F);
        // A part of 0.5 gives 90 degrees, so no turn: half full is the model's own rest position.
        // 0 turns by 135 and 1 by -135.
        pose.m_252781_(Axis.f_252393_.m_252977_(degres - 90));
        dessiner(jeu, pose, sommets, etat, lumiere, recouvrement, AIGUILLE);
        pose.m_85849_();
    }

    /**
     * Écrit les lignes centrées sur la vitre de l'écran, avec la police du jeu.
     */
    private static void ecrire(PoseStack pose, MultiBufferSource tampons,
                                Component... lignes) {
        Font police = Minecraft.m_91087_().f_91062_;
        float x = VITRE[0], y = VITRE[1], z = VITRE[2] - 0.08F,
              largeur = VITRE[3], hauteur = VITRE[4];
        pose.m_85836_();
        // Starts at the top edge of the glass, drawn slightly further toward -z than the glass
        // itself. The half turn and the Y flip make font coordinates, which grow downward, run
        // down the glass.
        pose.m_252880_(x / 16, (y + hauteur) / 16, z / 16 - 0.002F);
        pose.m_252781_(Axis.f_252436_.m_252977_(180));
        pose.m_85841_(1, -1, 1);
        // l'écran se découpe en autant de tranches égales qu'on a de lignes ;
        // chaque ligne est centrée dans la sienne
        float marge = hauteur / 8;
        // For example, with 2 lines the margin is 0.5 px and each slice is (4 - 1) / 2 = 1.5 px. A
        // line count of 0 is treated as 1.
        float hauteurLigne = (hauteur - marge * 2) / Math.max(1, lignes.length);
        // une ligne trop large pour la vitre est réduite à la largeur utile
        float echelle = hauteurLigne / 16 / 9;
        float largeurUtile = (largeur - marge * 2) / 16;
        for (int i = 0; i < lignes.length; i++) {
            float w = police.m_92852_(lignes[i]);
            // A zero width counts as 1 to avoid dividing by zero. For example, with an 80-unit
            // line and 11 px of usable width, 0.6875 / 80 ≈ 0.0086 is used, which is below the
            // slice scale.
            float e = Math.min(echelle, largeurUtile / Math.max(1, w));
            pose.m_85836_();
            // Places the line at the horizontal middle of the glass and centres the 8-unit glyph
            // height inside its slice. Drawing at -w / 2 then centres the text on that point.
            pose.m_252880_(largeur / 16 / 2,
                    (marge + hauteurLigne * i) / 16 + (hauteurLigne / 16 - 8 * e) / 2, 0);
            pose.m_85841_(e, e, e);
            police.m_272077_(lignes[i], -w / 2, 0, 0x7CF5A8,
                    false, pose.m_85850_().m_252922_(), tampons,
                    Font.DisplayMode.POLYGON_OFFSET, 0, 15728880);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /** Dessine une pièce du modèle, si elle a été chargée. */
    private static void dessiner(Minecraft jeu, PoseStack pose, VertexConsumer sommets,
                                 BlockState etat, int lumiere, int recouvrement,
                                 ResourceLocation quel) {
        BakedModel modele = jeu.m_91304_().getModel(quel);
        if (modele == jeu.m_91304_().m_119409_()) {
            return;
        }
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(), sommets, etat, modele,
                1, 1, 1, lumiere, recouvrement, ModelData.EMPTY,
                RenderType.m_110463_());
    }

    private static int angleDuMeuble(BlockState etat) {
        return switch (etat.m_61143_(ForeuseBlock.FACING)) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }

    @Override
    public int m_142163_() {
        return 96;
    }
}
