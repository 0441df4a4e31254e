/*
 * Draws the moving parts of the extruder block entity. The transform stack is turned about the
 * block centre to match the block's facing, and that frame is reused for three optional layers. A
 * disc in the housing window shows the stored fluid when the tank is not empty. A profile model
 * slides and loops while the machine runs, drawn in a frame pushed on top of the turned one. An
 * always-lit screen with two bars and an indicator appears when the machine is powered. The stack
 * is pushed once on entry and popped once at the end, so the helpers must leave it balanced.
 */
package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Transformation;
import com.dramezo.block.ExtrudeuseBlock;
import com.dramezo.block.entity.ExtrudeuseBlockEntity;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.fluids.FluidStack;

/**
 * Rendu de l'extrudeuse : le hublot du carter montre le fluide contenu, l'ecran porte
 * les barres et le temoin, et un profile avance tant que la presse tourne.
 */
public class ExtrudeuseRenderer implements BlockEntityRenderer<ExtrudeuseBlockEntity> {

    /** Le modele du profile en mouvement. */
    public static final ResourceLocation PROFILE =
            new ResourceLocation("moreindustry_petrol", "block/extrudeuse_profile");

    /**
     * The screen reuses the texture of the fractionator renderer, so both screens share one image.
     */
    private static final ResourceLocation ECRAN = FractionneurRenderer.ECRAN;

    /** Hublot du carter, dans le repere du modele. */
    private static final float HUBLOT_X = 0.516F, HUBLOT_Y = 0.516F, HUBLOT_Z = 0.91F;
    /**
     * Disc radius in model units, where a block is 1 wide.
     */
    private static final float RAYON = 0.235F;
    /**
     * Must stay even: the disc loop advances by two and reads index i + 1, which with an odd count
     * would run past the end of the arrays on the last pass.
     */
    private static final int COTES = 12;

    /** Ecran : mur est du modele. */
    private static final float ECRAN_X = 1.004F;
    /**
     * The plane x = 1.004 sits just outside the east face at x = 1, so the screen does not fight
     * the housing. Z0 is the smaller bound, and Y0 is the lower one.
     */
    private static final float ECRAN_Z0 = 0.422F, ECRAN_Z1 = 0.610F;
    private static final float ECRAN_Y0 = 0.772F, ECRAN_Y1 = 0.897F;

    /** Course du profile : 0,5 bloc. */
    private static final float COURSE = 0.5F;

    /**
     * Bare RGB values with no alpha; the rectangle helper adds full opacity.
     */
    private static final int COULEUR_ETHYLENE = 0x7FE3FF;
    private static final int COULEUR_PROFILES = 0xE6E6E6;

