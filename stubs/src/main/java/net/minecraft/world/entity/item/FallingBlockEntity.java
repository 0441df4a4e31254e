// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a falling block.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    /** time */
    public int f_31942_;

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        super(EntityType.f_20450_, level);
        m_6034_(x, y, z);
    }

    /** fall: the block leaves its place and becomes a falling entity. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, state);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(entity);
        return entity;
    }

    /** setHurtsEntities */
    public void m_149656_(float damagePerDistance, int maxDamage) {
    }
}
