// Stand-in for the host (Minecraft 1.20.1 / Forge 47): WorldGenLevel.
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelAccessor {
    long m_7328_();
}
