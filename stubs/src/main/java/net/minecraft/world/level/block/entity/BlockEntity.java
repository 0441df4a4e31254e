// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a block entity, with Forge's attached capabilities.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class BlockEntity extends CapabilityProvider<BlockEntity> {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    protected boolean f_58859_;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(BlockEntity.class);
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
        gatherCapabilities();
    }

    @Nullable
    public Level m_58904_() { return f_58857_; }

    public void m_142339_(Level level) { f_58857_ = level; }

    public BlockPos m_58899_() { return f_58858_; }

    public BlockState m_58900_() { return blockState; }

    public void m_155250_(BlockState state) { blockState = state; }

    public BlockEntityType<?> m_58903_() { return type; }

    /** Forge also reads back the attached capabilities ("ForgeCaps"). */
    public void m_142466_(CompoundTag tag) {
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
    }

    /** Forge also saves the attached capabilities ("ForgeCaps"). */
    protected void m_183515_(CompoundTag tag) {
        CompoundTag caps = serializeCaps();
        if (!caps.m_128456_()) tag.m_128365_("ForgeCaps", caps);
    }

    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public final CompoundTag m_187481_() {
        CompoundTag tag = m_187482_();
        ResourceLocation id = BlockEntityType.m_58954_(type);
        // Vanilla throws a RuntimeException when the type has no registry id; this stub just
        // leaves "id" out of the tag.
        if (id != null) tag.m_128359_("id", id.toString());
        return tag;
    }

    public final CompoundTag m_187480_() {
        CompoundTag tag = m_187481_();
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }

    /** A block entity made from its saved tag (saveWithFullMetadata / saveWithId), or null for an unknown id. */
    @Nullable
    public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) {
        // Vanilla parses the id leniently, and logs and returns null when creating or loading the
        // block entity throws; here an exception from the id or the load reaches the caller.
        BlockEntityType<?> type = BuiltInRegistries.of(Registries.f_256922_).m_7745_(new ResourceLocation(tag.m_128461_("id")));
        if (type == null) return null;
        BlockEntity made = type.m_155264_(pos, state);
        if (made != null) made.m_142466_(tag);
        return made;
    }

    /**
     * Empty here; vanilla marks the chunk as changed and, for a non-air state, updates neighbours
     * that read an output signal, when a level is set.
     */
    public void m_6596_() { }

    public CompoundTag m_5995_() { return new CompoundTag(); }

    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() { return null; }

    public boolean m_58901_() { return f_58859_; }

    public void m_7651_() {
        f_58859_ = true;
        invalidateCaps();
    }

    public void m_6339_() {
        f_58859_ = false;
        reviveCaps();
    }

    /** Forge: called when the block entity joins a loaded level. */
    public void onLoad() { }

    /** Forge: called when its chunk unloads. */
    public void onChunkUnloaded() { }

    /** Forge: the box the renderer draws within. */
    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(),
                f_58858_.m_123341_() + 1, f_58858_.m_123342_() + 1, f_58858_.m_123343_() + 1);
    }
}
