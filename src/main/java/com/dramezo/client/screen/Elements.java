/*
 * Defines the widgets a panel screen draws. Each record implements Element, holds indices of
 * integer values that it reads through donnee on the screen's menu, and draws itself through
 * Dessin at an offset from the screen's gauche()/haut() origin. PanneauScreen walks one element
 * list three ways: to draw, to gather tooltip lines into one shared list, and to offer left clicks
 * until an element returns true. Tooltip and click handlers first test survole over the element's
 * own rectangle, so an element only adds lines or reacts when the cursor is inside it.
 */
package com.dramezo.client.screen;

import com.morecubic.port1201.Fluides;
import com.dramezo.Dramezo;
import com.dramezo.menu.PanneauMenu;

import java.text.NumberFormat;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;

public final class Elements {

    /**
     * Only nested types and a shared formatter live here, so the private constructor keeps the
     * class from being instantiated.
     */
    private Elements() {}

    /**
     * Shared integer formatter for tooltip quantities; it uses the default locale's grouping, so a
     * large number such as 12000 may print with a separator.
     */
    private static final NumberFormat NOMBRES = NumberFormat.getIntegerInstance();

    /** Un composant d'écran : il se dessine, ajoute ses lignes d'info-bulle, et répond (ou non) aux clics. */
    public interface Element {

        /**
         * Called for each element from the screen's background pass; record x and y are relative
         * to the panel, so implementations add gauche() and haut() before drawing.
         */
        void dessiner(GuiGraphics g, PanneauScreen ecran, int sourisX, int sourisY);

        /**
         * The default adds nothing; implementations append to the shared list, so several hovered
         * elements all contribute lines in list order.
         */
        default void infobulle(PanneauScreen ecran, double sourisX, double sourisY, List<Component> lignes) {}

        /**
         * Returning true stops the screen from offering the click to later elements and to the
         * container's own click handling.
         */
        default boolean clic(PanneauScreen ecran, double sourisX, double sourisY) {
            return false;
        }
    }

    /** Jauge de fluide 18×48, ou 18×60 si grande, remplie proportionnellement. */
    public record Jauge(int x, int y, boolean grande, int donnee, int capacite, Supplier<Fluid> fluide) implements Element {

        /**
         * This height must match the one Dessin.jauge draws for the same grande flag, or the hover
         * area and the drawn gauge disagree.
         */
        private int hauteur() {
            return grande ? 60 : 48;
        }

        @Override
        public void dessiner(GuiGraphics g, PanneauScreen ecran, int sourisX, int sourisY) {
            Dessin.jauge(g, ecran.gauche() + x, ecran.haut() + y, grande,
                    ecran.m_6262_().donnee(donnee), capacite, fluide.get());
        }

        @Override
        public void infobulle(PanneauScreen ecran, double sourisX, double sourisY, List<Component> lignes) {
            if (!ecran.survole(x, y, 18, hauteur(), sourisX, sourisY)) return;
            var menu = ecran.m_6262_();
            int quantite = menu.donnee(donnee);
            // A zero or negative amount shows the fluid name with the empty label instead of a
            // count out of the capacity.
            if (quantite <= 0) {
                // A one-unit FluidStack is built only to obtain the fluid's display name.
                lignes.add(Component.m_237110_("gui.moreindustry_petrol.stocke",
                        Fluides.getHoverName(new FluidStack(fluide.get(), 1)),
                        Component.m_237115_("gui.moreindustry_petrol.vide")));
            } else {
                lignes.add(Component.m_237110_("gui.moreindustry_petrol.stocke_mb",
                        Fluides.getHoverName(new FluidStack(fluide.get(), 1)),
                        NOMBRES.format(quantite), NOMBRES.format(capacite)));
            }
        }
    }

    /** Gros réservoir 18×60 : quantité répartie sur deux données de 15 bits, capacité selon le nombre de modules. */
    public record Reservoir(int x, int y, int bas, int haut, int modules, int fluide, int parModule) implements Element {

        /**
         * Rebuilds an amount split across two 15-bit values: haut = 3 and bas = 100 give (3 << 15)
         * | 100 = 98404. Masking bas with 0x7FFF keeps only its low 15 bits, so they cannot
         * overlap haut's part.
         */
        private int quantite(PanneauScreen ecran) {
            return (ecran.m_6262_().donnee(haut) << 15) | (ecran.m_6262_().donnee(bas) & 0x7FFF);
        }