    /**
     * The provider context is not needed and is ignored.
     */
    public ExtrudeuseRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    /**
     * Nothing is drawn for a state without a facing property or while the block entity has no
     * level.
     */
    @Override
    public void m_6922_(ExtrudeuseBlockEntity machine, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = machine.m_58900_();
        Level monde = machine.m_58904_();
        if (!etat.m_61138_(ExtrudeuseBlock.FACING) || monde == null) return;
        Direction face = etat.m_61143_(ExtrudeuseBlock.FACING);
        BlockPos ancrage = machine.m_58899_();

        pose.m_85836_();
        // The turn comes from the Y angle picked for the facing. Translating to the centre,
        // turning, then translating back makes it pivot on the block centre instead of the corner.
        Transformation quartDeTour = BlockModelRotation.m_119153_(0, angleDuMeuble(face)).m_6189_();
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        pose.m_252931_(quartDeTour.m_252783_());
        pose.m_252880_(-0.5F, -0.5F, -0.5F);
        // This frame is taken after the turn, so the disc and the screen are given in model
        // coordinates and follow the facing.
        PoseStack.Pose repere = pose.m_85850_();

        FluidStack contenu = machine.contenu();
        if (!contenu.isEmpty()) {
            // The window sits near the model's south side (Z 0.91), so light is read from the
            // block on that side once it is turned to match the facing.
            BlockPos derriere = ancrage.m_121945_(ExtrudeuseBlock.tourner(Direction.SOUTH, face));
            hublot(tampons.m_6299_(Sheets.m_110792_()), repere, contenu,
                    LevelRenderer.m_109541_(monde, derriere));
        }
        if (etat.m_61143_(ExtrudeuseBlock.EN_MARCHE)) {
            int eclat = LevelRenderer.m_109541_(monde, ancrage.m_121955_(
                    ExtrudeuseBlock.tourner(0, 1, -1, face)));
            // Adding the partial tick keeps the slide smooth between ticks; a time kept under 72000
            // ticks, a whole number of cycles, keeps that fraction in a float. The screen gets
            // whole ticks only.
            profile(pose, tampons, etat, monde.m_46467_() % 72000L + partiel, eclat, recouvrement);
        }

        // L'ecran, emissif : seulement quand la machine est alimentee.
        if (etat.m_61143_(ExtrudeuseBlock.ALIMENTE)) {
            // The screen gets whole game ticks, which drive the indicator's blinking.
            ecran(tampons.m_6299_(RenderType.m_110458_(ECRAN)), repere, machine, etat,
                    monde.m_46467_());
        }
        pose.m_85849_();
    }

    /** Le profile glisse le long de sa course, en boucle. */
    private static void profile(PoseStack pose, MultiBufferSource tampons, BlockState etat,
                                float heure, int eclat, int recouvrement) {
        // When the model lookup returns the missing-model placeholder, the profile is skipped
        // rather than drawing that placeholder.
        Minecraft jeu = Minecraft.m_91087_();
        BakedModel modele = jeu.m_91304_().getModel(PROFILE);
        if (modele == jeu.m_91304_().m_119409_()) return;
        // Worked example: time 50.5 gives t = 10.5 / 40 = 0.2625 and an offset of 0.5 × 0.7375 ≈
        // 0.369. The offset falls from 0.5 toward 0, then jumps back when t wraps.
        float periode = 40F;                       // 2 s par cycle
        float t = (heure % periode) / periode;
        pose.m_85836_();
        // The shift is along the turned frame's Z axis, so the slide follows the facing.
        pose.m_252880_(0, 0, COURSE * (1 - t));
        // A white tint (1, 1, 1) leaves the model's own colours unchanged. The light sampled by
        // the caller is used for the whole model.
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(),
                tampons.m_6299_(Sheets.m_110790_()), etat, modele, 1F, 1F, 1F,
                eclat, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
        pose.m_85849_();
    }

    /** Le hublot : un disque a COTES cotes, texture du fluide contenu. */
    private static void hublot(VertexConsumer sommets, PoseStack.Pose repere, FluidStack contenu,
                               int eclat) {
        IClientFluidTypeExtensions extensions =
                IClientFluidTypeExtensions.of(contenu.getFluid());
        // The fluid's still texture is looked up in the block atlas; the tint colour comes from
        // the same client extension.
        TextureAtlasSprite image = Minecraft.m_91087_().m_91304_()
                .m_119428_(InventoryMenu.f_39692_)
                .m_118316_(extensions.getStillTexture(contenu));
        int teinte = extensions.getTintColor(contenu);

        // Couronne de COTES points sur le disque, et son centre.
        float[][] coins = new float[COTES][];
        float[][] uv = new float[COTES][];
        for (int i = 0; i < COTES; i++) {
            // Point i sits at angle 2πi/COTES on the circle. Sprite coordinates span 0 to 16, and
            // v is flipped because texture v grows downward. For i = 3 (angle π/2) the point is
            // (0.516, 0.751, 0.91) with uv (8, 0), the top middle of the sprite.
            double angle = 2 * Math.PI * i / COTES;
            float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
            coins[i] = new float[] {HUBLOT_X + RAYON * c, HUBLOT_Y + RAYON * s, HUBLOT_Z};
            uv[i] = new float[] {image.m_118367_(8F + 8F * c),
                    image.m_118393_(8F - 8F * s)};
        }
        float[] centre = {HUBLOT_X, HUBLOT_Y, HUBLOT_Z};
        float[] uvCentre = {image.m_118367_(8), image.m_118393_(8)};

        // Each quad joins the centre to three consecutive ring points, so one quad covers two
        // slices and 12 sides give 6 quads. For i = 10, k wraps to 0 to close the disc.
        for (int i = 0; i < COTES; i += 2) {
            int j = i + 1, k = (i + 2) % COTES;
            face(sommets, repere,
                    new float[][] {centre, coins[i], coins[j], coins[k]},
                    new float[][] {uvCentre, uv[i], uv[j], uv[k]},
                    teinte, eclat, 0, 0, 1);
        }
    }

