// Stand-in for the host (Minecraft 1.20.1 / Forge 47): ServerLevel, the server side of the in-memory level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerLevel extends Level implements WorldGenLevel {
    private final long seed;

    /** Stand-in constructor: an empty (all air) server level with this world seed. */
    public ServerLevel(long seed) {
        super(false, seed);
        this.seed = seed;
    }

    @Override
    public long m_7328_() {
        return seed;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities()) {
            if (e instanceof ServerPlayer p) {
                players.add(p);
            }
        }
        return players;
    }

    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : entities()) {
            if (e.m_20148_().equals(id)) {
                return e;
            }
        }
        return null;
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        particles.add(particle);
        return count;
    }

    /**
     * Stand-in: saves the chunk (block entities via saveWithFullMetadata, capabilities via serializeCaps) to a
     * CompoundTag, unloads it, and loads a fresh LevelChunk from that tag. Block states carry over as they are.
     */
    public LevelChunk reloadChunk(ChunkPos pos) {
        LevelChunk old = m_6325_(pos.f_45578_, pos.f_45579_);
        CompoundTag tag = old.save();
        old.unload();
        for (BlockEntity be : new ArrayList<>(old.m_62954_().values())) {
            forgetTickers(be);
            be.m_7651_();
        }
        LevelChunk fresh = new LevelChunk(this, pos);
        chunks.put(pos.m_45588_(), fresh);
        for (BlockEntity be : fresh.load(old, tag)) {
            addBlockEntity(be);
        }
        return fresh;
    }
}
