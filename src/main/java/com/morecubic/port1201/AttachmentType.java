package com.morecubic.port1201;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** Une donnée attachée à un chunk : sa valeur par défaut et, pour être sauvée, son codec. */
public final class AttachmentType<T> {
    final Supplier<T> defaut;
    @Nullable
    final Codec<T> codec;
    /** Posé par l'inscription ; c'est la clé de la donnée dans la sauvegarde du chunk. */
    ResourceLocation id;

    private AttachmentType(Supplier<T> defaut, @Nullable Codec<T> codec) {
        this.defaut = defaut;
        this.codec = codec;
    }

    public static <T> Builder<T> builder(Supplier<T> defaut) {
        return new Builder<>(defaut);
    }

    public static final class Builder<T> {
        private final Supplier<T> defaut;
        private Codec<T> codec;

        private Builder(Supplier<T> defaut) {
            this.defaut = defaut;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaut, codec);
        }
    }
}
