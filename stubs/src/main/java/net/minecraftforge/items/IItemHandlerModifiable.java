// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's item handler whose slots can be set.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
