/*
 * Draws the hoses once per frame during level rendering. FlexibleRenderer gets the pose stack, a
 * buffer from the game, the camera position, a collection from the client level and the partial
 * tick.
 */
package com.dramezo.client;

import com.dramezo.client.renderer.FlexibleRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * <p>Dessine les flexibles après les entités.</p>
 */
public final class RenduDesFlexibles {

    private RenduDesFlexibles() {
    }

    @SubscribeEvent
    static void auRendu(RenderLevelStageEvent evenement) {
        // The event fires for several stages per frame, and without this check the hoses would be
        // drawn at each one.
        if (evenement.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;

        Minecraft jeu = Minecraft.m_91087_();
        if (jeu.f_91073_ == null) return;

        FlexibleRenderer.dessinerLesFlexibles(evenement.getPoseStack(),
                jeu.m_91269_().m_110104_(),
                evenement.getCamera().m_90583_(),
                jeu.f_91073_.m_6907_(),
                evenement.getPartialTick());

        // Vide tout de suite le lot de ce type de rendu.
        jeu.m_91269_().m_110104_().m_109912_(RenderType.m_110475_());
    }
}
