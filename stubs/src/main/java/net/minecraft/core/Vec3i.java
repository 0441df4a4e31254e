// Stand-in for the host (Minecraft 1.20.1 / Forge 47): integer vector.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    private int x, y, z;

    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /** getX */
    public int m_123341_() { return x; }
    /** getY */
    public int m_123342_() { return y; }
    /** getZ */
    public int m_123343_() { return z; }
    protected Vec3i m_142451_(int v) { x = v; return this; }
    protected Vec3i m_142448_(int v) { y = v; return this; }
    protected Vec3i m_142443_(int v) { z = v; return this; }
    /** offset */
    public Vec3i m_7918_(int dx, int dy, int dz) { return new Vec3i(x + dx, y + dy, z + dz); }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(Vec3i o) { return y != o.y ? y - o.y : z != o.z ? z - o.z : x - o.x; }
    @Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
