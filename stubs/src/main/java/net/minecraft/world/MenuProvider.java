// Stand-in for the host (Minecraft 1.20.1 / Forge 47): what opens a menu, with its title.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    /** getDisplayName */
    Component m_5446_();
}
