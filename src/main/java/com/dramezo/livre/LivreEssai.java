package com.dramezo.livre;

import com.morecubic.port1201.ClientTickEvent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Essai automatique du livre : s'il existe un fichier livre_essai.txt a la racine du jeu, le client
 * charge depuis l'ecran-titre le monde dont il contient le nom, valide les ecrans de confirmation,
 * ouvre le livre, en capture chaque double page puis ferme le jeu. Sans ce fichier, rien ne se passe.
 */
public final class LivreEssai {
    private static final Path FICHIER = Path.of("livre_essai.txt");
    private static Boolean actif;
    private static boolean ouvert;
    private static int tick;
    private static int attente;
    private static int numero;

    private LivreEssai() {
    }

    @SubscribeEvent
    static void aChaqueTick(ClientTickEvent.Post evenement) {
        // Checked once, on the first tick. Creating the file later in the session has no effect.
        if (actif == null)
            actif = Files.exists(FICHIER);
        if (!actif)
            return;
        Minecraft jeu = Minecraft.m_91087_();
        // Le jeu ne doit pas se mettre en pause quand la fenetre perd le focus.
        jeu.f_91066_.f_92126_ = false;
        if (jeu.f_91074_ == null) {
            // ouvert keeps the world load to a single attempt, even if the title screen comes
            // back.
            if (jeu.f_91080_ instanceof TitleScreen && !ouvert) {
                ouvert = true;
                try {
                    jeu.m_231466_().m_233133_(jeu.f_91080_,
                            Files.readString(FICHIER).trim());
                } catch (Exception e) {
                    // An unreadable file or a failed load ends the run with the same call used to
                    // finish it.
                    jeu.m_91395_();
                }
            } else if (jeu.f_91080_ != null && ++attente % 40 == 0) {
                // Chargement automatique du monde : on clique un bouton de confirmation, jamais
                // ceux de sauvegarde (backup) ni d'annulation.
                for (GuiEventListener e : jeu.f_91080_.m_6702_()) {
                    // The scan runs only every 40 ticks. The first matching button is clicked, and
                    // "load" must match exactly.
                    if (e instanceof Button b) {
                        String t = b.m_6035_().getString().toLowerCase(Locale.ROOT);
                        if ((t.contains("proceed") || t.contains("continue") || t.contains("yes")
                                || t.equals("load")) && !t.contains("backup") && !t.contains("cancel")) {
                            b.m_5691_();
                            break;
                        }
                    }
                }
            }
            return;
        }
        // tick counts only ticks with a player, so the timings start once the world is joined.
        tick++;
        if (tick == 60)
            LivreEcran.ouvrir("moreindustry_petrol");
        // The first pass comes at tick 70. With three double pages: 70 shows 0, 80 saves livre_01
        // and shows 1, 90 saves livre_02 and shows 2, and 100 saves livre_03 and closes.
        if (tick > 60 && (tick - 60) % 10 == 0 && jeu.f_91080_ instanceof LivreEcran livre) {
            // La page montree au passage precedent a eu le temps d'etre dessinee : on la capture
            // avant de passer a la suivante.
            if (numero > 0)
                Screenshot.m_92295_(jeu.f_91069_, String.format("livre_%02d.png", numero), jeu.m_91385_(), m -> {});
            if (numero >= livre.doubles()) {
                jeu.m_91395_();
                return;
            }
            livre.montrer(numero++);
        }
        // Upper bound in case the book never opens or stops being the current screen.
        if (tick > 6000)
            jeu.m_91395_();
    }
}
