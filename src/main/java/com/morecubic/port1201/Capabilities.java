/*
 * Fixed capability handles for energy, fluids and items, each wrapping the matching
 * ForgeCapabilities entry. A lookup through forge() therefore reaches whatever Forge providers
 * expose. The three block handles pass true, so the side is used as their context.
 */
package com.morecubic.port1201;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.IItemHandler;

/** Les capacités courantes, chacune sur celle de Forge. */
public final class Capabilities {
    private Capabilities() {
    }

    public static final class EnergyStorage {
        /**
         * The neoforge ids are read only through name(); Forge lookups go through the wrapped
         * capability, not the id.
         */
        public static final BlockCapability<IEnergyStorage, Direction> BLOCK =
                new BlockCapability<>(new ResourceLocation("neoforge", "energy"), ForgeCapabilities.ENERGY, true);
    }

    public static final class FluidHandler {
        public static final BlockCapability<IFluidHandler, Direction> BLOCK =
                new BlockCapability<>(new ResourceLocation("neoforge", "fluid_handler"), ForgeCapabilities.FLUID_HANDLER, true);
        /**
         * These two handles carry no id; Caps reads them by calling getCapability with forge().
         */
        public static final EntityCapability<IFluidHandler, Direction> ENTITY =
                new EntityCapability<>(ForgeCapabilities.FLUID_HANDLER);
        public static final ItemCapability<IFluidHandlerItem, Void> ITEM =
                new ItemCapability<>(ForgeCapabilities.FLUID_HANDLER_ITEM);
    }

    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK =
                new BlockCapability<>(new ResourceLocation("neoforge", "item_handler"), ForgeCapabilities.ITEM_HANDLER, true);
    }
}
