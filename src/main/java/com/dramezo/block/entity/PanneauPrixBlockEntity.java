package com.dramezo.block.entity;

import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;
import com.dramezo.block.PanneauPrixBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * État du panneau d'affichage : le prix à la pompe, lu dans la règle de jeu du
 * carburant du bloc, gardé ici pour le rendu.
 */
public class PanneauPrixBlockEntity extends BlockEntity {

	private int prix = -1;

	public PanneauPrixBlockEntity(BlockPos ou, BlockState etat) {
		super(Dramezo.PANNEAU_PRIX_BE.get(), ou, etat);
	}

	/** Le prix affiché ; -1 tant qu'inconnu. */
	public int prix() { return prix; }

	/** Relit le prix une fois par seconde, décalé selon la position du bloc. */
	public static void tourner(Level monde, BlockPos ou, BlockState etat, PanneauPrixBlockEntity panneau) {
		// Adding the packed position spreads panels across the 20 ticks; floorMod keeps the
		// remainder non-negative when that sum is negative.
		if (Math.floorMod(monde.m_46467_() + ou.m_121878_(), 20L) != 0L) return;
		if (etat.m_60734_() instanceof PanneauPrixBlock bloc) {
			int lu = monde.m_46469_().m_46215_(bloc.carburant().regle());
			// The update is sent only when the read price differs, so a steady price costs
			// nothing.
			if (lu != panneau.prix) {
				panneau.prix = lu;
				panneau.m_6596_();
				monde.m_7260_(ou, etat, etat, 2);
			}
		}
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		Registres.acces();
		super.m_183515_(tag);
		tag.m_128405_("prix", prix);
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		Registres.acces();
		super.m_142466_(tag);
		// A tag without a price reads back as -1, unknown, rather than 0.
		prix = tag.m_128441_("prix") ? tag.m_128451_("prix") : -1;
	}

	@Override
	public CompoundTag m_5995_() {
		Registres.acces();
		// The price rides along in the update tag so clients can draw it.
		CompoundTag tag = super.m_5995_();
		tag.m_128405_("prix", prix);
		return tag;
	}

	@Override
	public Packet<ClientGamePacketListener> m_58483_() {
		return ClientboundBlockEntityDataPacket.m_195640_(this);
	}

	@Override
	public AABB getRenderBoundingBox() {
		return new AABB(m_58899_()).m_82377_(1.0, 0.0, 1.0).m_82363_(0.0, 1.0, 0.0);
	}
}
