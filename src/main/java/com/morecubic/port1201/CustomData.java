package com.morecubic.port1201;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;

/** Des données libres sur un objet : une étiquette NBT, copiée à l'entrée et à la sortie. */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    public static final Codec<CustomData> CODEC = CompoundTag.f_128325_.xmap(CustomData::of, CustomData::copyTag);

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.m_6426_());
    }

    public CompoundTag copyTag() {
        return tag.m_6426_();
    }
}
