// Stand-in for the host (Minecraft 1.20.1 / Forge 47): an item (with Forge's IForgeItem hooks the project calls).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class Item implements ItemLike {
    /** BY_BLOCK: each block's item (filled by BlockItem). */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();
    private final int maxStackSize;
    @Nullable
    private String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** byBlock */
    public static Item m_41439_(Block block) {
        return f_41373_.getOrDefault(block, Items.f_41852_);
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** getMaxStackSize */
    public int m_41459_() {
        return maxStackSize;
    }

    /** getDescriptionId: "item.<ns>.<path>" of its registry id. */
    public String m_5524_() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
            // This returns a fixed text and caches nothing; in the game, an unregistered item gets
            // the id of air from the defaulted registry.
            if (id == null) return "item.unregistered";
            descriptionId = "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    /** getDescriptionId(stack) */
    public String m_5671_(ItemStack stack) {
        return m_5524_();
    }

    /** getName */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack));
    }

    /** useOn */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** use */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
    }

    /** isBarVisible */
    public boolean m_142522_(ItemStack stack) {
        // This is always false, with a fixed width of 13 and white below; the game shows the bar
        // for a damaged stack and sets its width and colour from the damage.
        return false;
    }

    /** getBarWidth */
    public int m_142158_(ItemStack stack) {
        return 13;
    }

    /** getBarColor */
    public int m_142159_(ItemStack stack) {
        return 0xFFFFFF;
    }

    /** Forge: capabilities a stack of this item carries; null for none. */
    @Nullable
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return null;
    }

    /** Forge: called each tick of the dropped item; true skips the rest of its update. */
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        return false;
    }

    /** Forge: false keeps the item from being dropped. */
    public boolean onDroppedByPlayer(ItemStack item, Player player) {
        return true;
    }

    @Override
    public String toString() {
        // This prints namespace:path, while the game prints only the path.
        return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this));
    }

    public static class Properties {
        int maxStackSize = 64;

        /** stacksTo */
        public Properties m_41487_(int max) {
            this.maxStackSize = max;
            return this;
        }

        /** craftRemainder */
        public Properties m_41495_(Item item) {
            // The remainder is ignored here; the game keeps it and hands it back when the item is
            // used up in crafting.
            return this;
        }
    }
}
