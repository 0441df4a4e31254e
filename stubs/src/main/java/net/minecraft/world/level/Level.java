// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Level, a working in-memory world (chunks, block entities, ticks).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final GameRules rules = new GameRules();
    protected final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<BlockPos, TickingBlockEntity> tickers = new LinkedHashMap<>();
    private final List<ScheduledTick> scheduled = new ArrayList<>();
    protected final List<Entity> entities = new ArrayList<>();
    /** Stand-in: sounds and particles played in this level, in order, for reading back. */
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final List<ParticleOptions> particles = new ArrayList<>();
    private long gameTime;
    private long scheduleOrder;

    protected Level(boolean clientSide, long seed) {
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    public long m_46467_() {
        return gameTime;
    }

    public GameRules m_46469_() {
        return rules;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    public boolean m_46739_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_()
                && Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000;
    }

    // ---- chunks

    public LevelChunk m_6325_(int x, int z) {
        // A missing chunk is created empty on first request here; the game loads or generates it
        // instead.
        return chunks.computeIfAbsent(ChunkPos.m_45589_(x, z), k -> new LevelChunk(this, new ChunkPos(x, z)));
    }

    public LevelChunk m_46745_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** Stand-in: every chunk created so far. */
    public Iterable<LevelChunk> loadedChunks() {
        return new ArrayList<>(chunks.values());
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Outside the build height this returns plain air, where the game returns void air.
        if (!m_46739_(pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return m_46745_(pos).m_8055_(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return m_46739_(pos) ? m_46745_(pos).m_7702_(pos) : null;
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return m_6325_(x >> 4, z >> 4).height(type, x, z);
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        // Every position reports plains here; the game reads the biome stored in the chunk.
        return Biome.plains();
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Block light is always 0 here, and sky light is 15 at or above the motion-blocking height
        // and 0 below, with none of the game's light spreading.
        if (layer == LightLayer.BLOCK) {
            return 0;
        }
        return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()) ? 15 : 0;
    }

    // ---- blocks

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46739_(pos)) {
            return false;
        }
        pos = pos.m_7949_();
        LevelChunk chunk = m_46745_(pos);
        BlockState old = chunk.m_8055_(pos);
        if (old == state) {
            return false;
        }
        chunk.setState(pos, state);
        Block oldBlock = old.m_60734_();
        Block block = state.m_60734_();
        if (!f_46443_) {
            // onRemove and onPlace always get false for moving, so the 64 flag from m_7471_ is
            // ignored; the game passes whether that flag is set.
            oldBlock.m_6810_(old, this, pos, state, false);
        }
        BlockEntity be = chunk.m_7702_(pos);
        if (be != null && (oldBlock != block || !(block instanceof EntityBlock))) {
            m_46747_(pos);
            be = null;
        }
        if (!f_46443_) {
            block.m_6807_(state, this, pos, old, false);
        }
        if (block instanceof EntityBlock entityBlock && m_8055_(pos) == state) {
            be = chunk.m_7702_(pos);
            if (be == null) {
                be = entityBlock.m_142194_(pos, state);
                if (be != null) {
                    addBlockEntity(be);
                }
            } else {
                be.m_155250_(state);
                updateTicker(be);
            }
        }
        // Of the flags only 1 is read here; the game also acts on others, such as 2, which sends
        // the change to clients.
        if ((flags & 1) != 0 && !f_46443_) {
            m_46672_(pos, oldBlock);
        }
        chunk.m_8092_(true);
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (moving ? 64 : 0));
    }

    @Override
    public boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity breaker, int recursion) {
        // Unlike the game, this sends no break level event or game event, and recursion is
        // ignored.
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        if (drop) {
            Block.m_49881_(state, this, pos, m_7702_(pos), breaker, ItemStack.f_41583_);
        }
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }

    public void m_46672_(BlockPos pos, Block source) {
        for (Direction direction : Direction.values()) {
            BlockPos other = pos.m_121945_(direction);
            if (m_46739_(other)) {
                BlockState state = m_8055_(other);
                state.m_60734_().m_6861_(state, this, other, source, pos, false);
            }
        }
    }

    /**
     * Empty here; in the game the server sends the changed block to watching clients.
     */
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
    }

    /** hasNeighborSignal: the stand-in has no redstone, so nothing is ever powered. */
    public boolean m_276867_(BlockPos pos) {
        return false;
    }

    // ---- block entities

    /** Stand-in: puts a block entity into its chunk, gives it this level and registers its ticker. */
    public void addBlockEntity(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        BlockEntity previous = m_46745_(pos).putBlockEntity(be);
        if (previous != null && previous != be) {
            previous.m_7651_();
        }
        be.m_142339_(this);
        be.m_6339_();
        updateTicker(be);
        be.onLoad();
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = m_46745_(pos).removeBlockEntity(pos);
        tickers.remove(pos.m_7949_());
        if (be != null) {
            be.m_7651_();
        }
    }

    /** Stand-in: forgets a chunk's tickers when it is unloaded. */
    protected void forgetTickers(BlockEntity be) {
        tickers.remove(be.m_58899_());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void updateTicker(BlockEntity be) {
        BlockState state = be.m_58900_();
        BlockEntityTicker ticker = state.m_60734_() instanceof EntityBlock eb ? eb.m_142354_(this, state, be.m_58903_()) : null;
        if (ticker == null) {
            tickers.remove(be.m_58899_());
        } else {
            tickers.put(be.m_58899_(), new TickingBlockEntity(be, ticker));
        }
    }

    private record TickingBlockEntity(BlockEntity be, BlockEntityTicker<BlockEntity> ticker) {
    }

    // ---- ticks

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        schedule(pos, block, delay);
    }

    @Override
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {
        schedule(pos, fluid, delay);
    }

    private void schedule(BlockPos pos, Object type, int delay) {
        BlockPos at = pos.m_7949_();
        for (ScheduledTick t : scheduled) {
            if (t.pos.equals(at) && t.type == type) {
                return;
            }
        }
        scheduled.add(new ScheduledTick(at, type, gameTime + Math.max(0, delay), scheduleOrder++));
    }

    private record ScheduledTick(BlockPos pos, Object type, long due, long order) {
    }

    /** Stand-in: one game tick: time, scheduled block/fluid ticks, block-entity tickers, random ticks. */
    public void tick() {
        gameTime++;
        if (!f_46443_) {
            List<ScheduledTick> due = new ArrayList<>();
            for (Iterator<ScheduledTick> it = scheduled.iterator(); it.hasNext(); ) {
                ScheduledTick t = it.next();
                if (t.due <= gameTime) {
                    due.add(t);
                    it.remove();
                }
            }
            due.sort(Comparator.comparingLong(ScheduledTick::due).thenComparingLong(ScheduledTick::order));
            for (ScheduledTick t : due) {
                BlockState state = m_8055_(t.pos);
                if (t.type instanceof Block block && state.m_60734_() == block) {
                    block.m_213897_(state, (ServerLevel) this, t.pos, f_46441_);
                } else if (t.type instanceof Fluid fluid) {
                    FluidState fluidState = m_6425_(t.pos);
                    if (fluidState.m_76152_() == fluid) {
                        fluidState.m_76163_(this, t.pos);
                    }
                }
            }
        }
        for (TickingBlockEntity t : new ArrayList<>(tickers.values())) {
            BlockEntity be = t.be;
            if (!be.m_58901_() && m_7702_(be.m_58899_()) == be) {
                t.ticker.m_155252_(this, be.m_58899_(), m_8055_(be.m_58899_()), be);
            }
        }
        for (Entity e : entities()) e.m_8119_();
        if (!f_46443_) {
            int speed = rules.m_46215_(GameRules.f_46143_);
            for (LevelChunk chunk : loadedChunks()) {
                chunk.randomTicks(speed, f_46441_).forEach(pos -> {
                    if (m_8055_(pos).m_60823_()) {
                        randomTick(pos);
                    }
                });
            }
        }
    }

    /** Stand-in: random-ticks the block at pos once (as a random tick that picked it). */
    public void randomTick(BlockPos pos) {
        BlockState state = m_8055_(pos);
        state.m_60734_().m_213898_(state, (ServerLevel) this, pos, f_46441_);
    }

    // ---- entities

    @Override
    public boolean m_7967_(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    /** Stand-in: every entity in this level that is not removed. */
    public List<Entity> entities() {
        entities.removeIf(Entity::m_213877_);
        return new ArrayList<>(entities);
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities()) {
            if (e instanceof Player p) {
                players.add(p);
            }
        }
        return players;
    }

    @Nullable
    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) {
            if (p.m_20148_().equals(id)) {
                return p;
            }
        }
        return null;
    }

    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : entities()) {
            if (e.m_19879_() == id) {
                return e;
            }
        }
        return null;
    }

    // ---- explosions, sounds, particles

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT
    }

    public Explosion m_255391_(@Nullable Entity source, double x, double y, double z, float radius, boolean fire,
            ExplosionInteraction interaction) {
        // Any interaction other than NONE destroys blocks here. The game chooses between destroy
        // and destroy-with-decay from game rules, and for MOB it keeps blocks when mob griefing is
        // off.
        Explosion explosion = new Explosion(this, source, x, y, z, radius, fire,
                interaction == ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY);
        explosion.m_46061_();
        explosion.m_46075_(true);
        return explosion;
    }

    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void m_245747_(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(sound);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Only the particle type is recorded. The game's Level.addParticle does nothing on the
        // server, and only the client shows particles.
        particles.add(particle);
    }
}
