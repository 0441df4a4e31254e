package com.dramezo.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Une machine de plusieurs cases, ouvrable depuis son ancrage comme depuis
 * une de ses coquilles.
 */
public interface Machine {

    /** Ouvre l'interface sur la machine {@code ancrage}. {@code cliquee} est la case du clic (coquille ou ancrage). */
    InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee);

    /**
     * La case {@code ou} de la machine {@code ancrage} vient d'être cassée.
     * Une machine à réservoir y lâche son contenu et répond {@code true} ;
     * par défaut, rien n'est fait.
     */
    default boolean coquilleCassee(Level monde, BlockPos ancrage, BlockPos ou) { return false; }

    /**
     * La case {@code ou} de la machine {@code ancrage} vient d'être soufflée.
     * Par défaut, rien n'est fait.
     */
    default boolean coquilleSoufflee(Level monde, BlockPos ancrage, BlockPos ou) { return false; }
}
