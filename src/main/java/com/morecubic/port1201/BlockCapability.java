package com.morecubic.port1201;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

/** Une capacité de bloc. */
public final class BlockCapability<T, C> extends Capacite<T, C> {
    private final ResourceLocation id;

    BlockCapability(ResourceLocation id, Capability<T> forge, boolean avecCote) {
        super(forge, avecCote);
        this.id = id;
    }

    /** Une capacité propre au mod, sans contexte. */
    public static <T> BlockCapability<T, Void> createVoid(ResourceLocation id, Class<T> type) {
        return new BlockCapability<>(id, CapabilityManager.get(new CapabilityToken<T>() {}), false);
    }

    public ResourceLocation name() {
        return id;
    }
}
