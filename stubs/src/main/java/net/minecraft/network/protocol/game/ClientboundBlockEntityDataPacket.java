// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the packet that carries a block entity's update tag to the client.
package net.minecraft.network.protocol.game;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    @Nullable private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) {
        this.pos = pos;
        this.type = type;
        this.tag = tag.m_128456_() ? null : tag;
    }

    /** create: the block entity's update tag (getUpdateTag) */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) {
        return new ClientboundBlockEntityDataPacket(be.m_58899_(), be.m_58903_(), be.m_5995_());
    }
}
