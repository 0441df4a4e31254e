// Stand-in for the host (Minecraft 1.20.1 / Forge 47): WorldOpenFlows; there are no saved worlds, so a load is recorded.
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;

public class WorldOpenFlows {
    /** Stand-in: the world names asked to load, in order. */
    public static final List<String> LOADS = new ArrayList<>();

    public void m_233133_(Screen last, String levelName) {
        LOADS.add(levelName);
    }
}