    /** L'ecran : fond, deux barres, temoin. */
    private static void ecran(VertexConsumer s, PoseStack.Pose repere,
                              ExtrudeuseBlockEntity machine, BlockState etat, long heure) {
        // Packed full-bright light, so the screen is not darkened by its surroundings.
        int eclat = 0xF000F0;
        // Seen from the east looking west, larger Z is on the viewer's left, so the left edge is
        // Z1.
        float gauche = ECRAN_Z1, droite = ECRAN_Z0;
        plaque(s, repere, ECRAN_X, gauche, ECRAN_Y0, droite, ECRAN_Y1, 0, 0, 0.75F, 1, 0xFFFFFF, eclat);

        // The bars run from 0.592 down to 0.462. The extra 0.022 keeps the right side clear for
        // the indicator, which spans 0.440 to 0.456.
        float marge = 0.018F, hauteur = 0.028F, ecart = 0.016F;
        float debut = gauche - marge, fin = droite + marge + 0.022F;
        float[] parts = {machine.part(), machine.remplissage()};
        int[] couleurs = {COULEUR_ETHYLENE, COULEUR_PROFILES};
        for (int rang = 0; rang < 2; rang++) {
            // Row 0 spans y 0.845 to 0.873 and row 1 spans 0.801 to 0.829; each row steps down by
            // height plus gap (0.044).
            float haut = (ECRAN_Y1 - 0.024F) - rang * (hauteur + ecart), bas = haut - hauteur;
            // The dim track sits 0.002 in front of the background and the fill sits 0.004 in
            // front, so the stacked rectangles do not flicker against each other.
            plaque(s, repere, ECRAN_X + 0.002F, debut, bas, fin, haut, 0.88F, 0.03F, 0.97F, 0.20F,
                    sombre(couleurs[rang]), eclat);
            // Fractions are clamped to 0 to 1. An empty bar draws no fill, and any non-empty bar
            // shows at least 4 % of the length.
            float part = Math.max(0, Math.min(1, parts[rang]));
            if (part > 0) {
                // Example: part 0.5 gives an end at 0.592 − 0.13 × 0.5 = 0.527. Part 0.01 is
                // raised to 0.04 and ends at 0.5868.
                float bout = debut + (fin - debut) * Math.max(part, 0.04F);
                plaque(s, repere, ECRAN_X + 0.004F, debut, bas, bout, haut, 0.88F, 0.03F, 0.97F,
                        0.20F, couleurs[rang], eclat);
            }
        }

        // Le temoin : vert qui bat, ambre de chauffe, rouge sombre d'arret.
        int temoin;
        if (etat.m_61143_(ExtrudeuseBlock.EN_MARCHE)) {
            // While running, the indicator is bright for 14 ticks of every 20 and dim for the
            // other 6.
            temoin = heure % 20 < 14 ? 0x5CFF6A : 0x1E5A26;
        } else if (machine.chauffe() > 0) {
            temoin = 0xFFA020;
        } else {
            temoin = 0x6A1A1A;
        }
        // A square of side 0.016, centred at height 0.8345.
        float milieu = (ECRAN_Y0 + ECRAN_Y1) / 2, cote = 0.008F;
        plaque(s, repere, ECRAN_X + 0.004F, droite + marge + cote * 2, milieu - cote,
                droite + marge, milieu + cote, 0.88F, 0.03F, 0.97F, 0.20F, temoin, eclat);
    }

