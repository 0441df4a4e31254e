// Stand-in for the host (Minecraft 1.20.1 / Forge 47): long NBT tag.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    private final long value;
    LongTag(long value) { this.value = value; }
    /** valueOf */
    public static LongTag m_128882_(long value) { return new LongTag(value); }
    @Override public byte m_7060_() { return 4; }
    @Override public Number m_8103_() { return value; }
}
