/*
 * Draws the fuel name and its price per litre on both faces of a price sign block entity. The
 * render method turns the pose to match the block's FACING, then makes two passes, adding a
 * half-turn for the second face, and scales to one model pixel per font unit with Y flipped. Each
 * of the three text lines goes through ecrire, which shrinks the text to fit a glyph height and a
 * maximum width and centers it horizontally and within its band.
 */
package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.dramezo.block.PanneauPrixBlock;
import com.dramezo.block.entity.PanneauPrixBlockEntity;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.network.chat.Component;

/** Inscrit le nom du carburant et son prix au litre sur les deux faces du panneau. */
public class PanneauPrixRenderer implements BlockEntityRenderer<PanneauPrixBlockEntity> {

    private static final float FACE = 6.5F;
    private static final float MILIEU_Z = 8.0F;
    private static final float HAUT_BANDEAU = 30.25F;
    private static final float BANDEAU = 6.0F;
    private static final float HAUT_AFFICHEUR = 24.0F;
    private static final float BAS_AFFICHEUR = 13.5F;

    // Couleur des chiffres selon le carburant
    private static final int LED_ESSENCE = 0xFF8CFF6A;
    private static final int LED_DIESEL = 0xFFFFB321;

    public PanneauPrixRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void m_6922_(PanneauPrixBlockEntity panneau, float tickDelta, PoseStack pose,
                       MultiBufferSource buffer, int lumiere, int overlay) {
        // Only a PanneauPrixBlock state is drawn; the matched block supplies the fuel type.
        if (!(panneau.m_58900_().m_60734_() instanceof PanneauPrixBlock bloc)) {
            return;
        }
        // Each quarter turn is applied as -90° around the block center, so EAST gives -90° and
        // SOUTH -180°; NORTH and any other value stay at 0.
        int quartsDeTour = switch (panneau.m_58900_().m_61143_(PanneauPrixBlock.FACING)) {
            case EAST -> 1;
            case SOUTH -> 2;
            case WEST -> 3;
            default -> 0;
        };
        PanneauPrixBlock.Carburant carburant = bloc.carburant();
        String nom = Component.m_237115_("fluid_type.moreindustry_petrol." + carburant.nom())
                .getString().toUpperCase(Locale.ROOT);
        int centimes = panneau.prix();
        // A negative price shows "-.--"; otherwise 1234 cents gives 12 and "34", and 5 cents gives
        // 0 and "05", both passed to the translation.
        String prix = centimes < 0 ? "-.--"
                : Component.m_237110_("panneau.moreindustry_petrol.prix",
                        centimes / 100,
                        String.format(Locale.ROOT, "%02d", centimes % 100)).getString();
        String litre = Component.m_237115_("panneau.moreindustry_petrol.litre").getString();
        int couleur = carburant == PanneauPrixBlock.Carburant.DIESEL
                ? LED_DIESEL : LED_ESSENCE;

        for (int face = 0; face < 2; face++) {
            pose.m_85836_();
            pose.m_252880_(0.5F, 0.0F, 0.5F);
            pose.m_252781_(Axis.f_252436_.m_252977_(-90.0F * quartsDeTour));
            pose.m_252880_(-0.5F, 0.0F, -0.5F);
            // The second pass turns a half-turn about a vertical axis at x = 0, z = 0.5, so the
            // same layout lands on the opposite face.
            if (face == 1) {
                pose.m_252880_(0.0F, 0.0F, 0.5F);
                pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                pose.m_252880_(0.0F, 0.0F, -0.5F);
            }
            // Juste devant la face du panneau, retourné vers l'extérieur
            pose.m_252880_(1.0F, 0.0F, 0.40325F);
            pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
            // Un pixel du modèle par unité de police, axe Y inversé pour le texte
            pose.m_85841_(1.0F / 16.0F, -1.0F / 16.0F, 1.0F / 16.0F);

            // Chaque texte est réduit s'il dépasse sa largeur maximale
            ecrire(pose, buffer, nom, HAUT_BANDEAU, BANDEAU, 3.6F, 26.0F, -1, true, lumiere);
            // The price and litre lines use full-bright light (15728880) so the digits glow
            // whatever the surrounding light; the name uses the block's own light.
            ecrire(pose, buffer, prix, 23.4F, 7.4F, 6.8F, 27.0F, couleur, false, 15728880);
            ecrire(pose, buffer, litre, 15.7F, 1.8F, 1.5F, 20.0F, couleur, false, 15728880);
            pose.m_85849_();
        }
    }

    private static void ecrire(PoseStack pose, MultiBufferSource buffer, String texte,
                               float haute, float epaisseur, float hauteurGlyphe, float largeurMax,
                               int couleur, boolean ombre, int lumiere) {
        Font police = Minecraft.m_91087_().f_91062_;
        // The floor of 1 keeps an empty string from dividing by zero below.
        int largeur = Math.max(1, police.m_92895_(texte));
        // Les glyphes font 7 pixels de base, recentrés dans le bandeau
        float echelle = Math.min(hauteurGlyphe / 7.0F, largeurMax / largeur);
        pose.m_85836_();
        // Centers the text on x = 16; because Y is flipped, -haute lifts it to the band top, then
        // half the spare height drops it back down, which for the name band is (6 - 3.6) / 2 =
        // 1.2.
        pose.m_252880_(2.0F * MILIEU_Z - largeur * echelle / 2.0F,
                -haute + (epaisseur - 7.0F * echelle) / 2.0F, 0.0F);
        pose.m_85841_(echelle, echelle, 1.0F);
        // POLYGON_OFFSET : le texte est dessiné contre la face du panneau sans s'y mélanger.
        police.m_271703_(texte, 0.0F, 0.0F, couleur, ombre, pose.m_85850_().m_252922_(), buffer,
                Font.DisplayMode.POLYGON_OFFSET, 0, lumiere);
        pose.m_85849_();
    }
}
