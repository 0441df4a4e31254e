// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a slot of a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class Slot {
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40220_ = x;
        this.f_40221_ = y;
    }
}
