// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Explosion, plain: every block in the radius is blown.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final BlockInteraction interaction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius, boolean fire,
            BlockInteraction interaction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.interaction = interaction;
    }

    /** explode: gathers the non-air blocks within the radius. */
    public void m_46061_() {
        if (interaction == BlockInteraction.KEEP) {
            return;
        }
        // Every non-air block in the sphere is taken here, with no blast resistance, no harm to
        // entities and no knockback, unlike the game's rays.
        int r = (int) Math.ceil(radius);
        BlockPos center = BlockPos.m_274561_(x, y, z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    double ddx = pos.m_123341_() + 0.5 - x, ddy = pos.m_123342_() + 0.5 - y, ddz = pos.m_123343_() + 0.5 - z;
                    if (ddx * ddx + ddy * ddy + ddz * ddz <= radius * radius && !level.m_8055_(pos).m_60795_()) {
                        toBlow.add(pos);
                    }
                }
            }
        }
    }

    /** finalizeExplosion: drops what may drop, then hands each block to its onBlockExploded hook. */
    public void m_46075_(boolean particles) {
        if (level.m_5776_()) {
            return;
        }
        for (BlockPos pos : toBlow) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) {
                continue;
            }
            Block block = state.m_60734_();
            // Each block drops on its own here; the game pools the drops of all blocks, and the
            // fire flag, which this stub ignores, places fire.
            if (block.canDropFromExplosion(state, level, pos, this)) {
                Block.m_49881_(state, level, pos, level.m_7702_(pos), source, ItemStack.f_41583_);
            }
            block.onBlockExploded(state, level, pos, this);
        }
    }

    public enum BlockInteraction {
        KEEP, DESTROY, DESTROY_WITH_DECAY
    }
}
