// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's listener priorities.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
