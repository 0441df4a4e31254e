// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the absence of fluid.
package net.minecraft.world.level.material;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class EmptyFluid extends Fluid {
    /**
     * Null here; vanilla returns the air item.
     */
    @Override
    public Item m_6859_() { return null; }

    @Override
    public int m_6718_(LevelReader level) { return 0; }

    @Override
    public boolean m_7444_(FluidState state) { return false; }

    @Override
    public int m_7430_(FluidState state) { return 0; }

    @Override
    protected BlockState m_5804_(FluidState state) { return Blocks.f_50016_.m_49966_(); }

    @Override
    protected boolean m_6759_() { return true; }
}
