package com.morecubic.port1201;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;

/** Lectures NBT. */
public final class LecturesNbt {
    private LecturesNbt() {
    }

    /** La position que NbtUtils a écrite sous cette clé ; vide si elle n'y est pas. */
    public static Optional<BlockPos> lirePos(CompoundTag tag, String cle) {
        return tag.m_128425_(cle, 10) ? Optional.of(NbtUtils.m_129239_(tag.m_128469_(cle))) : Optional.empty();
    }
}
