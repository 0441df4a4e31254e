/*
 * Checks the mod's guide book screen and the LivreEssai routine that captures it. The first test
 * uses the book on a server player, where no screen opens, and then on a client player, drawing
 * each double page to collect its texts. The second drives client ticks through
 * Demarrage.finDeTickClient. With livre_essai.txt present, the title screen loads the named world,
 * the book opens, one screenshot is taken per double page, and the game stops. nouveauDepart
 * resets the static state of LivreEssai by reflection before each run and again at the end.
 */
package com.dramezo.livre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.Demarrage;
import org.junit.jupiter.api.Test;

class LivreTest {

    @Test
    void leLivreSOuvreCoteClientEtMontreChaqueDoublePage() {
        Demarrage.demarrer();
        Minecraft jeu = Minecraft.m_91087_();
        // Clears any screen left by an earlier test, so the null check below shows that the server
        // use opened nothing.
        jeu.m_91152_(null);
        // Côté serveur, le livre n'ouvre rien.
        ServerPlayer serveur = Essai.joueur(Essai.monde(), new BlockPos(0, 5, 0));
        serveur.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Dramezo.LIVRE.get()));
        serveur.m_21120_(InteractionHand.MAIN_HAND).m_41682_(serveur.m_284548_(), serveur, InteractionHand.MAIN_HAND);
        assertNull(jeu.f_91080_);

        LocalPlayer joueur = client(jeu);
        joueur.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Dramezo.LIVRE.get()));
        joueur.m_21120_(InteractionHand.MAIN_HAND).m_41682_(jeu.f_91073_, joueur, InteractionHand.MAIN_HAND);
        // The client use must leave a LivreEcran as the current screen; otherwise the cast fails.
        LivreEcran livre = (LivreEcran) jeu.f_91080_;
        // Six pages dans pages.txt : trois doubles, chaque page une fois avec son pied « n / 6 ».
        assertEquals(3, livre.doubles());
        // Texts from every double page are gathered in drawing order, so the indexOf check below
        // compares page order.
        List<String> lu = new ArrayList<>();
        for (int i = 0; i < livre.doubles(); i++) {
            livre.montrer(i);
            GuiGraphics g = new GuiGraphics();
            livre.m_88315_(g, 0, 0, 0);
            for (GuiGraphics.Text t : g.texts) lu.add(t.text());
        }
        // Each footer from '1 / 6' to '6 / 6' must appear exactly once across all doubles, so no
        // page is shown twice or left out.
        for (int page = 1; page <= 6; page++) assertEquals(1, lu.stream().filter(("" + (page) + " / 6")::equals).count());
        assertTrue(lu.containsAll(List.of("Le pétrole de Dramezo", "Extraire le brut", "Distiller", "Le carburant")), lu.toString());
        assertTrue(lu.indexOf("Le pétrole de Dramezo") < lu.indexOf("Le carburant"));
        // Un numéro hors bornes ramène à la dernière double page.
        livre.montrer(99);
        GuiGraphics g = new GuiGraphics();
        livre.m_88315_(g, 0, 0, 0);
        // With 3 doubles, 99 falls back to the last one, pages 5 and 6, so '6 / 6' is shown and '1
        // / 6' is not.
        assertTrue(g.allText().contains("6 / 6") && !g.allText().contains("1 / 6"), g.allText());
    }

    @Test
    void lEssaiDuLivreChargeLeMondeEtCaptureChaqueDoublePage() throws Exception {
        Demarrage.demarrer();
        Minecraft jeu = Minecraft.m_91087_();
        // The file is looked for in the working directory, and the finally block deletes it so
        // later tests start without it.
        Path fichier = Path.of("livre_essai.txt");
        try {
            // Sans fichier, rien ne se passe.
            nouveauDepart(jeu);
            client(jeu);
            // A hundred ticks with no file leave no screen open.
            for (int i = 0; i < 100; i++) Demarrage.finDeTickClient();
            assertNull(jeu.f_91080_);

            // The file's first line names the world to load.
            Files.writeString(fichier, "Monde d'essai\n");
            nouveauDepart(jeu);
            jeu.m_91152_(new TitleScreen());
            // One tick on the title screen is enough to request the named world, which is recorded
            // last in WorldOpenFlows.LOADS.
            Demarrage.finDeTickClient();
            assertEquals("Monde d'essai", WorldOpenFlows.LOADS.get(WorldOpenFlows.LOADS.size() - 1));
            assertFalse(jeu.f_91066_.f_92126_);
            // Le monde chargé : le livre s'ouvre au tick 60, une double page tous les 10 ticks, puis le jeu s'arrête.
            client(jeu);
            // avant marks the current screenshot count, so only captures from this run are
            // compared.
            int avant = Screenshot.TAKEN.size();
            for (int i = 0; i < 60; i++) Demarrage.finDeTickClient();
            assertTrue(jeu.f_91080_ instanceof LivreEcran);
            // Ticks 61 to 99 keep the game running, and tick 100, forty ticks after the book
            // opened, stops it.
            for (int i = 0; i < 39; i++) Demarrage.finDeTickClient();
            assertTrue(jeu.running);
            Demarrage.finDeTickClient();
            assertFalse(jeu.running);
            List<String> captures = Screenshot.TAKEN.subList(avant, Screenshot.TAKEN.size()).stream().map(f -> f.getName()).toList();
            // One capture per double page, named livre_ followed by a two-digit number.
            assertEquals(List.of("livre_01.png", "livre_02.png", "livre_03.png"), captures);
        } finally {
            Files.deleteIfExists(fichier);
            // Also reset after the run, so a stopped game or leftover flags do not leak into other
            // tests.
            nouveauDepart(jeu);
        }
    }

    /**
     * Each call makes a fresh client level and a player named Joueur, and installs both in the
     * game.
     */
    private static LocalPlayer client(Minecraft jeu) {
        ClientLevel niveau = new ClientLevel(1);
        jeu.f_91073_ = niveau;
        jeu.f_91074_ = new LocalPlayer(niveau, "Joueur");
        return jeu.f_91074_;
    }

    /** Un nouveau lancement du jeu : LivreEssai ne regarde le fichier qu'au premier tick. */
    private static void nouveauDepart(Minecraft jeu) throws ReflectiveOperationException {
        // Each listed static field goes back to its start value: null for a Boolean, false for a
        // boolean, and 0 otherwise. A new state field in LivreEssai must be added here, or it
        // keeps its value across runs.
        for (String champ : new String[]{"actif", "ouvert", "tick", "attente", "numero"}) {
            var f = LivreEssai.class.getDeclaredField(champ);
            f.setAccessible(true);
            f.set(null, f.getType() == Boolean.class ? null : f.getType() == boolean.class ? (Object) false : (Object) 0);
        }
        // The game is also marked running, and its level, player and screen are cleared, as at a
        // fresh launch.
        jeu.running = true;
        jeu.f_91073_ = null;
        jeu.f_91074_ = null;
        jeu.m_91152_(null);
    }
}
