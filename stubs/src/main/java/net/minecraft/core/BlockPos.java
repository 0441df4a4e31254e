// Stand-in for the host (Minecraft 1.20.1 / Forge 47): block position.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;

public class BlockPos extends Vec3i {
    /** CODEC: [x, y, z] */
    public static final Codec<BlockPos> f_121852_ = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 3 ? DataResult.success(new BlockPos(l.get(0), l.get(1), l.get(2)))
                    : DataResult.error(() -> "Expected 3 ints, got " + l),
            p -> List.of(p.m_123341_(), p.m_123342_(), p.m_123343_()));

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(Vec3i v) { this(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    /** of(long) */
    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed << 0 >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
    /** asLong */
    public long m_121878_() {
        return ((long) m_123341_() & 0x3FFFFFFL) << 38 | ((long) m_123343_() & 0x3FFFFFFL) << 12 | (long) m_123342_() & 0xFFFL;
    }
    /** containing(x, y, z) */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
    /** containing(Position) */
    public static BlockPos m_274446_(Position p) { return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_()); }

    @Override public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }
    /** offset(Vec3i) */
    public BlockPos m_121955_(Vec3i v) { return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_()); }
    /** above */
    public BlockPos m_7494_() { return m_121945_(Direction.UP); }
    /** above(n) */
    public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }
    /** below */
    public BlockPos m_7495_() { return m_121945_(Direction.DOWN); }
    /** below(n) */
    public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }
    /** relative(Direction) */
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    /** relative(Direction, n) */
    public BlockPos m_5484_(Direction d, int n) {
        return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
    }
    /** immutable */
    public BlockPos m_7949_() { return this; }
    /** getCenter */
    public net.minecraft.world.phys.Vec3 m_252807_() { return net.minecraft.world.phys.Vec3.m_82512_(this); }
    /** mutable */
    public MutableBlockPos m_122032_() { return new MutableBlockPos(m_123341_(), m_123342_(), m_123343_()); }

    /**
     * Unlike the game's, offsets are not overridden here: a zero offset, such as relative(d, 0),
     * returns this mutable position itself rather than an immutable copy.
     */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        /** set */
        public MutableBlockPos m_122178_(int x, int y, int z) { m_142451_(x); m_142448_(y); m_142443_(z); return this; }
        /** move(dx, dy, dz) */
        public MutableBlockPos m_122184_(int dx, int dy, int dz) { return m_122178_(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
        @Override public BlockPos m_7949_() { return new BlockPos(this); }
    }
}
