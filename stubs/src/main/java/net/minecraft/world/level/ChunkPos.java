// Stand-in for the host (Minecraft 1.20.1 / Forge 47): ChunkPos.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public static long m_45589_(int x, int z) {
        return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
    }

    public long m_45588_() {
        return m_45589_(f_45578_, f_45579_);
    }

    public int m_45604_() {
        return f_45578_ << 4;
    }

    public int m_45605_() {
        return f_45579_ << 4;
    }

    public BlockPos m_151394_(int y) {
        return new BlockPos(m_45604_() + 7, y, m_45605_() + 7);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_;
    }

    @Override
    public int hashCode() {
        return 1664525 * f_45578_ + 1013904223 ^ 1664525 * (f_45579_ ^ -559038737) + 1013904223;
    }

    @Override
    public String toString() {
        return "[" + f_45578_ + ", " + f_45579_ + "]";
    }
}
