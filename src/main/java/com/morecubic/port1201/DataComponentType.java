package com.morecubic.port1201;

import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Un composant d'objet : gardé dans l'étiquette de la pile, sous son id, par son codec. */
public final class DataComponentType<T> {
    final Codec<T> codec;
    final StreamCodec<? super FriendlyByteBuf, T> flux;
    /** Posé par l'inscription (ou d'emblée pour ceux du jeu). */
    ResourceLocation id;

    DataComponentType(Codec<T> codec, StreamCodec<? super FriendlyByteBuf, T> flux) {
        this.codec = codec;
        this.flux = flux;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static final class Builder<T> {
        private Codec<T> codec;
        private StreamCodec<? super FriendlyByteBuf, T> flux;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super FriendlyByteBuf, T> flux) {
            this.flux = flux;
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>(codec, flux);
        }
    }
}
