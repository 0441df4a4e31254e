// Stand-in for the host (Minecraft 1.20.1 / Forge 47): water, source and flowing.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public abstract class WaterFluid extends FlowingFluid {
    @Override
    public Fluid m_5615_() { return Fluids.f_76192_; }

    @Override
    public Fluid m_5613_() { return Fluids.f_76193_; }

    @Override
    public Item m_6859_() { return BuiltInRegistries.of(Registries.f_256913_).m_7745_(new ResourceLocation("minecraft", "water_bucket")); }

    /**
     * Always true; vanilla reads the water source conversion game rule.
     */
    @Override
    protected boolean m_6760_(Level level) { return true; }

    @Override
    protected int m_6713_(LevelReader level) { return 1; }

    @Override
    public int m_6718_(LevelReader level) { return 5; }

    @Override
    protected BlockState m_5804_(FluidState state) { return Blocks.f_49990_.m_49966_().m_61124_(LiquidBlock.f_54688_, m_76092_(state)); }

    @Override
    public boolean m_6212_(Fluid fluid) { return fluid == Fluids.f_76193_ || fluid == Fluids.f_76192_; }

    public static class Source extends WaterFluid {
        @Override
        public int m_7430_(FluidState state) { return 8; }

        @Override
        public boolean m_7444_(FluidState state) { return true; }
    }

    public static class Flowing extends WaterFluid {
        @Override
        protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
            super.m_7180_(builder);
            builder.m_61104_(f_75948_);
        }

        @Override
        public int m_7430_(FluidState state) { return state.m_61143_(f_75948_); }

        @Override
        public boolean m_7444_(FluidState state) { return false; }
    }
}
