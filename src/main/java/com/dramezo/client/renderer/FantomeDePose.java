/*
 * While the player holds the pump item and aims at a block, outlines show where a pump would go.
 * On the world render event, it builds the same placement context a real placement would use. From
 * that context it asks the pump block for its footprint cells and for a reachable well. Each cell
 * gets an orange, red or green outline, and the found well gets a bright box. Lines are drawn
 * relative to the camera, and the line batch is flushed before returning.
 */
package com.dramezo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dramezo.Dramezo;
import com.dramezo.block.PompeBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Le fantome de pose : avec une pompe en main, les cases qu'elle va prendre et le
 * puits trouve.
 */
public final class FantomeDePose {

    /** Retrait des boites, pour ne pas se confondre avec les faces du bloc (z-fighting). */
    private static final double RETRAIT = 0.002;

    /**
     * Only the static event handler is used, so no instance is needed.
     */
    private FantomeDePose() {
    }

    /**
     * Le joueur tient une pompe et vise un bloc : on dessine l'occupation, et le puits.
     * Orange : case encombree ; rouge : pas de puits ; vert : pose possible.
     */
    @SubscribeEvent
    static void dessiner(RenderLevelStageEvent evenement) {
        // The event fires once per render stage, so this check keeps the outlines to a single pass
        // per frame, after translucent blocks.
        if (evenement.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft jeu = Minecraft.m_91087_();
        LocalPlayer joueur = jeu.f_91074_;
        ClientLevel monde = jeu.f_91073_;
        if (joueur == null || monde == null) {
            return;
        }
        // The main hand is checked before the off hand, following the order of the hand values.
        InteractionHand main = mainQuiTient(joueur);
        if (main == null) {
            return;
        }
        // The pattern match also binds the hit; a missed ray carries no block to place against.
        if (!(jeu.f_91077_ instanceof BlockHitResult coup)
                || coup.m_6662_() != HitResult.Type.BLOCK) {
            return;
        }

        ItemStack objet = joueur.m_21120_(main);
        // Building a real placement context makes the anchor and direction match what using the
        // item would produce.
        BlockPlaceContext contexte = new BlockPlaceContext(joueur, main, objet, coup);
        BlockPos ancrage = contexte.m_8083_();
        Direction face = contexte.m_8125_().m_122424_();
        BlockPos puits = PompeBlock.chercherLEvent(monde, ancrage, face);
        // When no well is found, every free cell turns red.
        boolean possible = puits != null;

        PoseStack pose = evenement.getPoseStack();
        Vec3 camera = jeu.f_91063_.m_109153_().m_90583_();
        MultiBufferSource.BufferSource tampons = jeu.m_91269_().m_110104_();
        VertexConsumer traits = tampons.m_6299_(RenderType.m_110504_());

        pose.m_85836_();
        // Shifting by minus the camera position lets the outlines be given in world coordinates.
        pose.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        for (BlockPos case_ : PompeBlock.emprise(ancrage, face)) {
            // A cell counts as blocked unless its state passes the replaceable test or it is a
            // geyser, so geysers inside the footprint do not block placement.
            boolean encombree = !monde.m_8055_(case_).m_247087_()
                    && !monde.m_8055_(case_).m_60713_(Dramezo.GEYSER.get());
            // Blocked cells are orange (1, 0.55, 0). Free cells are green (0.25, 0.95, 0.25) when
            // a well exists and red (0.95, 0.2, 0.25) otherwise, all at alpha 0.55.
            boite(pose, traits, case_,
                    encombree ? 1f : possible ? 0.25f : 0.95f,
                    encombree ? 0.55f : possible ? 0.95f : 0.2f,
                    encombree ? 0f : 0.25f, 0.55f);
        }
        if (puits != null) {
            // Le puits trouve, en vert vif.
            boite(pose, traits, puits, 0.35f, 1f, 0.45f, 1f);
        }
        pose.m_85849_();
        // Ends the line batch right away so the outlines are drawn under this pose instead of in a
        // later flush.
        tampons.m_109912_(RenderType.m_110504_());
    }

    private static void boite(PoseStack pose, VertexConsumer traits, BlockPos ou,
                              float r, float v, float b, float a) {
        // The box shrinks by RETRAIT on every side, so each edge sits just inside the block.
        LevelRenderer.m_109646_(pose, traits, new AABB(ou).m_82400_(-RETRAIT), r, v, b, a);
    }

    /**
     * Returns null when neither hand holds the pump item.
     */
    private static InteractionHand mainQuiTient(LocalPlayer joueur) {
        for (InteractionHand main : InteractionHand.values()) {
            if (joueur.m_21120_(main).m_150930_(Dramezo.POMPE_OBJET.get())) {
                return main;
            }
        }
        return null;
    }
}
