package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dramezo.block.entity.GeyserBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;

import org.joml.Matrix4f;

/**
 * Trace le jet de brut au-dessus du géyser.
 *
 * <p>Le jet est fait de deux plans croisés, découpés en {@link #TRANCHES}
 * étages qui s'élargissent vers le haut. Sa hauteur varie, la texture défile
 * vers le sommet, un balancement lent incline le jet, et le sommet
 * s'estompe.</p>
 */
public class GeyserRenderer implements BlockEntityRenderer<GeyserBlockEntity> {

    /** Texture du jet. */
    public static final ResourceLocation IMAGE = new ResourceLocation("moreindustry_petrol", "block/jet_de_brut");

    /** Nombre d'étages du jet. */
    private static final int TRANCHES = 12;
    /** Hauteur minimale du jet (blocs). */
    private static final float HAUT_MINIMAL = 1.10F;
    /** Hauteur maximale (blocs). */
    public static final float HAUT_MAXIMAL = 2.35F;
    /** Demi-largeur du jet au pied, et au sommet. */
    private static final float LARGEUR_BASSE = 0.070F;
    private static final float LARGEUR_HAUTE = 0.210F;
    /** Amplitude du balancement latéral au sommet, en blocs. */
    private static final float DERIVE = 0.13F;

    /**
     * The context is not used.
     */
    public GeyserRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(GeyserBlockEntity geyser, float partiel, PoseStack pose,
                        MultiBufferSource tampon, int lumiere, int recouvrement) {
        // Without a level there is no game time to animate from.
        if (geyser.m_58904_() == null) {
            return;
        }

        // Phase propre à la position du géyser.
        BlockPos ou = geyser.m_58899_();
        // Spreads the phase by position so neighbouring geysers don't pulse together. At x = 1, z
        // = 0, it is 0.37 * 2π ≈ 2.32 rad.
        float graine = (ou.m_123341_() * 0.37F + ou.m_123343_() * 0.71F) * (float) (2 * Math.PI);
        // The partial tick smooths motion between ticks. At 20 ticks per second, temps grows by 1
        // per second.
        float temps = (geyser.m_58904_().m_46467_() + partiel) * 0.05F;

        // Deux sinus de fréquences différentes règlent la hauteur.
        float souffle = 0.5F + 0.5F * (0.62F * Mth.m_14031_(temps * 1.7F + graine)
                + 0.38F * Mth.m_14031_(temps * 0.9F - graine * 0.5F));
        // The weights 0.62 and 0.38 sum to 1, so souffle stays in [0, 1] and the height in [1.10,
        // 2.35]. At souffle 0.5, the height is 1.725.
        float hauteur = HAUT_MINIMAL + (HAUT_MAXIMAL - HAUT_MINIMAL) * souffle;

        // Pied du jet, un peu au-dessus du bas du bloc.
        double ancrage = 0.06D;

        TextureAtlasSprite image = Minecraft.m_91087_().m_91304_()
                .m_119428_(InventoryMenu.f_39692_)
                .m_118316_(IMAGE);
        VertexConsumer ruban = tampon.m_6299_(TypesDeRendu.JET.apply(InventoryMenu.f_39692_));

        pose.m_85836_();
        // Centres the jet horizontally and lifts its foot by ancrage.
        pose.m_85837_(0.5D, ancrage, 0.5D);
        Matrix4f matrice = pose.m_85850_().m_252922_();
        for (int i = 0; i < TRANCHES; i++) {
            // A stage's top fraction is the next stage's bottom, so the stages join without gaps.
            float bas = (float) i / TRANCHES;
            float haut = (float) (i + 1) / TRANCHES;
            tranche(ruban, matrice, image, lumiere, hauteur, temps, graine, bas, haut);
        }
        pose.m_85849_();
    }

    /**
     * Un étage du jet, de {@code bas} à {@code haut} (fractions de la hauteur),
     * en deux faces croisées.
     */
    private static void tranche(VertexConsumer ruban, Matrix4f matrice, TextureAtlasSprite image, int eclat,
                                float hauteur, float temps, float graine, float bas, float haut) {
        float yBas = hauteur * bas;
        float yHaut = hauteur * haut;
        // Width follows the fraction of the height: at 0.5 it is 0.14, halfway between 0.07 and
        // 0.21.
        float lBas = Mth.m_14179_(bas, LARGEUR_BASSE, LARGEUR_HAUTE);
        float lHaut = Mth.m_14179_(haut, LARGEUR_BASSE, LARGEUR_HAUTE);

        // Le décalage croît comme le carré de la hauteur : nul au pied, maximal au sommet.
        float dxBas = Mth.m_14089_(temps * 0.6F + graine) * DERIVE * bas * bas;
        float dzBas = Mth.m_14031_(temps * 0.6F + graine) * DERIVE * bas * bas;
        float dxHaut = Mth.m_14089_(temps * 0.6F + graine) * DERIVE * haut * haut;
        float dzHaut = Mth.m_14031_(temps * 0.6F + graine) * DERIVE * haut * haut;

        // On défile vers le sommet (v décroissant).
        float vBas = image.m_118393_(16F * frac(0.62F - temps * 1.6F + bas * 1.4F));
        float vHaut = image.m_118393_(16F * frac(0.62F - temps * 1.6F + haut * 1.4F));

        // Légère marge en u sur les bords de l'image.
        float u0 = image.m_118367_(16F * 0.02F);
        float u1 = image.m_118367_(16F * 0.98F);

        // L'alpha décroît vers le sommet.
        int alphaBas = (int) (255F * (1F - bas * bas * bas));
        int alphaHaut = (int) (255F * (1F - haut * haut * haut));

        // Deux faces croisées : l'une dans le plan XY, l'autre dans le plan ZY.
        face(ruban, matrice, eclat, -lBas + dxBas, yBas, dzBas, lBas + dxBas, yBas, dzBas, lHaut + dxHaut, yHaut, dzHaut, -lHaut + dxHaut, yHaut, dzHaut, u0, u1, vBas, vHaut, alphaBas, alphaHaut);
        face(ruban, matrice, eclat, dxBas, yBas, -lBas + dzBas, dxBas, yBas, lBas + dzBas, dxHaut, yHaut, lHaut + dzHaut, dxHaut, yHaut, -lHaut + dzHaut, u0, u1, vBas, vHaut, alphaBas, alphaHaut);
    }

    private static void face(VertexConsumer ruban, Matrix4f matrice, int eclat, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, float u0, float u1, float vBas, float vHaut, int alphaBas, int alphaHaut) {
        // Corner order: bottom-left, bottom-right, top-right, top-left.
        sommet(ruban, matrice, eclat, x1, y1, z1, u0, vBas, alphaBas);
        sommet(ruban, matrice, eclat, x2, y2, z2, u1, vBas, alphaBas);
        sommet(ruban, matrice, eclat, x3, y3, z3, u1, vHaut, alphaHaut);
        sommet(ruban, matrice, eclat, x4, y4, z4, u0, vHaut, alphaHaut);
    }

    /** Sommet blanc, normale vers le haut. */
    private static void sommet(VertexConsumer ruban, Matrix4f matrice, int eclat, float x, float y, float z, float u, float v, int alpha) {
        // The colour stays white so the texture shows unchanged, and only alpha fades.
        ruban.m_252986_(matrice, x, y, z).m_6122_(0xFF, 0xFF, 0xFF, alpha).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(eclat).m_5601_(0F, 1F, 0F).m_5752_();
    }

    private static float frac(float v) {
        // Works for negatives too: -0.3 gives 0.7.
        return v - Mth.m_14143_(v);
    }
}
