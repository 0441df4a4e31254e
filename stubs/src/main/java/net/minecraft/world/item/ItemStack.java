// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a stack of items: count, tag and Forge capabilities.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public final class ItemStack extends CapabilityProvider<ItemStack> {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0, null, false);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item, count, null);
    }

    /** Forge: a stack whose capabilities are read back from capNBT. */
    public ItemStack(ItemLike item, int count, @Nullable CompoundTag capNBT) {
        this(item == null ? null : item.m_5456_(), count, capNBT, true);
    }

    private ItemStack(@Nullable Item item, int count, @Nullable CompoundTag capNBT, boolean withCaps) {
        super(ItemStack.class);
        this.item = item;
        this.count = count;
        if (withCaps && item != null) {
            gatherCapabilities(item.initCapabilities(this, capNBT));
            if (capNBT != null) deserializeCaps(capNBT);
        }
    }

    /** of: reads a stack saved by save (Count read as a byte, as in 1.20.1). */
    public static ItemStack m_41712_(CompoundTag saved) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(saved.m_128461_("id")));
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, (byte) saved.m_128451_("Count"),
                saved.m_128441_("ForgeCaps") ? saved.m_128469_("ForgeCaps") : null);
        if (saved.m_128441_("tag")) stack.tag = saved.m_128469_("tag").m_6426_();
        return stack;
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag into) {
        into.m_128359_("id", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(m_41720_())));
        into.m_128365_("Count", ByteTag.m_128266_((byte) count)); // a byte, as in 1.20.1
        if (tag != null) into.m_128365_("tag", tag.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null && !caps.m_128456_()) into.m_128365_("ForgeCaps", caps);
        return into;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is(Item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow */
    public void m_41769_(int by) {
        m_41764_(count + by);
    }

    /** shrink */
    public void m_41774_(int by) {
        m_41769_(-by);
    }

    /** split: takes up to n off this stack. */
    public ItemStack m_41620_(int n) {
        int taken = Math.min(n, m_41613_());
        ItemStack part = m_255036_(taken);
        m_41774_(taken);
        return part;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    /** isStackable */
    public boolean m_41753_() {
        // Damage plays no part here; the game also keeps a damaged stack from stacking.
        return m_41741_() > 1;
    }

    /** copy (Forge: the capabilities travel with it) */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count, serializeCaps());
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** copyWithCount */
    public ItemStack m_255036_(int count) {
        if (m_41619_()) return f_41583_;
        ItemStack copy = m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        // Capabilities are not compared here; Forge also requires the two stacks' capabilities to
        // match.
        return java.util.Objects.equals(a.tag, b.tag);
    }

    /** getTag */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** setTag */
    public void m_41751_(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    /** getHoverName */
    public Component m_41786_() {
        // This stub does not read a custom name from the tag's display compound, unlike the game,
        // which shows it first.
        return m_41720_().m_7626_(this);
    }

    /** useOn */
    public InteractionResult m_41661_(UseOnContext context) {
        // This goes straight to the item; the game also applies adventure-mode placing rules and
        // awards the use statistic on success.
        return m_41720_().m_6225_(context);
    }

    /** use */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** inventoryTick */
    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
