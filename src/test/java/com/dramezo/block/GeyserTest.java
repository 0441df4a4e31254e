package com.dramezo.block;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.morecubic.port1201.Attaches;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** La terre suintante fait naître un geyser au tic au hasard ; le geyser d'un gisement tari redevient terre. */
class GeyserTest {

    /** Un amas 3×3 de terre suintante sur l'herbe, centré en {@code coeur}. */
    private static void amas(ServerLevel monde, BlockPos coeur) {
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                monde.m_46597_(coeur.m_7918_(dx, 0, dz), Dramezo.TERRE_SUINTANTE.get().m_49966_());
    }

    private static void gisement(ServerLevel monde, BlockPos ou, int total, int pompe) {
        Attaches.setData(monde.m_46745_(ou), Dramezo.GISEMENT_POSE, total);
        Attaches.setData(monde.m_46745_(ou), Dramezo.DEJA_POMPE, pompe);
    }

    @Test
    void unAmasSurDuBrutFaitUnGeyserQuiRedevientTerreUneFoisTari() {
        ServerLevel monde = Essai.monde();
        BlockPos coeur = new BlockPos(8, 4, 8);
        gisement(monde, coeur, 50_000, 0);
        amas(monde, coeur);
        monde.randomTick(coeur);
        assertTrue(monde.m_8055_(coeur.m_7494_()).m_60713_(Dramezo.GEYSER.get()));

        gisement(monde, coeur, 50_000, 50_000);
        monde.randomTick(coeur.m_7494_());
        assertTrue(monde.m_8055_(coeur.m_7494_()).m_60713_(Dramezo.TERRE_SUINTANTE.get()));
    }

    @Test
    void pasDeGeyserHorsDuCoeurNiSurUnGisementTariNiPresDUnAutre() {
        ServerLevel monde = Essai.monde();
        BlockPos coeur = new BlockPos(8, 4, 8);
        amas(monde, coeur);
        // Le bord de l'amas n'en est pas le cœur.
        gisement(monde, coeur, 50_000, 0);
        monde.randomTick(coeur.m_7918_(1, 0, 0));
        assertTrue(monde.m_8055_(coeur.m_7918_(1, 1, 0)).m_60795_());
        // Gisement tari : rien.
        gisement(monde, coeur, 50_000, 50_000);
        monde.randomTick(coeur);
        assertTrue(monde.m_8055_(coeur.m_7494_()).m_60795_());
        // Un geyser à quatre blocs, deux plus haut : rien non plus ; à cinq blocs, il naît.
        gisement(monde, coeur, 50_000, 0);
        monde.m_46597_(coeur.m_7918_(4, 2, -4), Dramezo.GEYSER.get().m_49966_());
        monde.randomTick(coeur);
        assertTrue(monde.m_8055_(coeur.m_7494_()).m_60795_());
        monde.m_46597_(coeur.m_7918_(4, 2, -4), Blocks.f_50016_.m_49966_());
        monde.m_46597_(coeur.m_7918_(5, 1, 0), Dramezo.GEYSER.get().m_49966_());
        monde.randomTick(coeur);
        assertTrue(monde.m_8055_(coeur.m_7494_()).m_60713_(Dramezo.GEYSER.get()));
    }
}
