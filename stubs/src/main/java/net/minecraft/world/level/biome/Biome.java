// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Biome; every position of the stand-in level is minecraft:plains.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Biome {
    private static final Holder<Biome> PLAINS = new Holder.Reference<>(
            ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft", "plains")), new Biome());

    /** Stand-in: the holder of minecraft:plains (its tags read through TagLoader). */
    public static Holder<Biome> plains() {
        return PLAINS;
    }
}
