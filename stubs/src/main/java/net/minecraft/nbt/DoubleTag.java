// Stand-in for the host (Minecraft 1.20.1 / Forge 47): double NBT tag.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double value;
    DoubleTag(double value) { this.value = value; }
    /** valueOf */
    public static DoubleTag m_128500_(double value) { return new DoubleTag(value); }
    @Override public byte m_7060_() { return 6; }
    @Override public Number m_8103_() { return value; }
}
