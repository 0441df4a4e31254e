// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's EntityRenderersEvent (RegisterRenderers, block entities only).
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type,
                                                                         BlockEntityRendererProvider<T> provider) {
            BlockEntityRenderers.m_173590_(type, provider);
        }
    }
}
