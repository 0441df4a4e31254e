/*
 * Opens the distillation column's control screen the way the client would, then checks what it
 * shows and that its purge button reaches the block entity. The server opens the menu when the
 * column is used with an empty hand. The test then sets up a client level, player and game mode by
 * hand and feeds the recorded open request to MenuScreens.open. With no network running,
 * synchroniser copies the server menu's data slots into the client menu, and it must be called
 * again after each server-side change before drawing.
 */
package com.dramezo.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.dramezo.block.entity.ColonneBlockEntity;
import com.mojang.blaze3d.vertex.BufferUploader;

import java.text.NumberFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;
import org.junit.jupiter.api.Test;

class PanneauScreenTest {

    /** Ce que les paquets de données du menu portent au client : chaque jauge du serveur. */
    private static void synchroniser(AbstractContainerMenu serveur, AbstractContainerMenu client) {
        // Only the first data-slot container is copied, index by index, so every gauge the screen
        // reads must live in dataSlots.get(0). The client menu needs at least as many slots as the
        // server's.
        var source = serveur.dataSlots.get(0);
        for (int i = 0; i < source.m_6499_(); i++) client.dataSlots.get(0).m_8050_(i, source.m_6413_(i));
    }

    /**
     * x and y are relative to the corner given by gauche() and haut(), so the coordinates in the
     * test follow the panel layout. The draw uses partial tick 0.
     */
    private static GuiGraphics dessiner(PanneauScreen ecran, int x, int y) {
        GuiGraphics g = new GuiGraphics();
        ecran.m_88315_(g, ecran.gauche() + x, ecran.haut() + y, 0);
        return g;
    }

    @Test
    void lePanneauDeLaColonneMontreSesJaugesEtSonBoutonChangeLaPurge() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(8, 5, 11));
        Essai.poser(joueur, new ItemStack(Dramezo.COLONNE_OBJET.get()), new BlockPos(8, 4, 8));
        BlockPos colonne = new BlockPos(8, 5, 8);
        joueur.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Dramezo.SEAU_DE_BRUT.get()));
        // One bucket of crude is poured first, so the panel has 1000 mB to show out of 16000.
        Essai.cliquer(joueur, InteractionHand.MAIN_HAND, colonne, Direction.SOUTH);
        // Main vide : le panneau s'ouvre côté serveur.
        joueur.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Essai.cliquer(joueur, InteractionHand.MAIN_HAND, colonne, Direction.SOUTH);
        // lastOpened holds the open request the server just issued, carrying its menu type,
        // container id, title and extra data.
        NetworkHooks.OpenScreen ouvert = NetworkHooks.lastOpened;
        assertEquals(Dramezo.PANNEAU_MENU.get(), ouvert.type());

        // Le client bâtit son menu du paquet d'ouverture et l'écran que le mod a lié au type.
        Minecraft jeu = Minecraft.m_91087_();
        ClientLevel niveau = new ClientLevel(1);
        // MenuScreens.open needs a client level, a local player and a game mode in place. The game
        // mode is built on the server player, so the button click below reaches the server menu.
        jeu.f_91073_ = niveau;
        jeu.f_91074_ = new LocalPlayer(niveau, "Essai");
        jeu.f_91072_ = new MultiPlayerGameMode(joueur);
        MenuScreens.open(ouvert.type(), jeu, ouvert.containerId(), ouvert.title(), ouvert.extraData());
        // The opened screen is read back from the game's current screen and must be a
        // PanneauScreen.
        PanneauScreen ecran = (PanneauScreen) jeu.f_91080_;
        synchroniser(joueur.f_36096_, ecran.m_6262_());

        // Souris sur la grande jauge de brut (5, 10) : titre et info-bulle ; le brut couvre toute la largeur de son sprite.
        BufferUploader.DRAWN.clear();
        GuiGraphics g = dessiner(ecran, 10, 20);
        assertEquals(1f, Essai.partDuSprite(Dramezo.BRUT.get(), BufferUploader.DRAWN.get(0).vertices()), 1e-4f);
        assertTrue(g.allText().contains("Colonne de distillation"), g.allText());
        // Tooltip numbers use the default integer NumberFormat, so the expected text follows the
        // machine's locale grouping for 1000 and 16000.
        NumberFormat nombres = NumberFormat.getIntegerInstance();
        assertEquals("Dramezo brut : " + nombres.format(1000) + " / " + nombres.format(16000) + " mB", g.tooltips.get(0).lines().get(0).getString());

        // Le bouton de purge du diesel (68, 70) atteint la colonne par clickMenuButton.
        ColonneBlockEntity machine = (ColonneBlockEntity) monde.m_7702_(colonne);
        // A click at (72, 74) falls inside the button and must be consumed. It sets DONNEE_MODES
        // on the server block entity to EVACUER_EXCES with no packet in between.
        assertTrue(ecran.m_6375_(ecran.gauche() + 72, ecran.haut() + 74, 0));
        assertEquals(ColonneBlockEntity.EVACUER_EXCES, machine.jauges().m_6413_(ColonneBlockEntity.DONNEE_MODES));
        // The client menu keeps old values until synced, so without this call the tooltip below
        // would still show the previous mode.
        synchroniser(joueur.f_36096_, ecran.m_6262_());
        g = dessiner(ecran, 72, 74);
        assertEquals("Vidange : trop-plein seulement", g.tooltips.get(0).lines().get(0).getString());
        // Un clic ailleurs ne change rien.
        ecran.m_6375_(ecran.gauche() + 150, ecran.haut() + 5, 0);
        // The click's return value is ignored; only the machine's mode is checked.
        assertEquals(ColonneBlockEntity.EVACUER_EXCES, machine.jauges().m_6413_(ColonneBlockEntity.DONNEE_MODES));
    }
}
