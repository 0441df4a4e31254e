package com.dramezo.block;

import com.dramezo.Dramezo;
import com.dramezo.block.entity.GeyserBlockEntity;
import com.dramezo.monde.Gisement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le geyser de brut : une dalle basse d'où jaillissent des gouttes. Une fois
 * son gisement épuisé, il redevient terre suintante.
 */
public class GeyserDeBrut extends Block implements EntityBlock {

    /** La base pose le long du sol, haute d'un pixel. */
    private static final VoxelShape FORME = Block.m_49796_(0, 0, 0, 16, 1, 16);

    public GeyserDeBrut(BlockBehaviour.Properties proprietes) { super(proprietes); }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        // One fixed slab for every state and context.
        return FORME;
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) { return new GeyserBlockEntity(ou, etat); }

    /**
     * Zero and negative remainders both count as exhausted, so an overdrawn deposit still reverts.
     */
    @Override
    public void m_213898_(BlockState etat, ServerLevel monde, BlockPos ou, RandomSource hasard) {
        // Épuisé : le geyser redevient terre suintante.
        if (Gisement.restant(monde, ou) <= 0) monde.m_46597_(ou, Dramezo.TERRE_SUINTANTE.get().m_49966_());
    }

    /** Le panache : gouttes, volutes, éclats au pied et grondement occasionnel. */
    @Override
    public void m_214162_(BlockState etat, Level monde, BlockPos ou, RandomSource hasard) {
        // The mouth sits 0.12 above the block's base, just over the one-pixel slab (1/16 =
        // 0.0625), so drops spawn on top of it and not inside it.
        double bouche = ou.m_123342_() + 0.12;
        // Le fil noir de la colonne : des gouttes qui montent de la bouche en
        // s'écartant un peu.
        for (int i = 0; i < 2 + hasard.m_188503_(2); i++) {
            // 6.2831853 is a full turn in radians, so drops may leave in any horizontal direction.
            double angle = hasard.m_188500_() * 6.2831853;
            // Start point lies up to 0.09 from the centre, along the same angle the drop later
            // drifts.
            double ecart = hasard.m_188500_() * 0.09;
            // Upward speed between 0.34 and 0.64.
            double montee = 0.34 + hasard.m_188500_() * 0.3;
            // Outward drift between 0.012 and 0.057, following the offset angle so the column
            // widens as it rises.
            double fuite = 0.012 + hasard.m_188500_() * 0.045;
            monde.m_7106_(Dramezo.GOUTTE.get(),
                    ou.m_123341_() + 0.5 + Math.cos(angle) * ecart, bouche,
                    ou.m_123343_() + 0.5 + Math.sin(angle) * ecart,
                    Math.cos(angle) * fuite, montee, Math.sin(angle) * fuite);
        }
        // Une volute qui s'élève au-dessus de la bouche.
        if (hasard.m_188503_(3) == 0) {
            monde.m_7106_(ParticleTypes.f_123755_,
                    ou.m_123341_() + 0.5 + (hasard.m_188500_() - 0.5) * 0.3, bouche + 0.6,
                    ou.m_123343_() + 0.5 + (hasard.m_188500_() - 0.5) * 0.3, 0, 0.05 + hasard.m_188500_() * 0.05, 0);
        }
        // Quelques éclats au pied du geyser.
        if (hasard.m_188503_(3) == 0) {
            monde.m_7106_(ParticleTypes.f_123772_,
                    ou.m_123341_() + 0.3 + hasard.m_188500_() * 0.4, ou.m_123342_() + 0.09,
                    ou.m_123343_() + 0.3 + hasard.m_188500_() * 0.4, 0, 0, 0);
        }
        // Le grondement de la colonne, rare et bas.
        if (hasard.m_188503_(28) == 0) {
            // Volume 0.6, pitch between 0.55 and 0.75, kept low for a rumble.
            monde.m_245747_(ou, SoundEvents.f_11773_, SoundSource.BLOCKS,
                    0.6F, 0.55F + hasard.m_188501_() * 0.2F, false);
        }
    }
}
