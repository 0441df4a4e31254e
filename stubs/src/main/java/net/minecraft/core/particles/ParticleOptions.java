// Stand-in for the host (Minecraft 1.20.1 / Forge 47): options of a particle to spawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();
}
