package com.morecubic.port1201;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Une inscription différée : la fabrique ne tourne que lorsque l'hôte remplit le registre (ou, pour
 * les registres propres au portage, au premier get()).
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registre;
    private final ResourceLocation id;
    private final Supplier<? extends T> fabrique;
    private T valeur;

    DeferredHolder(ResourceKey<? extends Registry<R>> registre, ResourceLocation id, Supplier<? extends T> fabrique) {
        this.registre = registre;
        this.id = id;
        this.fabrique = fabrique;
    }

    public ResourceLocation getId() {
        return id;
    }

    /** Crée la valeur (une seule fois) ; appelé par l'inscription. */
    synchronized T lier() {
        if (valeur == null) {
            valeur = fabrique.get();
            if (valeur instanceof DataComponentType<?> composant) composant.id = id;
            if (valeur instanceof AttachmentType<?> attache) attache.id = id;
        }
        return valeur;
    }

    @Override
    public T get() {
        if (valeur != null) return valeur;
        // The port's own registries (components, attachments) have no Forge registry event:
        // their values are made on first use.
        if (DeferredRegister.estPropre(registre)) return lier();
        throw new IllegalStateException("Pas encore inscrit : " + id);
    }
}
