package com.dramezo.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidStack;

import org.joml.Matrix4f;

/** Outils de dessin partages par tous les ecrans : les images du dossier
 * {@code textures/gui/dramezo/}, les jauges, le remplissage par un fluide quelconque et
 * la variante a neuf tranches qui permet d'etirer un cadre a n'importe quelle taille sans
 * deformer ses bordures. */
public final class Dessin {
    private Dessin() {
    }

    private static ResourceLocation image(String chemin) {
        return new ResourceLocation("moreindustry_petrol", "textures/gui/dramezo/" + chemin);
    }

    /** Le fond commun a tous les panneaux, et ses vis */
    public static final ResourceLocation FOND = image("base.png");
    public static final ResourceLocation VIS = image("vis.png");
    public static final ResourceLocation BOUTON = image("button.png");
    public static final ResourceLocation MODE_INACTIF = image("gas_mode_idle.png");
    public static final ResourceLocation MODE_EXCES = image("gas_mode_excess.png");
    public static final ResourceLocation MODE_EVACUATION = image("gas_mode_dump.png");

    /** Le cadre d'une jauge a fluide et ses graduations, grande ou moyenne */
    public static final ResourceLocation JAUGE_CADRE = image("gauge/normal.png");
    public static final ResourceLocation JAUGE_GRANDE = image("gauge/standard.png");
    public static final ResourceLocation JAUGE_MOYENNE = image("gauge/small_med.png");

    /** La barre de courant, avec son cadre (bords a 2) et son remplissage (bords a 1) */
    public static final ResourceLocation BARRE_CADRE = image("bar/base.png");
    public static final ResourceLocation BARRE_COURANT = image("bar/vertical_power.png");

    /** La fleche de progression (32×24) : le fond en haut, le remplissage en dessous */
    public static final ResourceLocation FLECHE = image("progress/right.png");

    /** L'emplacement d'un objet, 18 pixels de cote */
    public static final ResourceLocation CASE = image("slot/normal.png");

    /** Couleur du titre d'un panneau */
    public static final int TITRE = 0x404040;

    /** Le cadre et le fond d'un panneau. Les vis sont aux quatre coins, a leur place. */
    public static void tole(GuiGraphics graphique, int x, int y, int largeur, int hauteur) {
        // The panel background is a 256×256 image whose outer 4 pixels form the frame. Only that
        // border keeps its size, and the rest stretches to fit the panel.
        neuf(graphique, FOND, x, y, largeur, hauteur, 4, 4, 256, 256, 0, 0, 256, 256);
        // Each screw is 7 pixels square, so largeur - 9 and hauteur - 9 end the right-hand and
        // bottom screws 2 pixels in from the edge, the same margin as on the left and top.
        for (int[] vis : new int[][]{
                {2, 2}, {largeur - 9, 2}, {2, hauteur - 9}, {largeur - 9, hauteur - 9}})
            graphique.m_280163_(VIS, x + vis[0], y + vis[1], 0, 0, 7, 7, 7, 7);
    }

    /** Une case vide, a l'endroit ou la machine attend un objet */
    public static void caseVide(GuiGraphics graphique, int x, int y) {
        graphique.m_280163_(CASE, x, y, 0, 0, 18, 18, 18, 18);
    }

    /** Le cadre d'une jauge : sa bordure sans aucun remplissage */
    public static void cadre(GuiGraphics graphique, int x, int y, int largeur, int hauteur) {
        neuf(graphique, JAUGE_CADRE, x, y, largeur, hauteur, 2, 2, 5, 5, 0, 0, 5, 5);
    }

    /** Une jauge a fluide, avec ce qui reste dedans et ses graduations par-dessus */
    public static void jauge(GuiGraphics graphique, int x, int y, boolean agrandie,
                             int contenu, int capacite, Fluid fluide) {
        // The gauge is 18 wide and 60 or 48 tall. A 1-pixel frame leaves an inner area of 16 by 58
        // or 46.
        int hauteur = agrandie ? 60 : 48;

        cadre(graphique, x, y, 18, hauteur);

        // Skips the fill when the gauge is empty, and keeps a zero capacity from being used as a
        // divisor.
        if (contenu > 0 && capacite > 0) {
            // At least one pixel is drawn, so any non-zero content shows: 100 of 16,000 in 58
            // pixels rounds to 0 and becomes 1. The min below keeps content above capacity inside
            // the frame.
            int remplissage = Math.max(
                    1, Math.round((float) contenu / capacite * (hauteur - 2)));
            carreler(graphique, fluide, x + 1, y + 1,
                    16, hauteur - 2, Math.min(remplissage, hauteur - 2));
        }

        // The graduations are drawn after the fluid so they stay on top. The source height equals
        // the inner height, so they are copied without stretching.
        int visible = agrandie ? 58 : 46;
        graphique.m_280411_(agrandie ? JAUGE_GRANDE : JAUGE_MOYENNE, x + 1, y + 1,
                16, hauteur - 2, 0, 0, 16, visible,
                16, visible);
    }

