// Stand-in for the host (Minecraft 1.20.1 / Forge 47): BlockGetter, read access to blocks.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter {
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    FluidState m_6425_(BlockPos pos);
}
