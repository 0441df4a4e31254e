// Stand-in for the host (Minecraft 1.20.1 / Forge 47): LevelChunk, 16x16 columns y -64..319 of block states and block entities.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class LevelChunk extends CapabilityProvider<LevelChunk> {
    public static final int MIN_Y = -64;
    public static final int SECTIONS = 24;

    private final ChunkPos pos;
    private final BlockState[][] sections = new BlockState[SECTIONS][];
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        // The level argument is ignored here; vanilla keeps it as the chunk's level.
        super(LevelChunk.class);
        this.pos = pos;
        gatherCapabilities();
    }

    public ChunkPos m_7697_() {
        return pos;
    }

    /**
     * Empty here; vanilla records the flag so the chunk is later saved.
     */
    public void m_8092_(boolean unsaved) {
    }

    private static int index(BlockPos p) {
        return (p.m_123342_() & 15) << 8 | (p.m_123343_() & 15) << 4 | (p.m_123341_() & 15);
    }

    public BlockState m_8055_(BlockPos p) {
        int s = (p.m_123342_() - MIN_Y) >> 4;
        BlockState[] section = s >= 0 && s < SECTIONS ? sections[s] : null;
        BlockState state = section == null ? null : section[index(p)];
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    /** Stand-in: stores a state, nothing else (Level.m_7731_ does the block's work). */
    public void setState(BlockPos p, BlockState state) {
        int s = (p.m_123342_() - MIN_Y) >> 4;
        if (sections[s] == null) {
            if (state.m_60795_()) {
                return;
            }
            sections[s] = new BlockState[4096];
        }
        sections[s][index(p)] = state;
    }

    @Nullable
    public BlockEntity m_7702_(BlockPos p) {
        // A block entity marked removed is still returned here; vanilla takes it out of the map
        // and returns null.
        return blockEntities.get(p);
    }

    public Map<BlockPos, BlockEntity> m_62954_() {
        return blockEntities;
    }

    /** Stand-in: puts a block entity, returning the one it replaces. */
    @Nullable
    public BlockEntity putBlockEntity(BlockEntity be) {
        return blockEntities.put(be.m_58899_().m_7949_(), be);
    }

    @Nullable
    public BlockEntity removeBlockEntity(BlockPos p) {
        return blockEntities.remove(p.m_7949_());
    }

    /** Stand-in: the y just above the highest block matching the heightmap type in column x, z. */
    public int height(Heightmap.Types type, int x, int z) {
        for (int y = MIN_Y + SECTIONS * 16 - 1; y >= MIN_Y; y--) {
            BlockState[] section = sections[(y - MIN_Y) >> 4];
            if (section == null) {
                y = ((y - MIN_Y) >> 4 << 4) + MIN_Y;
                continue;
            }
            BlockState state = section[(y & 15) << 8 | (z & 15) << 4 | (x & 15)];
            if (state != null && type.matches(state)) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    /** Stand-in: picks speed random positions in each non-empty section. */
    public List<BlockPos> randomTicks(int speed, RandomSource random) {
        List<BlockPos> picked = new ArrayList<>();
        for (int s = 0; s < SECTIONS; s++) {
            if (sections[s] == null) {
                continue;
            }
            for (int i = 0; i < speed; i++) {
                int n = random.m_188503_(4096);
                picked.add(new BlockPos(pos.m_45604_() + (n & 15), MIN_Y + s * 16 + (n >> 8), pos.m_45605_() + (n >> 4 & 15)));
            }
        }
        return picked;
    }

    /** Stand-in: block entities (saveWithFullMetadata) and capabilities (serializeCaps) written to a tag. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        for (BlockEntity be : blockEntities.values()) {
            list.add(be.m_187480_());
        }
        tag.m_128365_("block_entities", list);
        tag.m_128365_("ForgeCaps", serializeCaps());
        return tag;
    }

    /** Stand-in: takes the states of another chunk, then reads block entities and capabilities from tag. */
    public Collection<BlockEntity> load(LevelChunk from, CompoundTag tag) {
        for (int s = 0; s < SECTIONS; s++) {
            sections[s] = from.sections[s] == null ? null : from.sections[s].clone();
        }
        List<BlockEntity> loaded = new ArrayList<>();
        ListTag list = tag.m_128437_("block_entities", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag beTag = list.m_128728_(i);
            BlockPos p = new BlockPos(beTag.m_128451_("x"), beTag.m_128451_("y"), beTag.m_128451_("z"));
            BlockEntity be = BlockEntity.m_155241_(p, m_8055_(p), beTag);
            if (be != null) {
                loaded.add(be);
            }
        }
        deserializeCaps(tag.m_128469_("ForgeCaps"));
        return loaded;
    }

    /** Stand-in: the chunk leaves the level: its block entities are told, its capabilities invalidated. */
    public void unload() {
        for (BlockEntity be : blockEntities.values()) {
            be.onChunkUnloaded();
        }
        invalidateCaps();
    }
}
