// Stand-in for the host (Minecraft 1.20.1 / Forge 47): LightLayer.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
