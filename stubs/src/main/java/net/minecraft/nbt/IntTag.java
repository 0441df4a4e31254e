// Stand-in for the host (Minecraft 1.20.1 / Forge 47): int NBT tag.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    private final int value;
    IntTag(int value) { this.value = value; }
    /** valueOf */
    public static IntTag m_128679_(int value) { return new IntTag(value); }
    @Override public byte m_7060_() { return 3; }
    @Override public Number m_8103_() { return value; }
}
