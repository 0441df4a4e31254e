package com.dramezo.monde;

import com.mojang.serialization.Codec;
import com.dramezo.Dramezo;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Tache de terre suintante en surface, au-dessus d'un chunk qui porte un gisement. */
public class SuintementFeature extends Feature<NoneFeatureConfiguration> {

    /** Le rayon de la tache va de deux à six selon la réserve. */
    private static final int RAYON_MINIMAL = 2;
    private static final int RAYON_MAXIMAL = 6;

    /** Couches de neige percées au plus pour atteindre le sol. */
    private static final int NEIGE_MAXIMALE = 4;

    public SuintementFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> contexte) {
        WorldGenLevel monde = contexte.m_159774_();
        BlockPos origine = contexte.m_159777_();

        ChunkPos chunk = new ChunkPos(origine);
        boolean petroliere = monde.m_204166_(origine).m_203656_(Gisement.Biomes.RICHE_EN_DRAMEZO);
        // This uses the same seed and formula as Gisement.total, so a stain marks exactly the
        // chunks drawn a deposit. A chunk with only a posed value gets no stain.
        int total = Gisement.total(monde.m_7328_(), chunk.f_45578_, chunk.f_45579_, petroliere);
        if (total <= 0) {
            return false; // pas de gisement dans ce chunk
        }
        // Plus la réserve est grande, plus la tache est large.
        float ampleur = Mth.m_14036_((total - Gisement.MAIGRE) / (float) (Gisement.RICHE - Gisement.MAIGRE), 0.0f, 1.0f);
        // For example, a total of 230 000 gives an ampleur of 0.5 and a rayon of 4, and 60 000
        // gives 2. Totals above 400 000, which the tagged biome allows, clamp to 6.
        int rayon = RAYON_MINIMAL + Math.round((RAYON_MAXIMAL - RAYON_MINIMAL) * ampleur);

        RandomSource hasard = contexte.m_225041_();
        BlockState tache = Dramezo.TERRE_SUINTANTE.get().m_49966_();
        BlockPos coeur = null; // où poser le geyser, de préférence au centre
        int poses = 0;

        for (int dx = -rayon; dx <= rayon; dx++) {
            for (int dz = -rayon; dz <= rayon; dz++) {
                double distance = Math.sqrt(dx * dx + dz * dz);
                if (distance > rayon) {
                    continue;
                }
                // Bordure irrégulière : une partie des cases du bord est sautée au hasard.
                if (distance > rayon - 1.5 && hasard.m_188501_() > 0.45f) {
                    continue;
                }

                BlockPos dessus = monde.m_5452_(Heightmap.Types.OCEAN_FLOOR_WG, origine.m_7918_(dx, 0, dz));
                BlockPos sol = dessus.m_7495_();
                // On perce la neige jusqu'à la terre.
                int perce = 0;
                // At most four snow blocks are pierced. If snow remains under them, sol stays on
                // snow and the check below decides.
                while (perce < NEIGE_MAXIMALE && estDeLaNeige(monde.m_8055_(sol))) {
                    sol = sol.m_7495_();
                    perce++;
                }
                // Cells over any other block are skipped entirely, with no stain and no clearing.
                if (!peutSeTacher(monde.m_8055_(sol))) {
                    continue;
                }

                monde.m_7731_(sol, tache, 2);
                poses++;
                BlockPos surLaTache = sol.m_7494_();
                // On dégage ce qui recouvre la tache.
                for (int y = sol.m_123342_() + 1; y <= dessus.m_123342_(); y++) {
                    BlockPos couche = new BlockPos(sol.m_123341_(), y, sol.m_123343_());
                    BlockState quoi = monde.m_8055_(couche);
                    // Seuls la neige et les blocs remplaçables sont retirés.
                    if (!quoi.m_60795_() && (quoi.m_247087_() || estDeLaNeige(quoi))) {
                        monde.m_7731_(couche, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
                // Priorité au centre.
                if (monde.m_8055_(surLaTache).m_60795_() && (coeur == null || (dx == 0 && dz == 0))) {
                    coeur = surLaTache;
                }
            }
        }

        // There is at most one geyser, always on a stained cell, which is why poses > 0 whenever
        // one is placed.
        if (coeur != null) {
            monde.m_7731_(coeur, Dramezo.GEYSER.get().m_49966_(), 2);
        }
        return poses > 0;
    }

    private static boolean estDeLaNeige(BlockState etat) {
        return etat.m_60713_(Blocks.f_50125_) || etat.m_60713_(Blocks.f_50127_)
                || etat.m_60713_(Blocks.f_152499_) || etat.m_60713_(Blocks.f_50126_);
    }

    private static boolean peutSeTacher(BlockState etat) {
        return etat.m_60713_(Blocks.f_50440_) || etat.m_60713_(Blocks.f_50493_)
                || etat.m_60713_(Blocks.f_50546_) || etat.m_60713_(Blocks.f_50599_)
                || etat.m_60713_(Blocks.f_50195_) || etat.m_60713_(Blocks.f_49992_)
                || etat.m_60713_(Blocks.f_49993_) || etat.m_60713_(Blocks.f_49994_)
                || etat.m_60713_(Blocks.f_50069_) || etat.m_60713_(Blocks.f_50352_)
                || etat.m_60713_(Blocks.f_50129_) || etat.m_60713_(Blocks.f_220864_)
                || etat.m_60713_(Blocks.f_152549_);
    }

}
