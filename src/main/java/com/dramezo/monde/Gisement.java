package com.dramezo.monde;

import com.morecubic.port1201.Attaches;
import com.dramezo.Dramezo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;

/** Réserve pétrolière d'un chunk, déterminée par la graine du monde. */
public final class Gisement {

    /** Un chunk sur 90 porte un gisement. */
    public static final int UN_CHUNK_SUR = 90;

    /** Plancher d'un gisement, en mB. */
    public static final int MAIGRE = 60_000;

    /** Plafond d'un gisement ordinaire, en mB. */
    public static final int RICHE = 400_000;

    /** Bonus de générosité d'un gisement de « moreindustry_petrol:riche_en_dramezo ». */
    public static final float PRIME_DE_BIOME = 1.75f;

    private Gisement() {
    }

    /** Réserve tirée de la graine pour un chunk ; nulle si le chunk ne porte pas de gisement. */
    public static int total(long graine, int chunkX, int chunkZ, boolean terrePetroliere) {
        // The same graine and chunk always give the same reserve, so nothing is stored for chunks
        // that have not been pumped. The coordinates are widened to long before the products are
        // taken.
        RandomSource hasard = RandomSource.m_216335_(graine ^ (chunkX * 0x4F9939F508L + chunkZ * 0x1EF1565BD5L));
        // Le premier tirage est écarté.
        hasard.m_188502_();
        // Whether a deposit exists is decided before the biome is used, so the biome changes only
        // the amount.
        if (hasard.m_188503_(UN_CHUNK_SUR) != 0) {
            return 0;
        }
        // This is 60 000 plus a draw bounded by 340 000. In the tagged biome, a reserve of 60 000
        // becomes 105 000.
        int brut = MAIGRE + hasard.m_188503_(RICHE - MAIGRE);
        return terrePetroliere ? Math.round(brut * PRIME_DE_BIOME) : brut;
    }

    /**
     * La réserve d'un chunk : la valeur posée dans le chunk s'il y en a une, sinon celle tirée
     * de la graine du monde.
     */
    public static int total(Level niveau, BlockPos pos) {
        int pose = Attaches.getData(niveau.m_46745_(pos), Dramezo.GISEMENT_POSE);
        // A posed value of 0 or less is ignored, and the seed decides instead.
        if (pose > 0) {
            return pose;
        }
        ChunkPos chunk = new ChunkPos(pos);
        // The biome is read in the chunk's middle column, so every position in one chunk at a
        // height gives the same total, whichever side of a biome border it stands on.
        boolean petroliere = niveau.m_204166_(chunk.m_151394_(pos.m_123342_())).m_203656_(Biomes.RICHE_EN_DRAMEZO);
        return total(graineDe(niveau), chunk.f_45578_, chunk.f_45579_, petroliere);
    }

    /** La graine du monde, ou 0 hors d'un monde serveur. */
    public static long graineDe(LevelReader niveau) {
        // When called off the server, totals come from graine 0 and not from the world's seed.
        return niveau instanceof ServerLevel serveur ? serveur.m_7328_() : 0L;
    }

    /** Quantité déjà puisée dans un chunk. */
    public static int dejaPompe(LevelChunk chunk) {
        return Attaches.getData(chunk, Dramezo.DEJA_POMPE);
    }

    /** Quantité de brut qu'il reste à un gisement. */
    public static int restant(Level niveau, BlockPos pos) {
        LevelChunk chunk = niveau.m_46745_(pos);
        // If the pumped count exceeds the total, for example after a smaller value is posed, the
        // result is 0 rather than negative.
        return Math.max(0, total(niveau, pos) - dejaPompe(chunk));
    }

    /** Pompe jusqu'à {@code voulu} mB dans le gisement et renvoie la quantité prise. */
    public static int puiser(Level niveau, BlockPos pos, int voulu) {
        LevelChunk chunk = niveau.m_46745_(pos);
        int reste = Math.max(0, total(niveau, pos) - Attaches.getData(chunk, Dramezo.DEJA_POMPE));
        int pris = Math.min(voulu, reste);
        // Since pris never exceeds reste, this method never pushes the count past the total. A
        // voulu of 0 or less records nothing.
        if (pris > 0) {
            Attaches.setData(chunk, Dramezo.DEJA_POMPE,
                    Attaches.getData(chunk, Dramezo.DEJA_POMPE) + pris);
            chunk.m_8092_(true);
        }
        return pris;
    }

    /** Part des réserves encore sous terre, entre 0 et 1. */
    public static float part(Level niveau, BlockPos pos) {
        int total = total(niveau, pos);
        // A total of 0 returns 0 instead of dividing. For example, a total of 200 000 with 50 000
        // pumped gives 0.75.
        return total == 0 ? 0.0f : Mth.m_14036_((float) restant(niveau, pos) / total, 0.0f, 1.0f);
    }

    /** Les biomes dont les gisements sont généreux. */
    public static final class Biomes {

        private Biomes() {
        }

        /** Tag de biomes, déclaré en données. */
        public static final TagKey<Biome> RICHE_EN_DRAMEZO = TagKey.m_203882_(Registries.f_256952_,
                new ResourceLocation("moreindustry_petrol", "riche_en_dramezo"));

    }

}
