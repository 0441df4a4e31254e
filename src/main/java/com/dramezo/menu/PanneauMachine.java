package com.dramezo.menu;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;

/** Une machine qui s'ouvre en panneau : elle publie ses jauges et sait reagir a ses boutons. */
public interface PanneauMachine {
    /**
     * Implementers must be block entities, because PanneauMenu casts every machine to BlockEntity.
     * boutonPanneau only receives buttons of 0 or more.
     */
    Panneau panneau();

    /** Les entiers du panneau ({@link Panneau#donnees()} au total) : jauges et etat des boutons. */
    ContainerData jauges();

    /** Appele cote serveur pour un bouton enfonce dans le panneau. */
    void boutonPanneau(Player joueur, int bouton);
}
