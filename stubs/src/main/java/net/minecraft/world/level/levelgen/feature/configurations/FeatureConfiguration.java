// Stand-in for the host (Minecraft 1.20.1 / Forge 47): FeatureConfiguration.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
