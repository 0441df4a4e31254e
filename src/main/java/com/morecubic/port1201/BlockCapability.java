package com.morecubic.port1201;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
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
    @SuppressWarnings("unchecked")
    public static <T> BlockCapability<T, Void> createVoid(ResourceLocation id, Class<T> type) {
        // Forge lit le type d'un jeton dans la signature de sa classe : il doit y être écrit en
        // toutes lettres, ici pour Vec3, le seul type que le mod demande.
        if (type != Vec3.class) {
            throw new IllegalArgumentException("Aucun jeton de capacité pour " + type.getName());
        }
        Capability<?> forge = CapabilityManager.get(new CapabilityToken<Vec3>() {});
        return new BlockCapability<>(id, (Capability<T>) forge, false);
    }

    public ResourceLocation name() {
        return id;
    }
}
