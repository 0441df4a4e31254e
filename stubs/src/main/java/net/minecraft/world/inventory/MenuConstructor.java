// Stand-in for the host (Minecraft 1.20.1 / Forge 47): what builds a menu.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface MenuConstructor {
    /** createMenu */
    @Nullable
    AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player);
}
