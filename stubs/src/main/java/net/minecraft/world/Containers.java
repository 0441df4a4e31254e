// Stand-in for the host (Minecraft 1.20.1 / Forge 47): dropping stacks into the level.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    /** dropItemStack: the stack leaves as item entities (at most a stack's max count each). */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.m_41619_()) {
            ItemEntity entity = new ItemEntity(level, x, y, z, stack.m_41620_(stack.m_41741_()));
            level.m_7967_(entity);
        }
    }
}
