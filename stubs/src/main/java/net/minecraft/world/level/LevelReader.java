// Stand-in for the host (Minecraft 1.20.1 / Forge 47): LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    boolean m_5776_();

    Holder<Biome> m_204166_(BlockPos pos);

    int m_6924_(Heightmap.Types type, int x, int z);

    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    int m_45517_(LightLayer layer, BlockPos pos);

    /**
     * Every position counts as loaded here; the game checks whether its chunk is loaded.
     */
    default boolean m_46749_(BlockPos pos) {
        return true;
    }

    default int m_141937_() {
        return -64;
    }

    default int m_151558_() {
        return 320;
    }
}
