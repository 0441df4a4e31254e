// Stand-in for the host (Minecraft 1.20.1 / Forge 47): BlockEntityRenderers, the providers by block-entity type.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    public static synchronized <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type,
                                                                      BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Stand-in: a new renderer for a type, as the dispatcher builds them on reload; null when none is registered. */
    @SuppressWarnings("unchecked")
    @Nullable
    public static synchronized <T extends BlockEntity> BlockEntityRenderer<T> create(BlockEntityType<T> type) {
        BlockEntityRendererProvider<T> provider = (BlockEntityRendererProvider<T>) PROVIDERS.get(type);
        return provider == null ? null : provider.m_173570_(new BlockEntityRendererProvider.Context());
    }
}
