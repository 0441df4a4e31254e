/*
 * Binds an item holder to the item registry key, so the item register's RegisterEvent handler
 * builds it when Forge fills items.
 */
package com.morecubic.port1201;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Un objet inscrit en différé. */
public class DeferredItem<I extends Item> extends DeferredHolder<Item, I> {
    DeferredItem(ResourceLocation id, Supplier<? extends I> fabrique) {
        super(Registries.f_256913_, id, fabrique);
    }
}
