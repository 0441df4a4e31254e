// Stand-in for the host (Minecraft 1.20.1 / Forge 47): BlockEntityRendererProvider and its Context (empty here).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> m_173570_(Context context);

    class Context {
    }
}
