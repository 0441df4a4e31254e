package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Transformation;
import com.dramezo.block.MouleuseInjectionBlock;
import com.dramezo.block.entity.MouleuseInjectionBlockEntity;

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

/**
 * Dessine les pièces animées de la mouleuse : le tiroir qui sort et rentre,
 * le réservoir quand il est posé, et l'écran incliné quand la machine est
 * alimentée.
 */
public class MouleuseInjectionRenderer implements BlockEntityRenderer<MouleuseInjectionBlockEntity> {

    /** Les deux pièces animées de la machine. */
    public static final ResourceLocation TIROIR = modele("mouleuse_injection_tiroir");
    /**
     * If either model is not baked, piece finds the missing model and draws nothing.
     */
    public static final ResourceLocation RESERVOIR = modele("mouleuse_injection_reservoir");

    /** Course du tiroir (blocs), vers le nord en local. */
    private static final float SORTIE = 0.32F;

    /** Durée de la course du tiroir. */
    private static final float DUREE = 10F;

    private static ResourceLocation modele(String nom) {
        return new ResourceLocation("moreindustry_petrol", "block/" + nom);
    }

    /** Coin de l'écran incliné. */
    private static final float[] ECRAN_COIN = {0.781F, 0.711F, 0.549F};
    /** Dimensions de l'écran. */
    private static final int ECRAN_LARGEUR = 72;
    private static final int ECRAN_HAUTEUR = 56;

    public MouleuseInjectionRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(MouleuseInjectionBlockEntity machine, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = machine.m_58900_();
        Level monde = machine.m_58904_();
        // getValue fails on a state without FACING, so such a state is skipped before any lookup.
        if (!etat.m_61138_(MouleuseInjectionBlock.FACING) || monde == null) {
            return;
        }
        Direction face = etat.m_61143_(MouleuseInjectionBlock.FACING);
        BlockPos ancrage = machine.m_58899_();
        float heure = monde.m_46467_() + partiel;

        // Suit les changements de l'état prêt pour animer le tiroir ; au premier
        // rendu, l'animation est considérée comme terminée.
        boolean pret = machine.pret();
        // Long.MIN_VALUE marks a machine not yet rendered. Dating it 1000 ticks back makes the
        // first frame show the tiroir already settled.
        if (machine.vuDepuis == Long.MIN_VALUE) {
            machine.vuPret = pret;
            machine.vuDepuis = monde.m_46467_() - 1000L;
        } else if (machine.vuPret != pret) {
            // Every change of the ready state restarts the animation from the current tick.
            machine.vuPret = pret;
            machine.vuDepuis = monde.m_46467_();
        }

        // One push is shared by the tiroir, the réservoir and the screen, all in the rotated
        // frame. It is matched by the pop at the end.
        pose.m_85836_();
        Transformation quartDeTour = BlockModelRotation.m_119153_(0, angleDuMeuble(face)).m_6189_();
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        pose.m_252931_(quartDeTour.m_252783_());
        pose.m_252880_(-0.5F, -0.5F, -0.5F);

        float sortie = Faces.vers(pret, machine.vuDepuis, heure, DUREE);

        // Le tiroir prend la lumière du bloc devant lui.
        int devant = LevelRenderer.m_109541_(monde, ancrage.m_121955_(MouleuseInjectionBlock.tourner(1, 0, -1, face)));
        piece(pose, tampons, etat, TIROIR, 0F, 0F, -SORTIE * sortie, devant, recouvrement);

        if (machine.reservoirPose()) {
            // Le réservoir prend la lumière du bloc au-dessus.
            int dessus = LevelRenderer.m_109541_(monde, ancrage.m_121955_(MouleuseInjectionBlock.tourner(0, 3, 0, face)));
            piece(pose, tampons, etat, RESERVOIR, 0F, 0F, 0F, dessus, recouvrement);
        }

        // L'écran incliné ne s'affiche que si la machine est alimentée.
        if (etat.m_61143_(MouleuseInjectionBlock.ALIMENTE)) {
            EcranIncline.dessiner(pose, tampons, ECRAN_COIN, ECRAN_LARGEUR, ECRAN_HAUTEUR,
                    machine.avancement(), etat.m_61143_(MouleuseInjectionBlock.EN_MARCHE),
                    pret, machine.blocage());
        }
        pose.m_85849_();
    }

    private static void piece(PoseStack pose, MultiBufferSource tampons, BlockState etat, ResourceLocation quelle,
                              float dx, float dy, float dz, int eclat, int recouvrement) {
        Minecraft jeu = Minecraft.m_91087_();
        BakedModel modele = jeu.m_91304_().getModel(quelle);
        // Comparing against the missing-model instance catches a model that was never baked.
        if (modele == jeu.m_91304_().m_119409_()) {
            return; // Modèle manquant : rien à dessiner.
        }
        pose.m_85836_();
        pose.m_252880_(dx, dy, dz);
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(),
                tampons.m_6299_(Sheets.m_110790_()), etat, modele,
                1F, 1F, 1F, eclat, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
        pose.m_85849_();
    }

    /**
     * Same quarter-turn mapping as the block's facing. Any other value leaves the model unrotated.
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
