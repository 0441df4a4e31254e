// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's registry keys (only Forge's own registries).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidType;

public class ForgeRegistries {
    public static final class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES =
                ResourceKey.m_135788_(new ResourceLocation("forge", "fluid_type"));
    }
}
