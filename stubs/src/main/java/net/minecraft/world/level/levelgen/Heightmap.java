// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Heightmap types, answered by scanning the chunk's column.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG(s -> !s.m_60795_()),
        WORLD_SURFACE(s -> !s.m_60795_()),
        OCEAN_FLOOR_WG(Heightmap::blocksMotion),
        OCEAN_FLOOR(Heightmap::blocksMotion),
        MOTION_BLOCKING(s -> blocksMotion(s) || !s.m_60819_().m_76178_()),
        MOTION_BLOCKING_NO_LEAVES(s -> blocksMotion(s) || !s.m_60819_().m_76178_());

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        /** Stand-in: whether this state counts for this heightmap. */
        public boolean matches(BlockState state) {
            return opaque.test(state);
        }
    }

    /** Stand-in approximation of blocksMotion: a non-air block that cannot be replaced in place. */
    private static boolean blocksMotion(BlockState state) {
        return !state.m_60795_() && !state.m_247087_();
    }
}