    /** Le bouton d'un mode de gestion des gaz, avec l'icone du mode */
    public static void boutonDeMode(GuiGraphics graphique, int x, int y, int mode,
                                    boolean survole) {
        // Le fond du bouton est lu une rangee plus bas quand il est survole
        neuf(graphique, BOUTON, x, y, 10, 10, 20, 4, 200, 20,
                0, (survole ? 2 : 1) * 20, 200, 60);

        // Any mode other than 1 or 2 shows the idle icon.
        ResourceLocation icone = switch (mode) {
            case 1 -> MODE_EXCES;
            case 2 -> MODE_EVACUATION;
            default -> MODE_INACTIF;
        };
        graphique.m_280163_(icone, x, y, 0, 0, 10, 10, 10, 10);
    }

    /** La fleche de progression, remplie de sa partie qui convient a l'etat du travail */
    public static void fleche(GuiGraphics graphique, int x, int y, float etat) {
        // Only the top 8 rows of the 32×24 image hold the empty arrow. The fill is read from rows
        // 8 to 15 and drawn over the same spot.
        graphique.m_280163_(FLECHE, x, y, 0, 0, 32, 8, 32, 24);
        // The state is clamped to 0..1 and truncated, so 0.5 gives 16 pixels and the arrow is full
        // only at 1. A NaN state casts to 0 and draws no fill.
        int remplie = (int) (32 * Math.max(0, Math.min(1, etat)));
        if (remplie > 0)
            graphique.m_280163_(FLECHE, x, y, 0, 8, remplie, 8, 32, 24);
    }

    /** La barre de courant, remplie depuis le bas */
    public static void barreDeCourant(GuiGraphics graphique, int x, int y, float etat) {
        neuf(graphique, BARRE_CADRE, x, y, 6, 54, 2, 2, 5, 5, 0, 0, 5, 5);
        // 52 is the inner height of the 54-pixel frame. The fill's top is put at y + 53 - affiche
        // so it grows upward: 0.5 gives 26 pixels starting at y + 27.
        int affiche = (int) (52 * Math.max(0, Math.min(1, etat)));
        if (affiche > 0)
            graphique.m_280411_(BARRE_COURANT, x + 1, y + 54 - 1 - affiche, 4, affiche,
                                0, 0, 4, affiche, 4, 52);
    }

    /**
     * Etire une image a neuf tranches : les quatre coins gardent leur taille d'origine, les
     * bordures etirent dans un seul sens et le centre dans les deux, si bien que le cadre
     * peut prendre n'importe quelle largeur sans que ses bords soient deformes.
     *
     * <p>{@code imageL} et {@code imageH} indiquent les dimensions reelles de l'image source.
     *
     * @param bordX Largeur de bord de l'image. Reduite a la moitie de la largeur disponible,
     *              pour que les coins d'un cadre trop etroit ne se chevauchent pas
     * @param zoneL Largeur de la zone d'image utilisee, a partir de {@code u} */
    public static void neuf(GuiGraphics graphique, ResourceLocation image,
                            int x, int y, int largeur, int hauteur,
                            int bordX, int bordY, int zoneL, int zoneH,
                            int u, int v, int imageL, int imageH) {
        // Each border is clamped to half the target size. The 10×10 mode button with a 20-pixel
        // border gets lx = 5 and cw = 0, so it is drawn from its corners and side edges only.
        int lx = Math.min(bordX, largeur / 2), ly = Math.min(bordY, hauteur / 2);
        int cw = largeur - 2 * lx, ch = hauteur - 2 * ly;
        // La part de la source comprise entre les bords
        int sx = zoneL - 2 * bordX, sy = zoneH - 2 * bordY;

        // Les quatre coins, jamais deformes
        graphique.m_280411_(image, x, y, lx, ly, u, v, lx, ly, imageL, imageH);
        // Right and bottom pieces are read from the far edge of the zone minus the clamped size,
        // so a narrowed corner still shows the outer edge of the source.
        graphique.m_280411_(image, x + largeur - lx, y, lx, ly, u + zoneL - lx, v, lx, ly, imageL, imageH);
        graphique.m_280411_(image, x, y + hauteur - ly, lx, ly, u, v + zoneH - ly, lx, ly, imageL, imageH);
        graphique.m_280411_(image, x + largeur - lx, y + hauteur - ly, lx, ly,
                u + zoneL - lx, v + zoneH - ly, lx, ly, imageL, imageH);

        // Les bordures, qui etirent dans un sens
        if (cw > 0) {
            // sx is computed from the full border, not the clamped one, so the middle always
            // samples the same stretch of the image.
            graphique.m_280411_(image, x + lx, y, cw, ly, u + bordX, v, sx, ly, imageL, imageH);
            graphique.m_280411_(image, x + lx, y + hauteur - ly, cw, ly,
                    u + bordX, v + zoneH - ly, sx, ly, imageL, imageH);
        }
        if (ch > 0) {
            graphique.m_280411_(image, x, y + ly, lx, ch, u, v + bordY, lx, sy, imageL, imageH);
            graphique.m_280411_(image, x + largeur - lx, y + ly, lx, ch,
                    u + zoneL - lx, v + bordY, lx, sy, imageL, imageH);
        }

        // Le centre, qui etire dans les deux sens
        if (cw > 0 && ch > 0)
            graphique.m_280411_(image, x + lx, y + ly, cw, ch,
                    u + bordX, v + bordY, sx, sy, imageL, imageH);
    }

