// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's fluid handler of an item stack.
package net.minecraftforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    /** The container after the fills and drains (e.g. an empty bucket after draining a full one). */
    ItemStack getContainer();
}
