package com.dramezo.livre;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * L'écran du livre d'un mod, montré par doubles pages.
 *
 * <p>Les pages sont lues dans la ressource {@code assets/<mod>/livre/pages.txt} : du texte
 * brut, les pages séparées par une ligne {@code ---}. La première ligne d'une page est son
 * titre ; une ligne vide sépare deux paragraphes ; le reste est coupé à la largeur de la page.
 */
public class LivreEcran extends Screen {
    /** Taille d'une page, en pixels d'écran. */
    private static final int LARGEUR = 196;
    private static final int HAUTEUR = 200;
    private static final int MARGE = 10;
    private static final int PAPIER = 0xFFF3E9D2;
    private static final int DOS = 0xFF6B4418;
    private static final int TITRE = 0x7A3E10;
    private static final int TEXTE = 0x3B2A1A;

    private final List<String[]> pages;
    private int courante;
    private Button precedente;
    private Button suivante;

    private LivreEcran(String mod, List<String[]> pages) {
        super(Component.m_237113_(mod));
        this.pages = pages;
    }

    /** Ouvre le livre du mod {@code mod} à sa première double page. */
    public static void ouvrir(String mod) {
        Minecraft.m_91087_().m_91152_(new LivreEcran(mod, lire(mod)));
    }

    /** Le nombre de doubles pages : deux pages chacune, la dernière parfois seule. */
    public int doubles() {
        return Math.max(1, (pages.size() + 1) / 2);
    }

    /** Montre la double page {@code numero}, ramené entre la première et la dernière. */
    public void montrer(int numero) {
        courante = Math.max(0, Math.min(doubles() - 1, numero));
        // The buttons exist only once the screen is shown; before that there is nothing to update.
        if (precedente != null) {
            precedente.f_93623_ = courante > 0;
            suivante.f_93623_ = courante < doubles() - 1;
        }
    }

    private static List<String[]> lire(String mod) {
        List<String[]> pages = new ArrayList<>();
        Optional<Resource> ressource = Minecraft.m_91087_().m_91098_()
                .m_213713_(new ResourceLocation(mod, "livre/pages.txt"));
        List<String> page = new ArrayList<>();
        if (ressource.isPresent()) {
            try (BufferedReader lecteur = ressource.get().m_215508_()) {
                for (String ligne = lecteur.readLine(); ligne != null; ligne = lecteur.readLine()) {
                    if (ligne.strip().equals("---")) {
                        ajouter(pages, page);
                        page = new ArrayList<>();
                    } else {
                        page.add(ligne.stripTrailing());
                    }
                }
            } catch (IOException illisible) {
                pages.clear();
                page.clear();
            }
        }
        ajouter(pages, page);
        // An empty or missing book still opens, on one page that says so.
        if (pages.isEmpty())
            pages.add(new String[] {mod, "Ce livre n'a pas de pages."});
        return pages;
    }

    private static void ajouter(List<String[]> pages, List<String> page) {
        // Blank lines around a page are dropped, so "---" may sit between blank lines.
        while (!page.isEmpty() && page.get(0).isBlank()) page.remove(0);
        while (!page.isEmpty() && page.get(page.size() - 1).isBlank()) page.remove(page.size() - 1);
        if (!page.isEmpty()) pages.add(page.toArray(String[]::new));
    }

    private int gauche() {
        return (this.f_96543_ - 2 * LARGEUR) / 2;
    }

    private int haut() {
        // The buttons take 24 pixels under the pages.
        return Math.max(0, (this.f_96544_ - HAUTEUR - 24) / 2);
    }

    @Override
    protected void m_7856_() {
        int bas = haut() + HAUTEUR + 4;
        precedente = this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> montrer(courante - 1))
                .m_252987_(gauche(), bas, 20, 20).m_253136_());
        suivante = this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> montrer(courante + 1))
                .m_252987_(gauche() + 2 * LARGEUR - 20, bas, 20, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Fermer"), b -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 - 40, bas, 80, 20).m_253136_());
        montrer(courante);
    }

    @Override
    public void m_88315_(GuiGraphics g, int sourisX, int sourisY, float partiel) {
        this.m_280273_(g);
        int x = gauche(), y = haut();
        g.m_280509_(x, y, x + 2 * LARGEUR, y + HAUTEUR, PAPIER);
        // The spine: a dark line between the two pages.
        g.m_280509_(x + LARGEUR - 1, y, x + LARGEUR + 1, y + HAUTEUR, DOS);
        for (int cote = 0; cote < 2; cote++) {
            int numero = 2 * courante + cote;
            if (numero < pages.size())
                page(g, pages.get(numero), numero, x + cote * LARGEUR, y);
        }
        super.m_88315_(g, sourisX, sourisY, partiel);
    }

    private void page(GuiGraphics g, String[] lignes, int numero, int x, int y) {
        int largeurTexte = LARGEUR - 2 * MARGE;
        int ligneY = y + MARGE;
        int dernier = y + HAUTEUR - MARGE - 2 * this.f_96547_.f_92710_;
        String titre = lignes[0];
        g.m_280056_(this.f_96547_, titre, x + (LARGEUR - this.f_96547_.m_92895_(titre)) / 2, ligneY, TITRE, false);
        ligneY += 2 * this.f_96547_.f_92710_;
        for (int i = 1; i < lignes.length; i++) {
            // Text that does not fit on the page is cut, never drawn over the page number.
            for (String morceau : couper(lignes[i], largeurTexte)) {
                if (ligneY > dernier) break;
                if (!morceau.isEmpty())
                    g.m_280056_(this.f_96547_, morceau, x + MARGE, ligneY, TEXTE, false);
                ligneY += this.f_96547_.f_92710_;
            }
        }
        String pied = (numero + 1) + " / " + pages.size();
        g.m_280056_(this.f_96547_, pied, x + (LARGEUR - this.f_96547_.m_92895_(pied)) / 2,
                y + HAUTEUR - MARGE - this.f_96547_.f_92710_, TITRE, false);
    }

    /** Coupe une ligne en morceaux qui tiennent dans {@code largeur}, entre les mots. */
    private List<String> couper(String ligne, int largeur) {
        List<String> morceaux = new ArrayList<>();
        // A blank line stays a blank line: it separates paragraphs.
        if (ligne.isBlank()) {
            morceaux.add("");
            return morceaux;
        }
        StringBuilder morceau = new StringBuilder();
        for (String mot : ligne.strip().split("\\s+")) {
            String essai = morceau.isEmpty() ? mot : morceau + " " + mot;
            if (morceau.isEmpty() || this.f_96547_.m_92895_(essai) <= largeur) {
                morceau.setLength(0);
                morceau.append(essai);
            } else {
                morceaux.add(morceau.toString());
                morceau.setLength(0);
                morceau.append(mot);
            }
        }
        morceaux.add(morceau.toString());
        return morceaux;
    }
}
