package com.dramezo.block.entity;

import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;
import com.dramezo.item.ReservoirGranulesItem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Le réservoir : un seul rangement, limité à 300, pour une seule sorte
 * d'objet à la fois. Le clic droit dépose ce qu'on tient, ou reprend une
 * pile (tout le contenu en s'accroupissant).
 */
public class ReservoirBlockEntity extends BlockEntity {

    /** Un seul emplacement, qui n'accepte que ce qu'il contient déjà. */
    private final ItemStackHandler contenu = new ItemStackHandler(1) {

        @Override
        public int getSlotLimit(int quelle) {
            // The reservoir's capacity, also used in servir and dire. It is above an item's usual
            // stack size, so the slot holds more than one stack's worth.
            return ReservoirGranulesItem.CAPACITE;
        }

        @Override
        protected int getStackLimit(int quelle, ItemStack objet) {
            return getSlotLimit(quelle); // Forge bornerait sinon à la pile de l'objet (64)
        }

        @Override
        public ItemStack extractItem(int quelle, int combien, boolean simule) {
            // Forge bornerait aussi la reprise à la pile de l'objet : ici, jusqu'aux 300.
            ItemStack deja = getStackInSlot(quelle);
            int pris = Math.min(combien, deja.m_41613_());
            if (pris <= 0) {
                return ItemStack.f_41583_;
            }
            if (!simule) {
                setStackInSlot(quelle, ItemHandlerHelper.copyStackWithSize(deja, deja.m_41613_() - pris));
            }
            return ItemHandlerHelper.copyStackWithSize(deja, pris);
        }

        @Override
        public boolean isItemValid(int quelle, ItemStack objet) {
            // Vide, tout est accepté ; sinon seulement le même objet.
            ItemStack deja = getStackInSlot(0);
            // The stack must be the same item with the same tags; anything else is refused while
            // the slot has content.
            return deja.m_41619_() || ItemStack.m_150942_(deja, objet);
        }

        @Override
        protected void onContentsChanged(int quelle) {
            ReservoirBlockEntity.this.m_6596_();
            // Only the server sends the block update, so clients refresh the shown content.
            if (ReservoirBlockEntity.this.f_58857_ != null && !ReservoirBlockEntity.this.f_58857_.m_5776_()) {
                ReservoirBlockEntity.this.f_58857_.m_7260_(ReservoirBlockEntity.this.f_58858_, ReservoirBlockEntity.this.m_58900_(), ReservoirBlockEntity.this.m_58900_(), 3);
            }
        }
    };

    public ReservoirBlockEntity(BlockPos ou, BlockState etat) {
        super(Dramezo.RESERVOIR_BE.get(), ou, etat);
    }

    // ────────────────────────────────────────────────────────────
    // Le contenu
    // ────────────────────────────────────────────────────────────

    public ItemStackHandler contenu() {
        return contenu;
    }

    public ItemStack dedans() {
        return contenu.getStackInSlot(0);
    }

    // ────────────────────────────────────────────────────────────
    // Les mains
    // ────────────────────────────────────────────────────────────

    /**
     * Clic droit : déposer ce qu'on tient (autant qu'il en entre), ou, main
     * vide, reprendre une pile du contenu — tout le contenu en s'accroupissant.
     */
    public InteractionResult servir(Level monde, Player joueur, InteractionHand main) {
        ItemStack tenu = joueur.m_21120_(main);
        if (monde.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (!tenu.m_41619_()) {
            // A copy is inserted so the held stack is not changed through the handler. An
            // unchanged count then means nothing went in.
            ItemStack reste = contenu.insertItem(0, tenu.m_41777_(), false);
            if (reste.m_41613_() == tenu.m_41613_()) {
                dire(joueur);
                return InteractionResult.CONSUME;
            }
            // The hand keeps only what did not fit.
            joueur.m_21008_(main, reste);
            monde.m_5594_(null, f_58858_, SoundEvents.f_12334_, SoundSource.BLOCKS, 0.6f, 1.4f);
            dire(joueur);
            return InteractionResult.CONSUME;
        }
        // Sneaking asks for up to 300, the whole slot; otherwise the request is one stack of the
        // stored item. An empty slot yields empty, which is handled below.
        int combien = joueur.m_6144_() ? ReservoirGranulesItem.CAPACITE : dedans().m_41741_();
        ItemStack pris = contenu.extractItem(0, combien, false);
        if (pris.m_41619_()) {
            dire(joueur);
            return InteractionResult.CONSUME;
        }
        // The taken stack may be larger than one stack of the item, so it is handed over in
        // portions of at most one stack each. A portion the inventory refuses is dropped at the
        // player. Each split shrinks pris, so the loop ends.
        while (!pris.m_41619_()) {
            ItemStack part = pris.m_41620_(Math.min(pris.m_41613_(), pris.m_41741_()));
            if (!joueur.m_150109_().m_36054_(part)) {
                joueur.m_36176_(part, false);
            }
        }
        monde.m_5594_(null, f_58858_, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.6f, 1.1f);
        dire(joueur);
        return InteractionResult.CONSUME;
    }

    private void dire(Player joueur) {
        ItemStack dedans = dedans();
        joueur.m_5661_(dedans.m_41619_()
                ? Component.m_237115_("message.moreindustry_petrol.reservoir.vide")
                : Component.m_237110_("message.moreindustry_petrol.reservoir.contenu", dedans.m_41786_(), dedans.m_41613_(), ReservoirGranulesItem.CAPACITE), true);
    }

    // ────────────────────────────────────────────────────────────
    // Sauvegarde et synchronisation
    // ────────────────────────────────────────────────────────────

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        contenu.deserializeNBT(etiquette.m_128469_("contenu"));
        // Une pile sauvée n'a qu'un octet pour Count (300 s'y relit 44) : le nombre est gardé à part.
        if (etiquette.m_128441_("nombre")) {
            dedans().m_41764_(etiquette.m_128451_("nombre"));
        }
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("contenu", contenu.serializeNBT());
        etiquette.m_128405_("nombre", dedans().m_41613_());
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