    /** Une plaque rectangulaire du mur est, texturee de (u0,v0) a (u1,v1). */
    private static void plaque(VertexConsumer s, PoseStack.Pose repere, float x, float zGauche,
                               float y0, float zDroite, float y1,
                               float u0, float v0, float u1, float v1, int rvb, int eclat) {
        // Forces full alpha over the 24-bit colour.
        int couleur = 0xFF000000 | rvb;
        // The corners go bottom-left, bottom-right, top-right, top-left as seen from the east,
        // matching the +X normal set for every vertex.
        ecranSommet(s, repere, x, y0, zGauche, u0, v1, couleur, eclat);
        ecranSommet(s, repere, x, y0, zDroite, u1, v1, couleur, eclat);
        ecranSommet(s, repere, x, y1, zDroite, u1, v0, couleur, eclat);
        ecranSommet(s, repere, x, y1, zGauche, u0, v0, couleur, eclat);
    }

    private static void ecranSommet(VertexConsumer s, PoseStack.Pose repere, float x, float y,
                                    float z, float u, float v, int couleur, int eclat) {
        s.m_252986_(repere.m_252922_(), x, y, z).m_193479_(couleur).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(eclat)
                .m_252939_(repere.m_252943_(), 1, 0, 0).m_5752_();
    }

    /** Le cinquieme de chaque composante : la teinte eteinte d'une barre. */
    private static int sombre(int rvb) {
        // Example: 0x7FE3FF becomes 127/5, 227/5, 255/5 = 25, 45, 51, which is 0x192D33.
        int r = ((rvb >> 16) & 0xFF) / 5, v = ((rvb >> 8) & 0xFF) / 5, b = (rvb & 0xFF) / 5;
        return r << 16 | v << 8 | b;
    }

    /** Une face plane, sommets remis dans l'ordre de la normale donnee s'il faut. */
    private static void face(VertexConsumer s, PoseStack.Pose repere, float[][] p, float[][] uv,
                             int couleur, int eclat, float nx, float ny, float nz) {
        // The cross product of (p1 − p0) and (p2 − p0) gives the winding's real normal. If it
        // points away from the requested normal, the corners are sent in reverse order (p3, p2,
        // p1, p0) so the face turns toward the wanted side. For the disc, consecutive ring points
        // give a positive Z cross product of R²·sin(2π/12), so no reversal occurs.
        float ux = p[1][0] - p[0][0], uy = p[1][1] - p[0][1], uz = p[1][2] - p[0][2];
        float vx = p[2][0] - p[0][0], vy = p[2][1] - p[0][1], vz = p[2][2] - p[0][2];
        float cx = uy * vz - uz * vy, cy = uz * vx - ux * vz, cz = ux * vy - uy * vx;
        boolean envers = cx * nx + cy * ny + cz * nz < 0;
        for (int i = 0; i < 4; i++) {
            int k = envers ? 3 - i : i;
            s.m_252986_(repere.m_252922_(), p[k][0], p[k][1], p[k][2]).m_193479_(couleur)
                    .m_7421_(uv[k][0], uv[k][1]).m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(eclat).m_252939_(repere.m_252943_(), nx, ny, nz).m_5752_();
        }
    }

    /**
     * North and any vertical direction fall to 0, the model's own orientation. Each angle is a
     * multiple of 90, as the model rotation lookup requires.
     */
    private static int angleDuMeuble(Direction face) {
        return switch (face) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }
}
