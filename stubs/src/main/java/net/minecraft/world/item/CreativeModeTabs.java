// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the vanilla creative tabs' keys.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    /** FUNCTIONAL_BLOCKS */
    public static final ResourceKey<CreativeModeTab> f_256791_ =
            ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", "functional_blocks"));
}
