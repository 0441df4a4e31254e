// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a player's abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild (creative) */
    public boolean f_35937_;
}
