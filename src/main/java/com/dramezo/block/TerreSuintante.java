package com.dramezo.block;

import com.dramezo.Dramezo;
import com.dramezo.monde.Gisement;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * La terre suintante. Au cœur d'un amas — un bloc dont les huit voisins horizontaux en sont aussi — elle fait naître un
 * geyser de brut au-dessus, tant que le gisement n'est pas tari et qu'aucun geyser n'est déjà proche.
 */
public class TerreSuintante extends Block {

    /** Le rayon horizontal où un geyser voisin empêche d'en faire naître un autre. */
    private static final int PORTEE = 4;

    public TerreSuintante(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    /**
     * Au tic au hasard : un geyser naît au-dessus du cœur de l'amas si l'air y est libre, que le gisement n'est pas tari et
     * qu'aucun geyser n'est déjà au voisinage.
     */
    @Override
    public void m_213898_(BlockState etat, ServerLevel monde, BlockPos ou, RandomSource hasard) {
        // The cheap checks come first; the neighbourhood search, with 9 × 4 × 9 = 324 block reads,
        // runs last.
        if (!estLeCoeur(monde, ou)) return;
        // The geyser goes in the cell above, so that cell must be air.
        if (!monde.m_8055_(ou.m_7494_()).m_60795_()) return;
        if (Gisement.restant(monde, ou) > 0 && !auVoisinage(monde, ou)) {
            monde.m_46597_(ou.m_7494_(), Dramezo.GEYSER.get().m_49966_());
        }
    }

    /** Vrai si le bloc et ses huit voisins horizontaux sont de la terre suintante. */
    private static boolean estLeCoeur(ServerLevel monde, BlockPos ou) {
        // The 3 × 3 square includes the block itself.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (!monde.m_8055_(ou.m_7918_(dx, 0, dz)).m_60713_(laTerre())) return false;
            }
        }
        return true;
    }

    private static Block laTerre() {
        return Dramezo.TERRE_SUINTANTE.get();
    }

    /** Vrai si un geyser est déjà à {@link #PORTEE} blocs ou moins à l'horizontale, d'un bloc plus bas à deux plus haut. */
    private static boolean auVoisinage(ServerLevel monde, BlockPos ou) {
        for (int dx = -PORTEE; dx <= PORTEE; dx++) {
            // Rows -1 to 2 cover the row where a core at this height puts its geyser (dy = 1) and
            // one row on either side.
            for (int dy = -1; dy <= 2; dy++) {
                for (int dz = -PORTEE; dz <= PORTEE; dz++) {
                    if (monde.m_8055_(ou.m_7918_(dx, dy, dz)).m_60713_(Dramezo.GEYSER.get())) return true;
                }
            }
        }
        return false;
    }
}
