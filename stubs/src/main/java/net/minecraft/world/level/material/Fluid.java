// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a fluid, with its fluid states.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.fluids.FluidType;

public abstract class Fluid {
    protected final StateDefinition<Fluid, FluidState> f_76108_;
    private FluidState defaultFluidState;
    private FluidType defaultType;

    protected Fluid() {
        StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
        m_7180_(builder);
        f_76108_ = builder.m_61101_(Fluid::m_76145_, FluidState::new);
        m_76142_(f_76108_.m_61090_());
    }

    protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) { }

    public StateDefinition<Fluid, FluidState> m_76144_() { return f_76108_; }

    protected final void m_76142_(FluidState state) { defaultFluidState = state; }

    public final FluidState m_76145_() { return defaultFluidState; }

    public abstract Item m_6859_();

    public abstract int m_6718_(LevelReader level);

    public abstract boolean m_7444_(FluidState state);

    public abstract int m_7430_(FluidState state);

    protected abstract BlockState m_5804_(FluidState state);

    protected boolean m_6759_() { return false; }

    /** Runs a scheduled fluid tick at pos (the level calls it through FluidState.m_76163_). */
    protected void m_6292_(Level level, BlockPos pos, FluidState state) { }

    public boolean m_6212_(Fluid fluid) { return fluid == this; }

    public boolean m_205067_(TagKey<Fluid> tag) { return TagLoader.contains(tag, BuiltInRegistries.of(Registries.f_256808_).m_7981_(this)); }

    /** Forge (IForgeFluid): the fluid's type; vanilla fluids get a plain one. */
    public FluidType getFluidType() {
        // Builds a separate plain type per fluid; Forge gives vanilla fluids its shared empty,
        // water or lava types.
        if (defaultType == null) defaultType = new FluidType(FluidType.Properties.create());
        return defaultType;
    }

    @Override
    public String toString() {
        Object id = BuiltInRegistries.of(Registries.f_256808_).m_7981_(this);
        return "Fluid{" + id + "}";
    }
}
