package com.dramezo.client.screen;

import com.dramezo.menu.PanneauMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Écran générique : dessine la tôle et promène la liste d'éléments de la disposition du panneau. */
public class PanneauScreen extends AbstractContainerScreen<PanneauMenu> {

    /**
     * The layout comes from the menu's panel and is fixed for the life of the screen.
     */
    private final List<Elements.Element> elements;
    /** Début en x du tronçon où le titre est centré. */
    private final int debutTitre;

    public PanneauScreen(PanneauMenu menu, Inventory poches, Component titre) {
        super(menu, poches, titre);
        this.f_97726_ = 176;
        this.f_97727_ = 176;
        // The inventory label sits 94 pixels above the bottom edge: 176 - 94 = 82.
        this.f_97731_ = this.f_97727_ - 94;
        var disposition = Dispositions.pour(menu.panneau());
        this.elements = disposition.elements();
        this.debutTitre = disposition.debutTitre();
    }

    // Les éléments vivent hors de la classe : ces accès leur donnent origine, police et souris.
    public int gauche() { return this.f_97735_; }
    public int haut() { return this.f_97736_; }
    public Font police() { return this.f_96547_; }
    public boolean survole(int x, int y, int largeur, int hauteur, double sourisX, double sourisY) {
        return this.m_6774_(x, y, largeur, hauteur, sourisX, sourisY);
    }

    /** Envoie un bouton au serveur et joue le clic. */
    public void bouton(int numero) {
        var jeu = Minecraft.m_91087_();
        // The sound plays even when nothing could be sent.
        if (jeu.f_91072_ != null) jeu.f_91072_.m_105208_(this.f_97732_.f_38840_, numero);
        jeu.m_91106_().m_120367_(SimpleSoundInstance
                .m_263171_(SoundEvents.f_12490_, 1.0f));
    }

    @Override
    public void m_88315_(GuiGraphics g, int sourisX, int sourisY, float delta) {
        super.m_88315_(g, sourisX, sourisY, delta);
        // Info-bulles regroupées de tous les éléments sous le curseur.
        List<Component> lignes = new ArrayList<>();
        // Every hovered element adds to one shared list, so overlapping elements show together in
        // a single tooltip.
        for (var element : this.elements) element.infobulle(this, sourisX, sourisY, lignes);
        // The tooltip is drawn after the panel has been drawn, so it appears on top.
        if (!lignes.isEmpty()) g.m_280666_(this.f_96547_, lignes, sourisX, sourisY);
        this.m_280072_(g, sourisX, sourisY);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float delta, int sourisX, int sourisY) {
        Dessin.tole(g, this.f_97735_, this.f_97736_, this.f_97726_, this.f_97727_);
        // Un fond de case sous chaque emplacement du menu.
        for (Slot slot : this.f_97732_.f_38839_) {
            // Shifting by 1 makes each 18-pixel box frame the slot's 16-pixel area.
            Dessin.caseVide(g, this.f_97735_ + slot.f_40220_ - 1, this.f_97736_ + slot.f_40221_ - 1);
        }
        // Elements are drawn after the slot boxes, so they appear on top.
        for (var element : this.elements) element.dessiner(g, this, sourisX, sourisY);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int sourisX, int sourisY) {
        // Le titre se centre entre debutTitre et x = 162.
        int centre = this.debutTitre
                + (162 - this.debutTitre - this.f_96547_.m_92852_(this.f_96539_)) / 2;
        g.m_280614_(this.f_96547_, this.f_96539_, centre, this.f_97729_, Dessin.TITRE, false);
        g.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
    }

    @Override
    public boolean m_6375_(double sourisX, double sourisY, int bouton) {
        // Only the left button goes to elements; the first one that consumes the click stops the
        // loop.
        if (bouton == 0) {
            for (var element : this.elements) {
                if (element.clic(this, sourisX, sourisY)) return true;
            }
        }
        return super.m_6375_(sourisX, sourisY, bouton);
    }
}
