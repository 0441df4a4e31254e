package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.dramezo.block.PompeBlock;
import com.dramezo.block.entity.PompeBlockEntity;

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
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Pompe d'extraction rendue piece par piece : le balancier bascule autour de son pivot, la
 * manivelle et son contrepoids tournent, la bielle relie le maneton au balancier, la tige et
 * le cable suivent le basculement, les poulies tournent. En marche, l'ecran affiche une trace
 * dont la tete suit le mouvement du balancier, suivie d'une trainee en fondu.
 */
public class PompeRenderer implements BlockEntityRenderer<PompeBlockEntity> {

    private static ResourceLocation piece(final String nom) {
        return new ResourceLocation("moreindustry_petrol", "block/" + nom);
    }

    /** Pieces dessinees separement du modele du bloc. */
    public static final ResourceLocation BALANCIER = piece("pumpjack_balancier");
    public static final ResourceLocation BIELLE = piece("pumpjack_bielle");
    public static final ResourceLocation CONTREPOID = piece("pumpjack_contrepoid");
    public static final ResourceLocation TIGE = piece("pumpjack_tige");
    public static final ResourceLocation CABLE = piece("pumpjack_cable");
    public static final ResourceLocation POULIE = piece("pumpjack_poulie");
    public static final ResourceLocation POULIE_MOTEUR = piece("pumpjack_poulie_moteur");
    public static final ResourceLocation ECRAN_PLEIN = piece("pumpjack_ecran_plein");
    public static final ResourceLocation ECRAN_REDUIT = piece("pumpjack_ecran_reduit");
    public static final ResourceLocation SPOT = piece("pumpjack_spot");

    //  Geometrie, en blocs, vue orientee plein nord
    //  ------------------------------------------------------------------------------------

    private static final float O_X = 0.125F, O_Y = 2.875F;   // bascule du balancier (pivot)
    private static final float BRAS = 1.5F;
    private static final float C_X = 1.75F, C_Y = 1.25F;     // axe de la manivelle
    private static final float RAYON = 0.4375F;
    private static final float ANGLE_REPOS = 180F;
    //  Maneton de la manivelle au repos.
    private static final float K0_X = 1.3125F, K0_Y = 1.25F;
    //  La bielle part du maneton (1.3125,1.25) vers son attache au balancier (1.625,2.875).
    private static final float B0_X = 1.625F, B0_Y = 2.875F;
    private static final float LONGUEUR =
            Mth.m_14116_(sq(B0_X - K0_X) + sq(B0_Y - K0_Y));      // ~1.655
    private static final float BIELLE_REPOS =
            (float) Math.toDegrees(Math.atan2(K0_Y - B0_Y, K0_X - B0_X));
    //  Course verticale de la tige par radian de basculement.
    private static final float R_CABLE = 1.775F;
    //  Hauteur du bas du cable au repos.
    private static final float TRAVERSE = 1.6F;
    private static final float POULIE_X = 2.4375F, POULIE_Y = 0.6875F;
    private static final float MOTEUR_X = 2.75F, MOTEUR_Y = 1.5625F;
    //  Rapports de vitesse des poulies par rapport a la manivelle.
    private static final float DEMULTIPLICATION = 4F;
    private static final float RAPPORT_COURROIE = 2.2F;
    private static final float VITESSE = 3F;                 // deg/tick de la manivelle

    //  Position et taille de l'ecran.
    private static final float ECRAN_X = 2.956875F, ECRAN_Z = 1.71875F;
    private static final float ECRAN_Y = 1.4625F, ECRAN_L = 0.4375F, ECRAN_H = 0.225F;
    //  Rectangle de la trace dans l'ecran.
    private static final float TRACE_U0 = 0.070F, TRACE_V0 = 0.250F;
    private static final float TRACE_U1 = 0.930F, TRACE_V1 = 0.740F;

    //  Trainee : 14 empreintes ANCIENNES de 4 deg, peintes en fondu.
    private static final int TRAINEE = 14;
    private static final float PAS_TRAINEE = 4F;

    /**
     * Must stay below LONGUEUR. Static fields initialize in text order, and LONGUEUR comes from a
     * method call, so a scan run before it would see 0 and give a wrong span.
     */
    private static final float PHI_MIN = phiMin();
    private static final float PHI_MAX = phiMax();

    private static float sq(final float v) {
        return v * v;
    }

    /** Enjambee du balancier, scrutee une fois pour toutes : c'est l'etendue reelle du mouvement. */
    private static float phiMin() {
        // Samples the whole degrees of one turn. The true extremes may lie between samples, which
        // is why spot clamps.
        float bas = Float.MAX_VALUE;
        for (int degre = 0; degre < 360; degre++) {
            bas = Math.min(bas, basculement(degre));
        }
        return bas;
    }

