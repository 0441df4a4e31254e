// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a player's inventory (36 slots, hotbar 0..8, one offhand).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    private ItemStack offhand = ItemStack.f_41583_;
    /** selected */
    public int f_35977_;
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getSelected */
    public ItemStack m_36056_() {
        return items.get(f_35977_);
    }

    /** Stand-in: the offhand stack. */
    public ItemStack offhand() {
        return offhand;
    }

    /** Stand-in: sets the offhand stack. */
    public void setOffhand(ItemStack stack) {
        offhand = stack;
    }

    /** add: merges into like stacks, then empty slots; a creative player swallows the rest. True only when
     * all of it went in: otherwise the stack holds the remainder. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
                ItemStack here = items.get(i);
                if (pass == 0 && !here.m_41619_() && ItemStack.m_150942_(here, stack)) {
                    int moved = Math.min(stack.m_41613_(), here.m_41741_() - here.m_41613_());
                    if (moved > 0) {
                        here.m_41769_(moved);
                        stack.m_41774_(moved);
                    }
                } else if (pass == 1 && here.m_41619_()) {
                    int moved = Math.min(stack.m_41613_(), stack.m_41741_());
                    items.set(i, stack.m_41620_(moved));
                }
            }
        }
        if (!stack.m_41619_() && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41619_();
    }

    /** Stand-in: ticks every stack (Item#inventoryTick), as the player's tick does. */
    public void tick() {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).m_41619_()) {
                items.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
            }
        }
        if (!offhand.m_41619_()) offhand.m_41666_(f_35978_.m_9236_(), f_35978_, 0, false);
        for (int i = 0; i < items.size(); i++) if (items.get(i).m_41619_()) items.set(i, ItemStack.f_41583_);
        if (offhand.m_41619_()) offhand = ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot == items.size() ? offhand : items.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot == items.size()) offhand = stack;
        else items.set(slot, stack);
    }
}
