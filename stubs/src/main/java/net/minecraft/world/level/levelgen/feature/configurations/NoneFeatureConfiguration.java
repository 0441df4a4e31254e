// Stand-in for the host (Minecraft 1.20.1 / Forge 47): NoneFeatureConfiguration.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

public class NoneFeatureConfiguration implements FeatureConfiguration {
    public static final NoneFeatureConfiguration f_67816_ = new NoneFeatureConfiguration();
    /**
     * Writes true; vanilla writes an empty map.
     */
    public static final Codec<NoneFeatureConfiguration> f_67815_ = Codec.BOOL.xmap(b -> f_67816_, c -> Boolean.TRUE);
}
