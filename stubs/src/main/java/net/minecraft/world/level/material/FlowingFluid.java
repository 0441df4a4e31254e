// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a fluid with a source and a flowing form that spreads on its ticks.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty f_75947_ = BlockStateProperties.f_61434_;
    public static final IntegerProperty f_75948_ = BlockStateProperties.f_61418_;
    private static final Direction[] SIDES = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    @Override
    protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) { builder.m_61104_(f_75947_); }

    public abstract Fluid m_5615_();

    public abstract Fluid m_5613_();

    protected abstract boolean m_6760_(Level level);

    protected abstract int m_6713_(LevelReader level);

    /** Forge (IForgeFluid). */
    public boolean canConvertToSource(FluidState state, Level level, BlockPos pos) { return m_6760_(level); }

    public FluidState m_75953_(int amount, boolean falling) {
        return m_5615_().m_76145_().m_61124_(f_75948_, amount).m_61124_(f_75947_, falling);
    }

    public FluidState m_76068_(boolean falling) { return m_5613_().m_76145_().m_61124_(f_75947_, falling); }

    /** The LiquidBlock level of a fluid state: 0 for a source, 8 - amount when flowing, +8 when falling. */
    protected static int m_76092_(FluidState state) {
        if (state.m_76170_()) return 0;
        return 8 - Math.min(state.m_76186_(), 8) + (state.m_61143_(f_75947_) ? 8 : 0);
    }

    /** Plain spreading: a flowing cell settles from its neighbours, then the fluid flows down, else sideways. */
    @Override
    protected void m_6292_(Level level, BlockPos pos, FluidState state) {
        // Unlike vanilla, which schedules a new tick after each change and spreads sideways only
        // toward the nearest drop, this sets blocks with no follow-up ticks and fills every open
        // side when the cell below cannot take fluid.
        if (!state.m_76170_()) {
            FluidState settled = newLiquid(level, pos, state);
            if (settled.m_76178_()) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                return;
            }
            if (settled != state) {
                level.m_7731_(pos, settled.m_76188_(), 3);
                state = settled;
            }
        }
        BlockPos below = pos.m_7495_();
        if (canFlowInto(level, below, 8)) {
            level.m_7731_(below, m_75953_(8, true).m_76188_(), 3);
            return;
        }
        int amount = state.m_61143_(f_75947_) ? 7 : state.m_76186_() - m_6713_(level);
        if (amount <= 0) return;
        for (Direction side : SIDES) {
            BlockPos to = pos.m_121945_(side);
            if (canFlowInto(level, to, amount)) level.m_7731_(to, m_75953_(amount, false).m_76188_(), 3);
        }
    }

    private FluidState newLiquid(Level level, BlockPos pos, FluidState state) {
        int best = 0, sources = 0;
        for (Direction side : SIDES) {
            FluidState near = level.m_6425_(pos.m_121945_(side));
            if (near.m_76152_().m_6212_(this) || near.m_76152_().m_6212_(m_5615_()) || near.m_76152_().m_6212_(m_5613_())) {
                if (near.m_76170_()) sources++;
                best = Math.max(best, near.m_76186_());
            }
        }
        // Vanilla also needs a solid block or a source of the same fluid below before making a
        // source; no such check is made here.
        if (sources >= 2 && canConvertToSource(state, level, pos)) return m_76068_(false);
        FluidState above = level.m_6425_(pos.m_7494_());
        if (!above.m_76178_() && (above.m_76152_().m_6212_(m_5615_()) || above.m_76152_().m_6212_(m_5613_()))) return m_75953_(8, true);
        int amount = best - m_6713_(level);
        return amount <= 0 ? Fluids.f_76191_.m_76145_() : m_75953_(amount, false);
    }

    private boolean canFlowInto(Level level, BlockPos pos, int amount) {
        BlockState there = level.m_8055_(pos);
        FluidState fluid = there.m_60819_();
        if (fluid.m_76178_()) return there.m_60795_() || there.m_247087_();
        boolean same = fluid.m_76152_().m_6212_(m_5615_()) || fluid.m_76152_().m_6212_(m_5613_());
        return same && !fluid.m_76170_() && fluid.m_76186_() < amount;
    }
}