        private int capacite(PanneauScreen ecran) {
            // A module count of 0 or less counts as one module, so with parModule = 8000 and 0
            // modules the capacity is 8000 rather than 0.
            return Math.max(1, ecran.m_6262_().donnee(modules)) * parModule;
        }

        /** Liquide d'après son rang : 0 ou moins pour vide (null), puis les coupes, puis le brut, sinon un fluide par défaut. */
        @Nullable
        private Fluid liquide(PanneauScreen ecran) {
            // With three COUPES, ranks 1 to 3 select those cuts, rank 4 selects BRUT, and rank 5
            // or more falls back to the default fluid.
            int rang = ecran.m_6262_().donnee(fluide);
            if (rang <= 0) return null;
            if (rang <= Dramezo.COUPES.size()) return Dramezo.COUPES.get(rang - 1).source().get();
            if (rang == Dramezo.COUPES.size() + 1) return Dramezo.BRUT.get();
            return Fluids.f_76193_;
        }

        @Override
        public void dessiner(GuiGraphics g, PanneauScreen ecran, int sourisX, int sourisY) {
            Fluid quoi = liquide(ecran);
            // With no liquid the gauge gets amount 0 and the default fluid, so it shows empty and
            // Dessin.jauge is never handed null.
            Dessin.jauge(g, ecran.gauche() + x, ecran.haut() + y, true,
                    quoi == null ? 0 : quantite(ecran), capacite(ecran), quoi == null ? Fluids.f_76193_ : quoi);
        }

        @Override
        public void infobulle(PanneauScreen ecran, double sourisX, double sourisY, List<Component> lignes) {
            if (!ecran.survole(x, y, 18, 60, sourisX, sourisY)) return;
            Fluid quoi = liquide(ecran);
            if (quoi == null) {
                lignes.add(Component.m_237115_("gui.moreindustry_petrol.vide"));
            } else {
                lignes.add(Component.m_237110_("gui.moreindustry_petrol.stocke_mb",
                        Fluides.getHoverName(new FluidStack(quoi, 1)),
                        NOMBRES.format(quantite(ecran)), NOMBRES.format(capacite(ecran))));
            }
            // The module line is added in both branches and uses the same clamp to at least one
            // module as capacite.
            lignes.add(Component.m_237110_("gui.moreindustry_petrol.modules",
                    Math.max(1, ecran.m_6262_().donnee(modules))));
        }
    }

    /** Flèche de progression 32×8 ; l'info-bulle montre aussi la chauffe s'il y a un champ de chauffe. */
    public record Fleche(int x, int y, int chauffe, int degres, int charge, int total, int marche) implements Element {

        /** État marche/arrêt : avec un champ dédié s'il y en a un, sinon on suit l'avance (> 0). */
        private boolean enMarche(PanneauScreen ecran) {
            // A negative marche index means there is no dedicated on/off field; then any charge
            // above zero counts as running.
            return marche >= 0
                    ? ecran.m_6262_().donnee(marche) != 0
                    : ecran.m_6262_().donnee(charge) > 0;
        }

        /** Degré de chauffe lu s'il y a un champ dédié, sinon 0. */
        private int degre(PanneauScreen ecran) {
            return chauffe >= 0 ? ecran.m_6262_().donnee(chauffe) : 0;
        }

        @Override
        public void dessiner(GuiGraphics g, PanneauScreen ecran, int sourisX, int sourisY) {
            // The fraction is charge / total, for example 40 of 160 gives 0.25. It is 0 when
            // stopped or when total is 0 or less, which also avoids dividing by zero.
            float part = enMarche(ecran) && total > 0
                    ? (float) ecran.m_6262_().donnee(charge) / total
                    : 0f;
            Dessin.fleche(g, ecran.gauche() + x, ecran.haut() + y, part);
        }

        @Override
        public void infobulle(PanneauScreen ecran, double sourisX, double sourisY, List<Component> lignes) {
            if (!ecran.survole(x, y, 32, 8, sourisX, sourisY)) return;
            // Heat is a percentage of the top level degres - 1: with degres = 5, level 2 gives
            // round(2 * 100 / 4) = 50. The degres > 1 test keeps that divisor positive.
            if (chauffe >= 0 && degres > 1) {
                lignes.add(Component.m_237110_("gui.moreindustry_petrol.chauffe",
                        Math.round(degre(ecran) * 100f / (degres - 1))));
            }
            // The percentage is capped at 100, so a charge of 200 with a total of 160 shows 100.
            lignes.add(enMarche(ecran)
                    ? Component.m_237110_("gui.moreindustry_petrol.avancement",
                            Math.round(Math.min(1f, (float) ecran.m_6262_().donnee(charge) / total) * 100f))
                    : Component.m_237115_("gui.moreindustry_petrol.arret"));
        }
    }

