package com.dramezo.menu;

import com.dramezo.Dramezo;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkHooks;

/**
 * Le menu d'un panneau de machine : rien a deposer, juste l'inventaire du joueur. L'etat de la
 * machine voyage par ses jauges (ContainerData) et les boutons par clickMenuButton ; cote client,
 * une simple liste d'entiers suffit (sa taille vient du type de panneau).
 */
public class PanneauMenu extends AbstractContainerMenu {
    private final Panneau panneau;
    @Nullable
    private final BlockEntity machine;
    private final ContainerData jauges;

    /** Construction cote client (paquet d'ouverture : position puis ordinal du panneau). */
    public PanneauMenu(int numero, Inventory poches, FriendlyByteBuf tampon) {
        // Reads the position and then the ordinal, in the order ouvrir writes them. An ordinal
        // outside values() throws.
        this(numero, poches, tampon.m_130135_(), Panneau.values()[tampon.m_130242_()]);
    }

    private PanneauMenu(int numero, Inventory poches, BlockPos ou, Panneau panneau) {
        // The client block entity may be null or of another type. The gauges here are a plain list
        // sized by the panel.
        this(numero, poches, panneau, poches.f_35978_.m_9236_().m_7702_(ou), new SimpleContainerData(panneau.donnees()));
    }

    /** Construction cote serveur : jauges reelles de la machine. */
    public PanneauMenu(int numero, Inventory poches, PanneauMachine machine) {
        this(numero, poches, machine.panneau(), (BlockEntity) machine, machine.jauges());
    }

    private PanneauMenu(int numero, Inventory poches, Panneau panneau, @Nullable BlockEntity machine, ContainerData jauges) {
        super(Dramezo.PANNEAU_MENU.get(), numero);
        this.panneau = panneau;
        this.machine = machine;
        this.jauges = jauges;
        // L'inventaire du joueur, celui dont tous les autres menus se contentent.
        for (int rangee = 0; rangee < 3; rangee++)
            for (int case_ = 0; case_ < 9; case_++)
                m_38897_(new Slot(poches, case_ + rangee * 9 + 9, 8 + case_ * 18, 94 + rangee * 18));
        // The rows above use indices 9..35, so row 1, column 2 is index 20 at (44, 112). The
        // hotbar, indices 0..8, sits alone at y 152.
        for (int case_ = 0; case_ < 9; case_++)
            m_38897_(new Slot(poches, case_, 8 + case_ * 18, 152));
        // Added after the slots. On the client the list has panneau.donnees() entries, matching
        // the machine.
        m_38884_(jauges);
    }

    /** Ouvre le panneau d'une machine (cote serveur). */
    public static void ouvrir(Player joueur, PanneauMachine machine) {
        // Requires the machine to be a BlockEntity and the player a ServerPlayer.
        BlockEntity bloc = (BlockEntity) machine;
        NetworkHooks.openScreen((ServerPlayer) joueur, new SimpleMenuProvider(
                (numero, poches, qui) -> new PanneauMenu(numero, poches, machine),
                Component.m_237115_(machine.panneau().titre())),
                tampon -> {
                    // Position first, then ordinal: the client constructor reads them in this
                    // order.
                    tampon.m_130064_(bloc.m_58899_());
                    tampon.m_130130_(machine.panneau().ordinal());
                });
    }

    public Panneau panneau() {
        return panneau;
    }

    /** L'entier de rang donne du panneau (0 pour un rang negatif). */
    public int donnee(int rang) {
        // Only negative ranks are guarded. A rank of donnees() or more is passed to the list as
        // is.
        return rang < 0 ? 0 : jauges.m_6413_(rang);
    }

    @Override
    public boolean m_6366_(Player joueur, int bouton) {
        // On the client the machine may be missing or not a PanneauMachine. Negative buttons are
        // refused.
        if (machine instanceof PanneauMachine panneauMachine && bouton >= 0) {
            panneauMachine.boutonPanneau(joueur, bouton);
            return true;
        }
        return false;
    }

    @Override
    public ItemStack m_7648_(Player joueur, int quelle) {
        // There is nothing to deposit, so every quick move yields the empty stack.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player joueur) {
        // False whenever the machine is absent, which the client lookup allows, or flagged by
        // m_58901_.
        return machine != null && !machine.m_58901_() && joueur.m_20238_(machine.m_58899_().m_252807_()) <= 144.0;
    }
}
