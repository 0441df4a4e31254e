// Stand-in for the host (Minecraft 1.20.1 / Forge 47): int-array NBT tag.
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    private final int[] value;
    public IntArrayTag(int[] value) { this.value = value; }
    /** getAsIntArray */
    public int[] m_128648_() { return value; }
    @Override public byte m_7060_() { return TAG_INT_ARRAY; }
    @Override public Tag m_6426_() { return new IntArrayTag(value.clone()); }
    /**
     * Prints [1, 2], where vanilla prints SNBT such as [I;1,2].
     */
    @Override public String toString() { return Arrays.toString(value); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }
}