    /** Jauge de courant : barre 6×54, avec la consommation en info-bulle. */
    public record Courant(int x, int y, int donnee, int capacite, int conso) implements Element {

        @Override
        public void dessiner(GuiGraphics g, PanneauScreen ecran, int sourisX, int sourisY) {
            // The fill fraction is stored / capacite, for example 2500 of 10000 gives 0.25.
            Dessin.barreDeCourant(g, ecran.gauche() + x, ecran.haut() + y,
                    (float) ecran.m_6262_().donnee(donnee) / capacite);
        }

        @Override
        public void infobulle(PanneauScreen ecran, double sourisX, double sourisY, List<Component> lignes) {
            if (!ecran.survole(x, y, 6, 54, sourisX, sourisY)) return;
            int stocke = ecran.m_6262_().donnee(donnee);
            lignes.add(Component.m_237110_("gui.moreindustry_petrol.courant",
                    NOMBRES.format(stocke), NOMBRES.format(capacite)));
            lignes.add(Component.m_237110_("gui.moreindustry_petrol.consommation",
                    NOMBRES.format(conso)).m_130940_(ChatFormatting.GRAY));
            // The red warning appears when stored energy is below one consumption amount, for
            // example 30 stored with conso 40.
            if (stocke < conso) {
                lignes.add(Component.m_237115_("gui.moreindustry_petrol.sans_courant")
                        .m_130940_(ChatFormatting.RED));
            }
        }
    }

    /** Colonne du puits, 8 × hauteur, remplie selon une part de 0 à 100 ; une part négative signifie hors d'un puits. */
    public record Puits(int x, int y, int hauteur, int donnee) implements Element {

        @Override
        public void dessiner(GuiGraphics g, PanneauScreen ecran, int sourisX, int sourisY) {
            int gx = ecran.gauche() + x;
            int gy = ecran.haut() + y;
            // The frame is drawn every time, even when the column is empty or outside a well.
            Dessin.cadre(g, gx, gy, 8, hauteur);
            int part = ecran.m_6262_().donnee(donnee);
            // Zero or negative parts, including the outside-a-well value, leave the column
            // unfilled.
            if (part <= 0) return;
            // The part is capped at 100 and scaled to the inner height hauteur - 2, with at least
            // one row. With hauteur 50, part 25 gives round(0.25 * 48) = 12 rows; part 1 gives
            // round(0.48) = 0, which is raised to 1.
            int rempli = Math.max(1, Math.round(Math.min(100, part) / 100f * (hauteur - 2)));
            for (int ligne = 0; ligne < rempli; ligne++) {
                // Rows grow upward from the bottom inner edge, so row 0 sits at gy + hauteur - 2.
                int yy = gy + hauteur - 2 - ligne;
                // Une ligne sur quatre plus sombre.
                int couleur = (ligne % 4 == 3) ? 0xFF3A2410 : 0xFF6B4418;
                // Fills the inner six pixels of the 8-wide frame; the next call then overdraws the
                // first of them with the lighter edge.
                g.m_280509_(gx + 1, yy, gx + 7, yy + 1, couleur);
                g.m_280509_(gx + 1, yy, gx + 2, yy + 1, 0xFF8A5A24); // liseré clair à gauche de chaque ligne
            }
        }

        @Override
        public void infobulle(PanneauScreen ecran, double sourisX, double sourisY, List<Component> lignes) {
            if (!ecran.survole(x, y, 8, hauteur, sourisX, sourisY)) return;
            int part = ecran.m_6262_().donnee(donnee);
            // Unlike the drawing, the tooltip shows the value as read, without the cap at 100.
            lignes.add(part < 0
                    ? Component.m_237115_("gui.moreindustry_petrol.hors_puits")
                    : Component.m_237110_("gui.moreindustry_petrol.puits", part));
        }
    }

    /** Bouton de mode (10×10) : un clic envoie {@code bouton} au serveur. */
    public record Mode(int x, int y, int donnee, int bouton) implements Element {