    private static float phiMax() {
        float best = -Float.MAX_VALUE;
        for (int degre = 0; degre < 360; degre++) {
            best = Math.max(best, basculement(degre));
        }
        return best;
    }

    public PompeRenderer(final BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(final PompeBlockEntity pompe, final float partiel, final PoseStack pose,
                       final MultiBufferSource tampons, final int lumiere,
                       final int recouvrement) {
        final BlockState etat = pompe.m_58900_();
        // Returning before the push keeps the pose stack balanced when the state lacks FACING or
        // the level is gone.
        if (!etat.m_61138_(PompeBlock.FACING) || pompe.m_58904_() == null) {
            return;
        }
        final Minecraft jeu = Minecraft.m_91087_();
        final boolean marche = etat.m_61143_(PompeBlock.EN_MARCHE);

        // Tour courant de la manivelle : continu en marche, fige a l'arret.
        final float tour = marche
                ? (pompe.m_58904_().m_46467_() % 72000L + partiel) * VITESSE
                : 0F;

        // Maneton, position de la bielle et basculement du balancier.
        final float angle = (float) Math.toRadians(ANGLE_REPOS + tour);
        final float kX = C_X + Mth.m_14089_(angle) * RAYON;
        final float kY = C_Y + Mth.m_14031_(angle) * RAYON;
        final float phi = basculement(tour);
        final float bascDeg = (float) Math.toDegrees(phi);
        final float bX = O_X + Mth.m_14089_(phi) * BRAS;
        final float bY = O_Y + Mth.m_14031_(phi) * BRAS;

        pose.m_85836_();
        // Le cadre (et donc tous les centres de rotation ci-dessous) sont exprimes face au
        // nord, dans le repere du modele : on y ramene la facade par une simple rotation
        // autour du centre du bloc.
        final Transformation quartDeTour = BlockModelRotation
                .m_119153_(0, angleDuMeuble(etat.m_61143_(PompeBlock.FACING))).m_6189_();
        // Rotating about the block centre keeps the north-facing frame inside the same block for
        // every facing.
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        pose.m_252931_(quartDeTour.m_252783_());
        pose.m_252880_(-0.5F, -0.5F, -0.5F);

        final VertexConsumer sommets = tampons.m_6299_(Sheets.m_110790_());
        //  Clarte de CHAQUE piece, mesuree la ou elle se trouve.
        final BlockPos ancrage = pompe.m_58899_();
        final Direction face = etat.m_61143_(PompeBlock.FACING);
        // Each piece spans several blocks, so its light is read at the block it occupies, offset
        // by facing, rather than at the anchor.
        final int jourBalancier = clarte(pompe, ancrage, 0, 3, 0, face);
        final int jourBielle = clarte(pompe, ancrage, 1, 2, 0, face);
        final int jourContrepoid = clarte(pompe, ancrage, 1, 1, 0, face);
        final int jourTige = clarte(pompe, ancrage, -2, 1, 0, face);
        final int jourPoulies = clarte(pompe, ancrage, 2, 1, 0, face);

        // -- Balancier --------------------------------------------------------------
        pose.m_85836_();
        // Translate, rotate, translate back: this rotates about the pivot, not the origin, and the
        // three steps cannot be reordered.
        pose.m_252880_(O_X, O_Y, 0F);
        pose.m_252781_(Axis.f_252403_.m_252977_(bascDeg));
        pose.m_252880_(-O_X, -O_Y, 0F);
        dessiner(jeu, pose, sommets, etat, jourBalancier, recouvrement, BALANCIER);
        pose.m_85849_();

        // -- Contrepoids, tourne avec la manivelle ------------------------------------
        pose.m_85836_();
        pose.m_252880_(C_X, C_Y, 0F);
        pose.m_252781_(Axis.f_252403_.m_252977_(tour));
        pose.m_252880_(-C_X, -C_Y, 0F);
        dessiner(jeu, pose, sommets, etat, jourContrepoid, recouvrement, CONTREPOID);
        pose.m_85849_();

        // -- Bielle ----------------------------------------------------------------
        final float bielleDeg = (float) Math.toDegrees(Math.atan2(kY - bY, kX - bX));
        pose.m_85836_();
        pose.m_252880_(bX, bY, 0F);
        pose.m_252781_(Axis.f_252403_.m_252977_(bielleDeg - BIELLE_REPOS));
        // Rotating about the live attach point and then moving by -B0 maps the model's attach
        // point B0 onto (bX, bY). The angle is taken relative to BIELLE_REPOS, so the rest pose
        // needs no rotation.
        pose.m_252880_(-B0_X, -B0_Y, 0F);
        dessiner(jeu, pose, sommets, etat, jourBielle, recouvrement, BIELLE);
        pose.m_85849_();

        // -- Course verticale de la tige, proportionnelle au basculement ------------
        final float bas = -R_CABLE * phi;

        // -- Tige de forage ----------------------------------------------------------
        pose.m_85836_();
        pose.m_252880_(0F, bas, 0F);
        dessiner(jeu, pose, sommets, etat, jourTige, recouvrement, TIGE);
        pose.m_85849_();

        // -- Cable de traction : etire du bas de la tige jusqu'a la hauteur 2.875 ------
        final float sommet = TRAVERSE + bas;
        pose.m_85836_();
        pose.m_252880_(0F, sommet, 0F);
        // Scaling Y by 2.875 - sommet stretches the cable from sommet up to 2.875. At rest bas is
        // 0, so sommet is 1.6 and the scale is 1.275.
        pose.m_85841_(1F, 2.875F - sommet, 1F);
        dessiner(jeu, pose, sommets, etat, jourTige, recouvrement, CABLE);
        pose.m_85849_();

        // -- Poulies -----------------------------------------------------------------
        pose.m_85836_();
        pose.m_252880_(POULIE_X, POULIE_Y, 0F);
        // At 3 deg/tick a crank turn takes 120 ticks. This pulley turns 4 times as fast (12
        // deg/tick), and the motor pulley 8.8 times (26.4 deg/tick).
        pose.m_252781_(Axis.f_252403_.m_252977_(tour * DEMULTIPLICATION));
        pose.m_252880_(-POULIE_X, -POULIE_Y, 0F);
        dessiner(jeu, pose, sommets, etat, jourPoulies, recouvrement, POULIE);
        pose.m_85849_();

        pose.m_85836_();
        pose.m_252880_(MOTEUR_X, MOTEUR_Y, 0F);
        pose.m_252781_(Axis.f_252403_.m_252977_(tour * DEMULTIPLICATION * RAPPORT_COURROIE));
        pose.m_252880_(-MOTEUR_X, -MOTEUR_Y, 0F);
        dessiner(jeu, pose, sommets, etat, jourPoulies, recouvrement, POULIE_MOTEUR);
        pose.m_85849_();

        // == Ecran : fond, puis trace avec sa trainee ==================================
        if (marche) {
            final boolean plein = etat.m_61143_(PompeBlock.PLEIN_DEBIT);
            //  Le fond reste en pleine lumiere, meme la NUIT.
            dessiner(jeu, pose, sommets, etat, 0x00F000F0, recouvrement,
                    plein ? ECRAN_PLEIN : ECRAN_REDUIT);

            //  Des plus anciennes empreintes jusqu'a la tete : plus une empreinte est vieille,
            //  plus elle est petite et sombre.
            final float rouge = plein ? 0.60F : 1.00F;
            final float vert = plein ? 1.00F : 0.85F;
            final float bleu = plein ? 0.72F : 0.30F;
            // Oldest first, so the head is drawn last. For example, k=14 gives size 0.27 and
            // brightness 0.05, k=1 gives 0.855 and 0.70, and the head gets 1.15 and 1.
            for (int k = TRAINEE; k >= 0; k--) {
                final float[] ou = spot(tour - k * PAS_TRAINEE, plein);
                final float taille = (k == 0 ? 1.15F : 0.90F - 0.045F * k);
                final float eclat = (k == 0 ? 1.00F : 0.75F * (1F - k / (float) (TRAINEE + 1)));
                pose.m_85836_();
                //  Chaque empreinte est tres legerement decalee devant l'ecran, les plus
                //  recentes devant les plus anciennes.
                pose.m_252880_(ECRAN_X + 0.0005F * (TRAINEE - k),
                        ECRAN_Y + ou[1] * ECRAN_H, ECRAN_Z - ou[0] * ECRAN_L);
                pose.m_85841_(1F, taille, taille);
                peindre(jeu, pose, sommets, etat, rouge * eclat, vert * eclat, bleu * eclat,
                        recouvrement, SPOT);
                pose.m_85849_();
            }
        }
        pose.m_85849_();
    }

    /**
     * Basculement du balancier en radians : resout le triangle forme par le pivot, le maneton
     * et la bielle de longueur fixe.
     */
    private static float basculement(final float tour) {
        final float angle = (float) Math.toRadians(ANGLE_REPOS + tour);
        final float kX = C_X + Mth.m_14089_(angle) * RAYON - O_X;
        final float kY = C_Y + Mth.m_14031_(angle) * RAYON - O_Y;
        final float d = Mth.m_14116_(kX * kX + kY * kY);
        // Law of cosines gives the angle at the pivot between the pivot-to-maneton line and the
        // arm. The clamp stops rounding from pushing acos outside [-1,1], which would return NaN.
        final float cos = Mth.m_14036_((BRAS * BRAS + d * d - LONGUEUR * LONGUEUR) / (2F * BRAS * d),
                -1F, 1F);
        // Adding acos picks one of the two triangle solutions. At rest the maneton sits at
        // (1.3125,1.25): atan2 gives about -0.940 rad and acos about +0.940, so phi is about 0 and
        // the arm end lands on B0.
        return (float) (Math.atan2(kY, kX) + Math.acos(cos));
    }

    // -----------------------------------------------------------------
    //  Trace de l'ecran : coordonnees (u, v) dans le rectangle de la trace
    // -----------------------------------------------------------------

    /**
     * Point de la trace pour un tour de manivelle donne : (u, v). u suit le basculement du
     * balancier, v depend du sens du mouvement et du debit.
     */
    private static float[] spot(final float tour, final boolean plein) {
        final float phi = basculement(tour);
        //  Position horizontale : basculement ramene dans [0,1] sur toute son etendue.
        final float s = Mth.m_14036_((PHI_MAX - phi) / (PHI_MAX - PHI_MIN), 0F, 1F);

        //  Courbe de montee ou de descente selon le sens du basculement.
        final boolean monte = basculement(tour + 1F) < phi;
        final float charge = monte ? carteHaut(s) : carteBas(s, plein);

        return new float[] {
                TRACE_U0 + s * (TRACE_U1 - TRACE_U0),
                TRACE_V0 + charge * (TRACE_V1 - TRACE_V0)
        };
    }

    /** Palier smoothstep [0,1] : les bouts de la trainee cassent avec la tangente nulle. */
    private static float lisse(final float t) {
        final float b = Mth.m_14036_(t, 0F, 1F);
        // Smoothstep 3b² - 2b³ after clamping. Slopes are zero at 0 and 1, and 0.5 maps to 0.5.
        return b * b * (3F - 2F * b);
    }

    /** Courbe de la trace pendant la phase montante. */
    private static float carteHaut(final float s) {
        // The rise completes over the first 20% of s, going from 0.22 to 0.78. The ripple is
        // multiplied by the rise, so it starts at zero.
        final float monte = lisse(s / 0.20F);
        return 0.22F + 0.56F * monte + 0.035F * Mth.m_14031_((float) (3 * Math.PI * s)) * monte;
    }

    /**
     * Courbe de la trace pendant la phase descendante. En debit reduit, la chute se fait en
     * deux pentes successives.
     */
    private static float carteBas(final float s, final boolean plein) {
        // Full flow: fond stays 1 up to s=0.8 and falls to 0 at s=1, so the value climbs from 0.22
        // to 0.80. Reduced flow: a 0.08 step near s=1, then a 0.92 drop between s=0.58 and 0.51;
        // at s=0.7 fond is 0.08 and the value is about 0.755.
        final float fond = plein
                ? lisse((1F - s) / 0.20F)
                : 0.08F * lisse((1F - s) / 0.15F) + 0.92F * lisse((0.58F - s) / 0.07F);
        return 0.80F - 0.58F * fond + 0.030F * Mth.m_14031_((float) (4 * Math.PI * s)) * fond;
    }

    private void peindre(final Minecraft jeu, final PoseStack pose, final VertexConsumer sommets,
                         final BlockState etat, final float rouge, final float vert,
                         final float bleu, final int recouvrement,
                         final ResourceLocation quel) {
        final BakedModel piece = jeu.m_91304_().getModel(quel);
        // The missing model comes back for unknown locations, and it is skipped rather than drawn.
        if (piece == jeu.m_91304_().m_119409_()) {
            return;
        }
        // Full-bright light regardless of the world, so the footprints glow. Their colour comes
        // only from the RGB factors.
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(), sommets, etat, piece,
                rouge, vert, bleu, 0x00F000F0, recouvrement, ModelData.EMPTY,
                RenderType.m_110463_());
    }

    /** Lumiere a la position decalee depuis le bloc, selon son orientation. */
    private static int clarte(final PompeBlockEntity pompe, final BlockPos ancrage, final int dx,
                              final int dy, final int dz, final Direction face) {
        // With no level there is no light to read, so 0 is returned.
        if (pompe.m_58904_() == null) {
            return 0;
        }
        return LevelRenderer.m_109541_(pompe.m_58904_(),
                PompeBlock.decale(ancrage, dx, dy, dz, face));
    }

    private void dessiner(final Minecraft jeu, final PoseStack pose, final VertexConsumer sommets,
                          final BlockState etat, final int lumiere, final int recouvrement,
                          final ResourceLocation quel) {
        final BakedModel piece = jeu.m_91304_().getModel(quel);
        if (piece == jeu.m_91304_().m_119409_()) {
            // Modele absent : rien a dessiner.
            return;
        }
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(), sommets, etat, piece,
                1F, 1F, 1F, lumiere, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
    }

    /**
     * Up, down and north leave the model unrotated.
     */
    private static int angleDuMeuble(final Direction direction) {
        return switch (direction) {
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
