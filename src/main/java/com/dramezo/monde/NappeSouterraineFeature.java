package com.dramezo.monde;

import com.mojang.serialization.Codec;
import com.dramezo.Dramezo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Une petite nappe de brut posée dans une cuvette du sol. */
public class NappeSouterraineFeature extends Feature<NoneFeatureConfiguration> {

    /** Rayon de la cuvette : un disque arrondi d'au plus 21 cases. */
    private static final int RAYON = 2;

    /** En dessous de ce nombre de cases capables de tenir le brut, rien n'est posé. */
    private static final int CASES_MINIMALES = 8;

    /** De combien on descend au plus pour trouver le fond. */
    private static final int CHUTE_MAXIMALE = 24;

    public NappeSouterraineFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> contexte) {
        WorldGenLevel monde = contexte.m_159774_();
        BlockPos sol = trouverLeSol(monde, contexte.m_159777_());
        if (sol == null) {
            return false;
        }
        // On relève toutes les cases avant d'y verser le brut.
        List<BlockPos> cuvette = new ArrayList<>();
        for (int dx = -RAYON; dx <= RAYON; dx++) {
            for (int dz = -RAYON; dz <= RAYON; dz++) {
                // With RAYON 2 the bound is 5. Cell (2, 1) at 5 is kept and the corners (2, 2) at
                // 8 are dropped, leaving 21 of the 25 cells.
                if (dx * dx + dz * dz > RAYON * RAYON + 1) {
                    continue;
                }
                BlockPos ou = sol.m_7918_(dx, 0, dz);
                if (tientLeBrut(monde, ou)) {
                    cuvette.add(ou);
                }
            }
        }
        // At least 8 of the at most 21 cells must qualify. Otherwise nothing is poured, so a pool
        // is never partial.
        if (cuvette.size() < CASES_MINIMALES) {
            return false;
        }
        // Pouring starts only after the survey, so each cell was judged against untouched
        // neighbours, whatever the pouring order.
        BlockState brut = Dramezo.BRUT_BLOC.get().m_49966_();
        for (BlockPos ou : cuvette) {
            monde.m_7731_(ou, brut, 2);
        }
        return true;
    }

    /** Une case tient le brut si elle est du sol, surmontée d'air, et bordée de sol sur ses quatre côtés. */
    private static boolean tientLeBrut(WorldGenLevel monde, BlockPos ou) {
        // The cell itself is replaced, so it needs air above it and ground on its four sides to
        // wall the brut in.
        if (!estDuSol(monde, ou) || !monde.m_8055_(ou.m_7494_()).m_60795_()) {
            return false;
        }
        for (Direction cote : Direction.Plane.HORIZONTAL) {
            if (!estDuSol(monde, ou.m_121945_(cote))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Descend depuis le départ jusqu'au premier bloc non vide surmonté d'air, sur au plus
     * {@link #CHUTE_MAXIMALE} blocs ; {@code null} si rien n'est trouvé.
     */
    private static BlockPos trouverLeSol(WorldGenLevel monde, BlockPos depart) {
        BlockPos.MutableBlockPos curseur = depart.m_122032_();
        // At most 24 positions are checked, starting with depart itself. If depart is solid, the
        // search continues down to the first air pocket below it.
        for (int chute = 0; chute < CHUTE_MAXIMALE; chute++) {
            if (monde.m_8055_(curseur).m_60795_() && !monde.m_8055_(curseur.m_7495_()).m_60795_()) {
                // This returns the block under the air, which is the one that holds the brut.
                return curseur.m_7495_().m_7949_();
            }
            curseur.m_122184_(0, -1, 0);
        }
        return null;
    }

    private static boolean estDuSol(WorldGenLevel monde, BlockPos ou) {
        BlockState etat = monde.m_8055_(ou);
        // A block holding any fluid does not count as ground, so a cell beside water fails.
        return !etat.m_60795_() && etat.m_60819_().m_76178_() && etat.m_60838_(monde, ou);
    }

}
