// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the six directions.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(1, "down", Axis.Y, 0, -1, 0),
    UP(0, "up", Axis.Y, 0, 1, 0),
    NORTH(3, "north", Axis.Z, 0, 0, -1),
    SOUTH(2, "south", Axis.Z, 0, 0, 1),
    WEST(5, "west", Axis.X, -1, 0, 0),
    EAST(4, "east", Axis.X, 1, 0, 0);

    private final int opposite;
    private final String name;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int opposite, String name, Axis axis, int x, int y, int z) {
        this.opposite = opposite; this.name = name; this.axis = axis; this.normal = new Vec3i(x, y, z);
    }

    /** getOpposite */
    public Direction m_122424_() { return values()[opposite]; }
    /** getClockWise (around Y) */
    public Direction m_122427_() {
        return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); };
    }
    /** getCounterClockWise (around Y) */
    public Direction m_122428_() {
        return switch (this) { case NORTH -> WEST; case WEST -> SOUTH; case SOUTH -> EAST; case EAST -> NORTH;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this); };
    }
    /** getAxis */
    public Axis m_122434_() { return axis; }
    /** getStepX */
    public int m_122429_() { return normal.m_123341_(); }
    /** getStepY */
    public int m_122430_() { return normal.m_123342_(); }
    /** getStepZ */
    public int m_122431_() { return normal.m_123343_(); }
    /** getNormal */
    public Vec3i m_122436_() { return normal; }
    @Override public String m_7912_() { return name; }
    @Override public String toString() { return name; }

    /**
     * Axis here is a bare enum with no members, unlike the game's Axis, which is also a
     * string-serializable predicate on directions with helpers such as isHorizontal.
     */
    public enum Axis { X, Y, Z }

    /**
     * Plane here only iterates its faces, while the game's Plane also tests directions as a
     * predicate and offers a random face and a stream.
     */
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

        private final Direction[] faces;
        Plane(Direction... faces) { this.faces = faces; }

        @Override public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }
    }
}
