/*
 * Draws a hose from each player's held nozzle to the socket it is linked to. For each player and
 * each hand, the link is read from the item stack. It is skipped when there is none or when the
 * linked block is no longer a dispenser. Otherwise the socket is turned into a world point and a
 * ribbon is drawn to it. The public ribbon routine draws two crossed strips along a sagging curve,
 * with light blended between the two ends. It needs a camera-relative origin from its caller.
 */
package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dramezo.PointDeConnexion;
import com.dramezo.block.DistributeurBlock;
import com.dramezo.item.PistoletItem;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Le flexible entre le pistolet en main et son manchon. Pur rendu : le branchement
 * est lu dans la pile de l'objet.
 */
public final class FlexibleRenderer {

    /**
     * Each pass emits SEGMENTS + 1 vertex pairs, so 24 gives 25 pairs per pass and 50 overall.
     */
    private static final int SEGMENTS = 24;
    private static final float EPAISSEUR = 0.05F;
    private static final float ROUGE = 0.13F, VERT = 0.13F, BLEU = 0.14F;
    /**
     * Brightness factor for the lower edge of the ribbon, giving it some shading.
     */
    private static final float SOUS_LA_LUMIERE = 0.55F;

    private FlexibleRenderer() {
    }

    /** Dessine le flexible de chaque joueur qui tient un pistolet branche sur un distributeur. */
    public static void dessinerLesFlexibles(PoseStack pose, MultiBufferSource tampons, Vec3 camera,
                                            Iterable<? extends Player> joueurs, float partiel) {
        for (Player joueur : joueurs) {
            for (InteractionHand main : InteractionHand.values()) {
                PistoletItem.Bec bec = PistoletItem.bec(joueur.m_21120_(main));
                if (bec == null) {
                    continue;
                }
                // The linked position is read in the player's own level; a removed or replaced
                // dispenser drops the hose.
                BlockState etat = joueur.m_9236_().m_8055_(bec.pompe());
                if (!(etat.m_60734_() instanceof DistributeurBlock)) {
                    continue;
                }
                Vec3 manchon = PointDeConnexion.versMonde(
                        bec.pompe(), etat, DistributeurRenderer.manchon(bec.rang()));
                dessiner(pose, tampons, camera, joueur, manchon, bec.pompe(), partiel);
            }
        }
    }

    private static void dessiner(PoseStack pose, MultiBufferSource tampons, Vec3 camera,
                                 Player joueur, Vec3 arrivee, BlockPos pompe, float partiel) {
        // Both the start point and the light position are interpolated by the partial tick, so the
        // hose follows the player smoothly between ticks.
        Vec3 depart = joueur.m_7398_(partiel);
        tirer(pose, tampons, camera, joueur.m_9236_(), depart, arrivee,
                BlockPos.m_274446_(joueur.m_20299_(partiel)), pompe.m_7494_());
    }

    /** Tire le ruban entre deux points du monde : camera-relatif via {@code origine}. */
    public static void tirer(PoseStack pose, MultiBufferSource tampons, Vec3 origine,
                             Level monde, Vec3 depart, Vec3 arrivee,
                             BlockPos lumiereDepart, BlockPos lumiereArrivee) {
        pose.m_85836_();
        // All vertices are built relative to the start point, which keeps float offsets small.
        pose.m_85837_(depart.f_82479_ - origine.f_82479_,
                depart.f_82480_ - origine.f_82480_,
                depart.f_82481_ - origine.f_82481_);

        float dx = (float) (arrivee.f_82479_ - depart.f_82479_);
        float dy = (float) (arrivee.f_82480_ - depart.f_82480_);
        float dz = (float) (arrivee.f_82481_ - depart.f_82481_);
        // The 1e-6 term avoids dividing by zero when the hose is vertical. The side offset (−dz,
        // dx) × largeur is horizontal, perpendicular to the run, and half the thickness long. For
        // dx = 3, dz = 4: the inverse is 0.2, largeur is 0.005, and the offset is (−0.02, 0.015),
        // of length 0.025.
        float inverseHorizontale = Mth.m_264536_(dx * dx + dz * dz + 1.0E-6F);
        float largeur = EPAISSEUR * inverseHorizontale / 2.0F;
        float ecartX = dz * largeur, ecartZ = dx * largeur;

        int blocIci = monde.m_45517_(LightLayer.BLOCK, lumiereDepart);
        int blocLaBas = monde.m_45517_(LightLayer.BLOCK, lumiereArrivee);
        int cielIci = monde.m_45517_(LightLayer.SKY, lumiereDepart);
        int cielLaBas = monde.m_45517_(LightLayer.SKY, lumiereArrivee);

        VertexConsumer corde = tampons.m_6299_(RenderType.m_110475_());
        Matrix4f matrice = pose.m_85850_().m_252922_();
        // In the forward pass the pair goes from y + 0.05 on one side to y on the other. In the
        // return pass, with epaisseur 0, it goes from y to y + 0.05. The two slanted strips cross,
        // so the hose keeps some width from any angle.
        for (int pas = 0; pas <= SEGMENTS; pas++) {
            paire(corde, matrice, dx, dy, dz, blocIci, blocLaBas, cielIci, cielLaBas,
                    EPAISSEUR, EPAISSEUR, ecartX, ecartZ, pas, false);
        }
        for (int pas = SEGMENTS; pas >= 0; pas--) {
            paire(corde, matrice, dx, dy, dz, blocIci, blocLaBas, cielIci, cielLaBas,
                    EPAISSEUR, 0.0F, ecartX, ecartZ, pas, true);
        }
        pose.m_85849_();
    }

    private static void paire(VertexConsumer corde, Matrix4f matrice,
                              float dx, float dy, float dz,
                              int blocIci, int blocLaBas, int cielIci, int cielLaBas,
                              float hauteur, float epaisseur,
                              float ecartX, float ecartZ, int pas, boolean retour) {
        float avance = pas / (float) SEGMENTS;
        // Block and sky light are each blended along the hose, truncated to whole levels, then
        // packed.
        int lumiere = LightTexture.m_109885_(
                (int) Mth.m_14179_(avance, blocIci, blocLaBas),
                (int) Mth.m_14179_(avance, cielIci, cielLaBas));
        float x = dx * avance;
        // Parabole dont la partie plate est du cote du point le plus bas.
        float y = dy > 0
                ? dy * avance * avance
                : dy - dy * (1 - avance) * (1 - avance);
        float z = dz * avance;
        // Passing !retour then retour makes the upper vertex of every pair full brightness and the
        // lower one shaded, in both passes.
        teindre(corde, matrice, x - ecartX, y + epaisseur, z + ecartZ, lumiere, !retour);
        teindre(corde, matrice, x + ecartX, y + hauteur - epaisseur, z - ecartZ, lumiere, retour);
    }

    private static void teindre(VertexConsumer tuyau, Matrix4f matrice,
                                float x, float y, float z, int lumiere, boolean enHaut) {
        float part = enHaut ? 1.0F : SOUS_LA_LUMIERE;
        tuyau.m_252986_(matrice, x, y, z)
                .m_85950_(ROUGE * part, VERT * part, BLEU * part, 1.0F)
                .m_85969_(lumiere)
                .m_5752_();
    }
}
