// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the item that places a block.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        // This registers the item when it is built, and the first item for a block is kept; the
        // game fills this map when the item is registered.
        f_41373_.putIfAbsent(block, this);
    }

    /** getBlock */
    public Block m_40614_() {
        return block;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return m_40576_(new BlockPlaceContext(context));
    }

    /** place: as the game does (getStateForPlacement, setBlock, setPlacedBy, one item used). */
    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (!context.m_7059_()) return InteractionResult.FAIL;
        BlockPlaceContext placing = m_7732_(context);
        if (placing == null) return InteractionResult.FAIL;
        BlockState state = m_5965_(placing);
        if (state == null || !m_7429_(placing, state)) return InteractionResult.FAIL;
        BlockPos pos = placing.m_8083_();
        Level level = placing.m_43725_();
        Player player = placing.m_43723_();
        ItemStack stack = placing.m_43722_();
        // This skips the game's steps after placement: copying block-entity data from the stack,
        // playing the place sound and sending the block-placed event.
        BlockState placed = level.m_8055_(pos);
        if (placed.m_60713_(state.m_60734_())) {
            placed.m_60734_().m_6402_(level, pos, placed, player, stack);
        }
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.m_5776_());
    }

    /** updatePlacementContext */
    @Nullable
    public BlockPlaceContext m_7732_(BlockPlaceContext context) {
        return context;
    }

    /** getPlacementState */
    @Nullable
    protected BlockState m_5965_(BlockPlaceContext context) {
        BlockState state = block.m_5573_(context);
        return state != null && m_40610_(context, state) ? state : null;
    }

    /** canPlace */
    protected boolean m_40610_(BlockPlaceContext context, BlockState state) {
        // Here the only check is whether the block can survive; the game also requires no entity
        // to be in the way.
        return state.m_60710_(context.m_43725_(), context.m_8083_());
    }

    /** placeBlock */
    protected boolean m_7429_(BlockPlaceContext context, BlockState state) {
        return context.m_43725_().m_7731_(context.m_8083_(), state, 11);
    }

    @Override
    public String m_5524_() {
        return block.m_7705_();
    }
}
