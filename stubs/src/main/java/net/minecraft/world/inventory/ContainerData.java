// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a list of integers synchronised by a menu.
package net.minecraft.world.inventory;

public interface ContainerData {
    /** get */
    int m_6413_(int index);

    /** set */
    void m_8050_(int index, int value);

    /** getCount */
    int m_6499_();
}
