package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.dramezo.Dramezo;
import com.dramezo.block.TuyauBlock;
import com.dramezo.block.TuyauVitreBlock;
import com.dramezo.block.entity.TuyauBlockEntity;
import com.dramezo.client.DramezoClient;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.fluids.FluidStack;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Pose, dans la bonne orientation, la piece de la forme voulue (droit, virage, jonction,
 * croisement) selon les cotes branches du bloc ({@link TuyauBlock#COTES}).
 *
 * <p>Pour un tube vitre droit, le contenu (ou une boite sombre s'il est vide) est pose
 * en meme temps que la piece, avec la meme orientation.
 */
public class TuyauRenderer implements BlockEntityRenderer<TuyauBlockEntity> {

    // Directions de reference des modeles coude, te et croix.
    private static final Direction COUDE_A = Direction.SOUTH;
    private static final Direction COUDE_B = Direction.DOWN;

    private final BlockRenderDispatcher rendu;

    // Etendue de la boite interieure du tube vitre, sur les deux axes transversaux.
    private static final float COEUR_0 = 0.30F;
    private static final float COEUR_1 = 0.70F;
    // Couleur de la boite sombre d'un tube vitre vide.
    private static final int VIDE = -14276565;

    public TuyauRenderer(BlockEntityRendererProvider.Context contexte) {
        this.rendu = contexte.getBlockRenderDispatcher();
    }

    @Override
    public void render(TuyauBlockEntity tuyau, float partiel, PoseStack pose,
                       MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = tuyau.getBlockState();
        // A state without the side properties is skipped rather than read.
        if (!etat.hasProperty(TuyauBlock.NORD)) return;

        Direction[] branches = branches(etat);

        // Aucune ou une seule branche, ou deux branches opposees : un tube droit
        // (axe Z sans branche).
        if (branches.length <= 1
                || (branches.length == 2 && branches[0] == branches[1].getOpposite())) {
            // No branch gives a Z tube. One branch gives a tube along that branch's axis.
            Direction.Axis axe = branches.length == 0 ? Direction.Axis.Z : branches[0].getAxis();
            pose.pushPose();
            centrer(pose);
            selonAxe(pose, axe);
            decentrer(pose);
            dessiner(droit(etat), etat, pose, tampons, lumiere, recouvrement);
            // Tube vitre : on montre ce qu'il contient.
            if (etat.getBlock() instanceof TuyauVitreBlock) {
                // This runs before popPose, in the model frame where the tube lies along Z. That
                // is why the box spans almost 0 to 1 on Z and only 0.30 to 0.70 across.
                interieur(tuyau, pose, tampons, lumiere);
            }
            pose.popPose();
            return;
        }

        if (branches.length == 2) {
            // Two sides that are not opposite are always perpendicular, as selonPaire requires.
            poser(DramezoClient.TUYAU_COUDE, etat, pose, tampons, lumiere, recouvrement, branches[0], branches[1]);
            return;
        }

        // Jonction ou croisement : si des cotes opposes se rejoignent dans la case, le
        // courant traverse et la derivation sort par un cote perpendiculaire.
        Direction[] traversee = paireOpposee(branches);
        // Three branches with no opposite pair (three different axes) fall through to the
        // fallback. So do four branches with only one opposite pair, and five or six branches.
        if (branches.length == 3 && traversee != null) {
            Direction derivation = branches[0];
            // With one opposite pair among three sides, exactly one side is left over. That side
            // overwrites the branches[0] default.
            for (Direction cote : branches) {
                if (cote != traversee[0] && cote != traversee[1]) derivation = cote;
            }
            poser(DramezoClient.TUYAU_TE, etat, pose, tampons, lumiere, recouvrement, traversee[0], derivation);
            return;
        }
        if (branches.length == 4) {
            Direction[] axes = deuxPairesOpposees(branches);
            if (axes != null) {
                poser(DramezoClient.TUYAU_CROIX, etat, pose, tampons, lumiere, recouvrement, axes[0], axes[1]);
                return;
            }
        }

        // Repli : corps central plus un bras par cote.
        dessiner(DramezoClient.TUYAU_CORPS, etat, pose, tampons, lumiere, recouvrement);
        for (Direction cote : branches) {
            // Each arm gets its own push and pop, so the rotations do not add up from one side to
            // the next.
            pose.pushPose();
            centrer(pose);
            selonBras(pose, cote);
            decentrer(pose);
            dessiner(DramezoClient.TUYAU_BRAS, etat, pose, tampons, lumiere, recouvrement);
            pose.popPose();
        }
    }

    /** Le modele du tube droit qui correspond au bloc (vitre danger, vitre ou ordinaire). */
    private static ModelResourceLocation droit(BlockState etat) {
        // The danger variant is tested first. Only the first matching block chooses the model.
        if (etat.is(Dramezo.TUYAU_VITRE_DANGER.get())) return DramezoClient.TUYAU_DROIT_VITRE_DANGER;
        if (etat.is(Dramezo.TUYAU_VITRE.get())) return DramezoClient.TUYAU_DROIT_VITRE;
        return DramezoClient.TUYAU_DROIT;
    }

    /** Le fluide contenu dans le tube, ou une boite sombre si le tube est vide. */
    private static void interieur(TuyauBlockEntity tuyau, PoseStack pose,
                                   MultiBufferSource tampons, int lumiere) {
        FluidStack vu = tuyau.contenu();
        if (vu.isEmpty()) {
            Faces.boite(tampons.getBuffer(RenderType.entityCutoutNoCull(FractionneurRenderer.ECRAN)),
                    pose.last(),
                    COEUR_0, COEUR_0, 0.001F, COEUR_1, COEUR_1, 0.999F,
                    0.89F, 0.03F, 0.98F, 0.22F, VIDE, lumiere);
        } else {
            Faces.fluide(tampons.getBuffer(Sheets.translucentCullBlockSheet()), pose.last(),
                    vu, COEUR_0, COEUR_0, 0.001F, COEUR_1, COEUR_1, 0.999F, lumiere);
        }
    }

    /** Pose un modele tourne pour que ses directions de reference {@link #COUDE_A} et
     *  {@link #COUDE_B} arrivent sur {@code a} et {@code b}. */
    private void poser(ModelResourceLocation quel, BlockState etat, PoseStack pose,
                       MultiBufferSource tampons, int lumiere, int recouvrement,
                       Direction a, Direction b) {
        pose.pushPose();
        centrer(pose);
        // The turn happens around the block centre, between centrer and decentrer, so the piece
        // stays inside its own block.
        selonPaire(pose, COUDE_A, COUDE_B, a, b);
        decentrer(pose);
        dessiner(quel, etat, pose, tampons, lumiere, recouvrement);
        pose.popPose();
    }

    /** Place l'origine au centre de la case pour tourner la piece autour d'elle-meme. */
    private static void centrer(PoseStack pose) {
        pose.translate(0.5, 0.5, 0.5);
    }

    private static void decentrer(PoseStack pose) {
        pose.translate(-0.5, -0.5, -0.5);
    }

    /** Dessine un modele (deja reoriente) dans le calque cutout. */
    private void dessiner(ModelResourceLocation quel, BlockState etat, PoseStack pose,
                          MultiBufferSource tampons, int lumiere, int recouvrement) {
        BakedModel modele = Minecraft.getInstance().getModelManager().getModel(quel);
        rendu.getModelRenderer().renderModel(
                pose.last(), tampons.getBuffer(RenderType.cutout()),
                etat, modele, 1f, 1f, 1f,
                lumiere, recouvrement, ModelData.EMPTY, RenderType.cutout());
    }

    // ---------- aide au branchement ----------

    private static Direction[] branches(BlockState etat) {
        Direction[] cotes = new Direction[6];
        int combien = 0;
        for (Direction cote : Direction.values()) {
            // The result follows Direction.values() order: down, up, north, south, west, east.
            if (etat.getValue(TuyauBlock.COTES.get(cote))) cotes[combien++] = cote;
        }
        // The result is trimmed to the number of connected sides, from 0 to 6.
        return Arrays.copyOf(cotes, combien);
    }

    /**
     * Returns the first opposite pair found in array order, or null if there is none.
     */
    private static Direction[] paireOpposee(Direction[] cotes) {
        for (int i = 0; i < cotes.length; i++) {
            for (int j = i + 1; j < cotes.length; j++) {
                if (cotes[i] == cotes[j].getOpposite()) return new Direction[] {cotes[i], cotes[j]};
            }
        }
        return null;
    }

    private static Direction[] deuxPairesOpposees(Direction[] cotes) {
        EnumSet<Direction> restants = EnumSet.noneOf(Direction.class);
        Collections.addAll(restants, cotes);
        Direction premier = null;
        for (Direction cote : cotes) {
            if (restants.contains(cote) && restants.contains(cote.getOpposite())) {
                restants.remove(cote);
                restants.remove(cote.getOpposite());
                // Removing both members of a pair stops the later opposite side from matching it
                // again. The result keeps one side per pair, and the two are perpendicular.
                if (premier != null) return new Direction[] {premier, cote};
                premier = cote;
            }
        }
        return null;
    }

    // ---------- geometrie ----------

    private static void selonAxe(PoseStack pose, Direction.Axis axe) {
        switch (axe) {
            case X -> pose.mulPose(Axis.YP.rotationDegrees(90f)); // l'axe du modele (Z) va vers X
            case Y -> pose.mulPose(Axis.XP.rotationDegrees(90f)); // l'axe du modele (Z) va vers Y
            default -> { }                                        // l'axe du modele est deja Z
        }
    }

    /** Rotation qui amene {@code refA} sur {@code a} et {@code refB} sur {@code b}. */
    private static void selonPaire(PoseStack pose, Direction refA, Direction refB,
                                   Direction a, Direction b) {
        // The third column is the cross product, so both frames keep the same handedness.
        Vector3f ra = vecteur(refA), rb = vecteur(refB), rc = new Vector3f(ra).cross(rb);
        Vector3f ca = vecteur(a), cb = vecteur(b), cc = new Vector3f(ca).cross(cb);
        // R = arrivee * depart^-1 ; depart etant orthonormee, son inverse est sa transposee.
        Matrix3f depart = new Matrix3f(ra, rb, rc);
        Matrix3f arrivee = new Matrix3f(ca, cb, cc);
        // Matrix3f(Vector3f, Vector3f, Vector3f) takes columns, so R sends ra to ca, rb to cb and
        // rc to cc. This is a rotation only when a and b are perpendicular. Otherwise cc is zero
        // or not a unit vector. Every caller passes perpendicular sides. Example: ra = south
        // (0,0,1) and rb = down (0,-1,0) give rc = (1,0,0), which is east.
        pose.mulPose(new Quaternionf().setFromNormalized(new Matrix3f(arrivee).mul(depart.transpose())));
    }

    /** Amene l'axe du bras du modele (Z, ouverture vers le nord) dans la
     *  direction {@code cote}. */
    private static void selonBras(PoseStack pose, Direction cote) {
        switch (cote) {
            case SOUTH -> pose.mulPose(Axis.YP.rotationDegrees(180f));
            case EAST -> pose.mulPose(Axis.YP.rotationDegrees(270f));
            case WEST -> pose.mulPose(Axis.YP.rotationDegrees(90f));
            case UP -> pose.mulPose(Axis.XP.rotationDegrees(90f));
            case DOWN -> pose.mulPose(Axis.XP.rotationDegrees(270f));
            default -> { }
        }
    }

    private static Vector3f vecteur(Direction cote) {
        return new Vector3f(cote.getStepX(), cote.getStepY(), cote.getStepZ());
    }
}
