// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a dropped item lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.item = item;
    }

    /** getItem */
    public ItemStack m_32055_() {
        return item;
    }

    /** tick: Forge lets the item handle its entity first; an empty stack disappears. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!item.m_41619_() && item.m_41720_().onEntityItemUpdate(item, this)) return;
        if (item.m_41619_()) m_146870_();
    }
}
