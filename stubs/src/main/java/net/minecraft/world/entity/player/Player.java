// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a player (abstract, as in the game; see ServerPlayer for the concrete one).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;

public abstract class Player extends LivingEntity {
    /** Stand-in: a message shown to the player (actionBar: above the hotbar rather than in the chat). */
    public record Message(Component text, boolean actionBar) {
    }

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /** inventoryMenu */
    public final InventoryMenu f_36095_;
    /** containerMenu */
    public AbstractContainerMenu f_36096_;
    /** Stand-in: every message displayed to this player, in order. */
    public final List<Message> messages = new ArrayList<>();

    /** Stand-in constructor (the game's takes a position, a rotation and a GameProfile). */
    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.f_36095_ = new InventoryMenu(this);
        this.f_36096_ = f_36095_;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.offhand();
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.m_6836_(inventory.f_35977_, stack);
        else inventory.setOffhand(stack);
    }

    /** interactOn: a right click on an entity (Forge's EntityInteract event first). */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        InteractionResult cancelled = ForgeHooks.onInteractEntity(this, entity, hand);
        if (cancelled != null) return cancelled;
        InteractionResult result = entity.m_6096_(this, hand);
        return result.m_19077_() ? result : InteractionResult.PASS;
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    /** drop: throws the stack from the eyes; null when empty. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + m_20192_() - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(entity);
        return entity;
    }

    /** closeContainer */
    public void m_6915_() {
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    /** tick: ticks the inventory's stacks. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        inventory.tick();
    }

    /** Stand-in: the messages' text, resolved. */
    public List<String> messageTexts() {
        return messages.stream().map(m -> m.text().getString()).toList();
    }
}
