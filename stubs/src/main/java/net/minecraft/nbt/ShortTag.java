// Stand-in for the host (Minecraft 1.20.1 / Forge 47): short NBT tag.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
    private final short value;
    ShortTag(short value) { this.value = value; }
    /** valueOf */
    public static ShortTag m_129258_(short value) { return new ShortTag(value); }
    @Override public byte m_7060_() { return 2; }
    @Override public Number m_8103_() { return value; }
}
