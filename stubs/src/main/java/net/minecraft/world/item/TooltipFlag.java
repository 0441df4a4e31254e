// Stand-in for the host (Minecraft 1.20.1 / Forge 47): whether tooltips are advanced.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** NORMAL */
    TooltipFlag f_256752_ = () -> false;

    /** isAdvanced */
    boolean m_7050_();
}