        @Override
        public void dessiner(GuiGraphics g, PanneauScreen ecran, int sourisX, int sourisY) {
            // The mode value and the hover state both go to Dessin, so the button can show its
            // state and a highlight.
            Dessin.boutonDeMode(g, ecran.gauche() + x, ecran.haut() + y,
                    ecran.m_6262_().donnee(donnee), ecran.survole(x, y, 10, 10, sourisX, sourisY));
        }

        @Override
        public void infobulle(PanneauScreen ecran, double sourisX, double sourisY, List<Component> lignes) {
            if (!ecran.survole(x, y, 10, 10, sourisX, sourisY)) return;
            // Values 1 and 2 name modes; any other value, including 0 and negatives, reads as
            // inactive.
            String etat = switch (ecran.m_6262_().donnee(donnee)) {
                case 1 -> "gui.moreindustry_petrol.mode.exces";
                case 2 -> "gui.moreindustry_petrol.mode.evacuation";
                default -> "gui.moreindustry_petrol.mode.inactif";
            };
            lignes.add(Component.m_237110_("gui.moreindustry_petrol.mode", Component.m_237115_(etat)));
        }

        @Override
        public boolean clic(PanneauScreen ecran, double sourisX, double sourisY) {
            // The click is consumed only when hovered, and the number sent is always bouton,
            // whatever the current mode value.
            if (ecran.survole(x, y, 10, 10, sourisX, sourisY)) {
                ecran.bouton(bouton);
                return true;
            }
            return false;
        }
    }

    /** Case 18×18 montrant un objet et son nombre ; l'objet n'est présent que si {@code presence < 0} ou si sa donnée est non nulle. */
    public record Case(int x, int y, int nombre, int presence, Supplier<Item> objet, int bouton,
            @Nullable String aide) implements Element {

        private boolean presente(PanneauScreen ecran) {
            // A negative presence index means the item always counts as present.
            return presence < 0 || ecran.m_6262_().donnee(presence) != 0;
        }

        @Override
        public void dessiner(GuiGraphics g, PanneauScreen ecran, int sourisX, int sourisY) {
            int gx = ecran.gauche() + x;
            int gy = ecran.haut() + y;
            Dessin.caseVide(g, gx, gy);
            int combien = ecran.m_6262_().donnee(nombre);
            // The item is drawn only when present and its count is positive; the count text is
            // passed as null for a single item, so a count of 1 shows no number.
            if (presente(ecran) && combien > 0) {
                ItemStack pile = new ItemStack(objet.get());
                g.m_280480_(pile, gx + 1, gy + 1);
                g.m_280302_(ecran.police(), pile, gx + 1, gy + 1, combien > 1 ? Integer.toString(combien) : null);
            }
            if (ecran.survole(x, y, 18, 18, sourisX, sourisY)) {
                // A translucent white overlay covers the 16×16 interior while hovered.
                g.m_280509_(gx + 1, gy + 1, gx + 17, gy + 17, 0x40FFFFFF);
            }
        }

        @Override
        public void infobulle(PanneauScreen ecran, double sourisX, double sourisY, List<Component> lignes) {
            if (!ecran.survole(x, y, 18, 18, sourisX, sourisY)) return;
            // When the item is absent, only the no-tank line is shown and the help line is
            // skipped.
            if (!presente(ecran)) {
                lignes.add(Component.m_237115_("gui.moreindustry_petrol.sans_reservoir"));
                return;
            }
            int combien = ecran.m_6262_().donnee(nombre);
            // Both branches use the same key; a zero or negative count is shown as a plain 0.
            lignes.add(combien > 0
                    ? Component.m_237110_("gui.moreindustry_petrol.objets",
                            new ItemStack(objet.get()).m_41786_(), NOMBRES.format(combien))
                    : Component.m_237110_("gui.moreindustry_petrol.objets",
                            new ItemStack(objet.get()).m_41786_(), 0));
            if (aide != null) lignes.add(Component.m_237115_(aide).m_130940_(ChatFormatting.GRAY));
        }

        @Override
        public boolean clic(PanneauScreen ecran, double sourisX, double sourisY) {
            // A negative bouton makes the cell display-only, so it never consumes a click.
            if (bouton >= 0 && ecran.survole(x, y, 18, 18, sourisX, sourisY)) {
                ecran.bouton(bouton);
                return true;
            }
            return false;
        }
    }
}