    /**
     * Remplit, depuis le bas du rectangle, {@code hauteurRemplie} pixels du fluide, teinte
     * de sa couleur et carrele par carres de 16 pixels.
     */
    public static void carreler(GuiGraphics graphique, Fluid fluide,
                                int xCoin, int yCoin, int largeur, int hauteur, int hauteurRemplie) {
        // A stack is built only to ask the fluid's client extension for its texture and tint.
        FluidStack contenu = new FluidStack(fluide, 1);
        IClientFluidTypeExtensions rendu = IClientFluidTypeExtensions.of(fluide);
        TextureAtlasSprite image = Minecraft.m_91087_()
                .m_91258_(InventoryMenu.f_39692_)
                .apply(rendu.getStillTexture(contenu));

        // The tint is ARGB. An alpha of 0 is treated as opaque so that a colour given without
        // alpha bits still shows.
        int couleur = rendu.getTintColor(contenu);
        float opacite = ((couleur >>> 24) & 0xFF) / 255f;
        RenderSystem.setShaderColor(((couleur >> 16) & 0xFF) / 255f,
                ((couleur >> 8) & 0xFF) / 255f, (couleur & 0xFF) / 255f,
                opacite == 0 ? 1 : opacite);
        // Blending is turned off again at the end and the shader colour reset to white, so later
        // drawing is neither blended nor tinted by this fluid.
        RenderSystem.enableBlend();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, image.m_247685_());

        // Vertices go through the current pose, so the fill follows the same transform as the rest
        // of the screen.
        Matrix4f matrice = graphique.m_280168_().m_85850_().m_252922_();
        BufferBuilder tampon = Tesselator.m_85913_().m_85915_();
        tampon.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

        int y0 = yCoin + hauteur;
        // Rows go upward from the bottom in steps of 16. A fill of 40 gives rows of 16, 16 and 8,
        // and the last one is partial.
        for (int dy = 0; dy < hauteurRemplie; dy += 16) {
            int bloc = Math.min(16, hauteurRemplie - dy);
            int sommet = y0 - dy - bloc;
            for (int dx = 0; dx < largeur; dx += 16) {
                int carre = Math.min(16, largeur - dx);
                // Seule la part du sprite qui correspond au carre est lue
                float u0 = image.m_118409_();
                // Texture coordinates come from the sprite's place in the atlas, not 0..1. A
                // partial tile therefore interpolates within the sprite's own bounds.
                float u1 = image.m_118367_(carre);
                // Un carre incomplet montre le bas du sprite
                float v0 = image.m_118393_(16 - bloc);
                float v1 = image.m_118412_();

                int gauche = xCoin + dx;
                // Each tile adds four vertices (bottom-left, bottom-right, top-right, top-left),
                // since QUADS mode makes one quad from every four.
                tampon.m_252986_(matrice, gauche, sommet + bloc, 0)
                        .m_7421_(u0, v1).m_5752_();
                tampon.m_252986_(matrice, gauche + carre, sommet + bloc, 0)
                        .m_7421_(u1, v1).m_5752_();
                tampon.m_252986_(matrice, gauche + carre, sommet, 0)
                        .m_7421_(u1, v0).m_5752_();
                tampon.m_252986_(matrice, gauche, sommet, 0)
                        .m_7421_(u0, v0).m_5752_();
            }
        }

        // All tiles are sent in one draw, so texture, shader and colour must already be set by
        // this point.
        BufferUploader.m_231202_(tampon.m_231175_());
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

}
