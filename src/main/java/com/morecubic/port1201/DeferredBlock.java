/*
 * Binds a block holder to the block registry key, so the block register's RegisterEvent handler
 * builds it when Forge fills blocks.
 */
package com.morecubic.port1201;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** Un bloc inscrit en différé. */
public class DeferredBlock<B extends Block> extends DeferredHolder<Block, B> {
    DeferredBlock(ResourceLocation id, Supplier<? extends B> fabrique) {
        super(Registries.f_256747_, id, fabrique);
    }
}
