// Stand-in for the host (Minecraft 1.20.1 / Forge 47): byte NBT tag.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private final byte value;
    ByteTag(byte value) { this.value = value; }
    /** valueOf */
    public static ByteTag m_128266_(byte value) { return new ByteTag(value); }
    /** valueOf(boolean) */
    public static ByteTag m_128273_(boolean b) { return new ByteTag((byte) (b ? 1 : 0)); }
    @Override public byte m_7060_() { return 1; }
    @Override public Number m_8103_() { return value; }
}
