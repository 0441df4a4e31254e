// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's NBT-serializable interface.
package net.minecraftforge.common.util;

import net.minecraft.nbt.Tag;

public interface INBTSerializable<T extends Tag> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
