package com.dramezo.monde;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Essai;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import org.junit.jupiter.api.Test;

/** Les gisements : tirés de la graine et du biome, puisés chunk par chunk, gardés dans la sauvegarde. */
class GisementTest {

    @Test
    void leGisementVientDeLaGraineEtDuBiome() {
        ServerLevel monde = Essai.monde();
        BlockPos avec = chunk(monde, true);
        BlockPos sans = chunk(monde, false);
        int total = Gisement.total(monde, avec);
        assertTrue(total >= Gisement.MAIGRE && total < Gisement.RICHE, "" + total);
        ChunkPos c = new ChunkPos(avec);
        // Les plaines ne sont pas riches : la réserve est celle de la graine, sans prime.
        assertFalse(monde.m_204166_(avec).m_203656_(Gisement.Biomes.RICHE_EN_DRAMEZO));
        assertEquals(total, Gisement.total(monde.m_7328_(), c.f_45578_, c.f_45579_, false));
        // Le désert l'est : la même réserve, 1,75 fois plus grosse.
        Holder<Biome> desert = new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_,
                new ResourceLocation("minecraft", "desert")), new Biome());
        assertTrue(desert.m_203656_(Gisement.Biomes.RICHE_EN_DRAMEZO));
        assertEquals(Math.round(total * 1.75f), Gisement.total(monde.m_7328_(), c.f_45578_, c.f_45579_, true));
        // Sans gisement, le biome n'y change rien.
        ChunkPos s = new ChunkPos(sans);
        assertEquals(0, Gisement.total(monde, sans));
        assertEquals(0, Gisement.total(monde.m_7328_(), s.f_45578_, s.f_45579_, true));
    }

    @Test
    void ceQuiEstPuiseResteAuChunkApresUnRechargement() {
        ServerLevel monde = Essai.monde();
        BlockPos ou = chunk(monde, true);
        ChunkPos c = new ChunkPos(ou);
        int total = Gisement.total(monde, ou);
        // Un chunk neuf n'a rien donné : l'attache vaut son défaut.
        assertEquals(0, Gisement.dejaPompe(monde.m_46745_(ou)));
        assertEquals(1000, Gisement.puiser(monde, ou, 1000));
        assertEquals(0, Gisement.dejaPompe(monde.m_46745_(ou.m_7918_(16, 0, 0))));

        monde.reloadChunk(c);
        assertEquals(1000, Gisement.dejaPompe(monde.m_46745_(ou)));
        assertEquals(total - 1000, Gisement.restant(monde, ou));
        // On ne puise jamais plus que ce qui reste.
        assertEquals(total - 1000, Gisement.puiser(monde, ou, Integer.MAX_VALUE));
        assertEquals(0, Gisement.puiser(monde, ou, 1));
        monde.reloadChunk(c);
        assertEquals(0, Gisement.restant(monde, ou));
        assertEquals(0f, Gisement.part(monde, ou));
    }

    /** Le premier chunk, le long de l'axe x, qui porte (ou non) un gisement pour la graine du monde. */
    private static BlockPos chunk(ServerLevel monde, boolean gisement) {
        for (int x = 0; ; x++) {
            BlockPos ou = new BlockPos(x * 16 + 8, 4, 8);
            if ((Gisement.total(monde, ou) > 0) == gisement) return ou;
        }
    }
}
