package com.dramezo.block.entity;

import com.dramezo.Dramezo;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Le geyser : sa boîte de rendu déborde d'un bloc tout autour et monte bien au-dessus du bloc,
 * pour couvrir ce qui est dessiné en dehors.
 */
public class GeyserBlockEntity extends BlockEntity {
	public GeyserBlockEntity(BlockPos ou, BlockState etat) {
		super(Dramezo.GEYSER_BE.get(), ou, etat);
	}

	@Override
	public AABB getRenderBoundingBox() {
		var ou = this.m_58899_();
		// The box spans one block before to two past the corner on x and z, a 3-wide square, and
		// rises 4.35 blocks from the base.
		return new AABB(ou.m_123341_() - 1, ou.m_123342_(), ou.m_123343_() - 1,
				ou.m_123341_() + 2, ou.m_123342_() + 2.35f + 2, ou.m_123343_() + 2);
	}
}
