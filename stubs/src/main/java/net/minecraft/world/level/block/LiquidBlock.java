// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the block of a flowing fluid.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LiquidBlock extends Block {
    public static final IntegerProperty f_54688_ = BlockStateProperties.f_61422_;
    private final Supplier<? extends FlowingFluid> supplier;

    public LiquidBlock(FlowingFluid fluid, Properties properties) {
        this(() -> fluid, properties);
    }

    public LiquidBlock(Supplier<? extends FlowingFluid> fluid, Properties properties) {
        super(properties.liquid());
        this.supplier = fluid;
        m_49959_(f_49792_.m_61090_().m_61124_(f_54688_, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54688_); }

    /** Forge. */
    public FlowingFluid getFluid() { return supplier.get(); }

    @Override
    public FluidState m_5888_(BlockState state) {
        int level = state.m_61143_(f_54688_);
        FlowingFluid fluid = getFluid();
        if (level == 0) return fluid.m_76068_(false);
        return level < 8 ? fluid.m_75953_(8 - level, false) : fluid.m_75953_(8, true);
    }

    /**
     * Collision is always empty here; the game can give a solid shape to entities above the fluid
     * that are able to stand on it.
     */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) { return List.of(); }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        // This schedules a fluid tick every time, here and in m_6861_. The game first runs
        // shouldSpreadLiquid, which for lava can harden the block beside water and then skip the
        // tick.
        level.m_186469_(pos, state.m_60819_().m_76152_(), getFluid().m_6718_(level));
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos from, boolean moving) {
        level.m_186469_(pos, state.m_60819_().m_76152_(), getFluid().m_6718_(level));
    }
}
