package com.dramezo.block.entity;

import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;
import com.dramezo.block.FuelTank;
import com.dramezo.block.FuelTankBlock;
import com.dramezo.fluide.Coupe;
import com.dramezo.menu.Panneau;
import com.dramezo.menu.PanneauMachine;
import com.dramezo.menu.PanneauMenu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * Une cuve à modules empilés : le bloc du bas porte le réservoir de toute la colonne, dont la
 * capacité grandit de PAR_MODULE par module.
 */
public class FuelTankBlockEntity extends BlockEntity implements PanneauMachine {
	/** La contenance d'un module, en millibuckets. */
	public static final int PAR_MODULE = 25_000;
	private static final int PAS_VISIBLE = 625;

	/**
	 * Le réservoir ne sert vraiment que sur le bloc du bas : les autres modules passent par
	 * [base].
	 */
	private final FluidTank cuve = new FluidTank(PAR_MODULE) {
		@Override
		protected void onContentsChanged() {
			FuelTankBlockEntity.this.m_6596_();
			FuelTankBlockEntity.this.annoncer();
		}
	};

	private int modules = 1;
	private int annonce;

	/** Le panneau de service lit le même réservoir que le tuyau. */
	private final ContainerData jauges = new ContainerData() {
		@Override
		public int m_6413_(int quelle) {
			FuelTankBlockEntity base = FuelTankBlockEntity.this.base();
			int niveau = base == null ? 0 : base.cuve.getFluidAmount();
			return switch (quelle) {
				// Le niveau passe en deux morceaux : les quinze bits bas, puis le reste.
				case 0 -> niveau & 0x7FFF;
				case 1 -> niveau >> 15;
				// The panel sees the column size capped at 255.
				case 2 -> base == null ? 1 : Math.min(255, base.modules);
				// Every index from 3 on reports the fluid rank. The count below is 4, so only
				// index 3 is read.
				default -> base == null ? 0 : rangDuFluide(base.cuve.getFluid());
			};
		}

		/** Le panneau ne règle rien : tout passe par le tuyau. */
		@Override
		public void m_8050_(int quelle, int valeur) {}

		@Override
		public int m_6499_() {
			return Panneau.FUEL_TANK.donnees();
		}
	};

	public FuelTankBlockEntity(BlockPos ou, BlockState etat) {
		super(Dramezo.FUEL_TANK_BE.get(), ou, etat);
	}

	/**
	 * Le numéro d'un fluide pour la jauge : 0 pour une cuve vide, 1 à n pour les coupes de
	 * [Dramezo#COUPES], n + 1 pour le brut, et 255 ([INCONNU]) pour tout autre fluide.
	 */
	public static int rangDuFluide(FluidStack quoi) {
		if (quoi.isEmpty()) return 0;
		for (int rang = 0; rang < Dramezo.COUPES.size(); rang += 1) {
			if (quoi.getFluid() == Dramezo.COUPES.get(rang).source().get()) return rang + 1;
		}
		return quoi.getFluid() == Dramezo.BRUT.get() ? Dramezo.COUPES.size() + 1 : INCONNU;
	}

	/** Le rang d'un fluide que la jauge ne connaît pas. */
	public static final int INCONNU = 255;

	/** Le bloc du bas de la colonne, qui porte le réservoir. */
	@Nullable
	public FuelTankBlockEntity base() {
		if (this.f_58857_ == null) return null;
		var bas = FuelTankBlock.bas(this.f_58857_, this.f_58858_);
		if (bas.equals(this.f_58858_)) return this;
		// Sans cuve en bas de la colonne, ce bloc garde la sienne.
		return this.f_58857_.m_7702_(bas) instanceof FuelTankBlockEntity autre ? autre : this;
	}

	/** Le réservoir à relier : celui du bas, quelle que soit la case touchée. */
	public IFluidHandler cuve() {
		FuelTankBlockEntity base = base();
		// base() is null only before the block has a level, and then the block's own tank is used.
		return base == null ? this.cuve : base.cuve;
	}

	public FluidStack contenu() {
		FuelTankBlockEntity base = base();
		return base == null ? FluidStack.EMPTY : base.cuve.getFluid();
	}

	public int capacite() {
		FuelTankBlockEntity base = base();
		// Capacity comes from the base's module count, whichever block is asked.
		return base == null ? PAR_MODULE : base.modules * PAR_MODULE;
	}

	public float remplissage() {
		FuelTankBlockEntity base = base();
		return base == null || base.capacite() <= 0 ? 0 : base.cuve.getFluidAmount() / (float) base.capacite();
	}

	public int modules() {
		FuelTankBlockEntity base = base();
		return base == null ? 1 : base.modules;
	}

	/** La hauteur du fluide en blocs pour le rendu : deux blocs par module. */
	public float niveauEnBlocs() {
		FuelTankBlockEntity base = base();
		// Example: half full with 3 modules gives 0.5 × 2 × 3 = 3 blocks.
		return base == null ? 0 : base.remplissage() * 2f * base.modules;
	}

	/**
	 * Change le nombre de modules (au moins un) ; ce qui dépasse la nouvelle capacité est perdu.
	 */
	public void reprendreLaTaille(int combien) {
		this.modules = Math.max(1, combien);
		this.cuve.setCapacity(this.modules * PAR_MODULE);
		if (this.cuve.getFluidAmount() > this.cuve.getCapacity()) {
			// Example: 60000 mB in 3 modules shrunk to 2 keeps 50000 mB of the same fluid and
			// drops 10000 mB.
			var reste = this.cuve.getFluid().copy();
			reste.setAmount(this.cuve.getCapacity());
			this.cuve.setFluid(reste);
		}
		m_6596_();
		annoncer();
	}

	/** Quand le niveau a assez bougé, ou qu'il passe par zéro, on resynchronise la colonne. */
	private void annoncer() {
		if (this.f_58857_ == null || this.f_58857_.m_5776_()) return;
		int maintenant = this.cuve.getFluidAmount();
		// A resync needs a change of at least 625 mB, or a level at or from zero. Example: after
		// 10000 mB, 10500 is skipped and 10625 is sent.
		if (Math.abs(maintenant - this.annonce) < PAS_VISIBLE && maintenant != 0 && this.annonce != 0) return;
		this.annonce = maintenant;
		// De ce bloc jusqu'au sommet de la colonne.
		for (BlockPos courant = this.f_58858_; courant != null; courant = FuelTankBlock.dessus(this.f_58857_, courant)) {
			// Each block from this one upward is resent with its unchanged state.
			this.f_58857_.m_7260_(courant, this.f_58857_.m_8055_(courant), this.f_58857_.m_8055_(courant), 3);
		}
	}

	/** Un récipient de fluide se vide ou se remplit dans n'importe quelle case de la colonne. */
	public InteractionResult servir(Level monde, Player joueur, InteractionHand main) {
		if (monde.m_5776_()) return InteractionResult.SUCCESS;
		// Containers always act on the base tank, whichever block was clicked.
		if (FluidUtil.interactWithFluidHandler(joueur, main, cuve())) return InteractionResult.CONSUME;
		// Rien à transvaser : on ouvre le panneau.
		PanneauMenu.ouvrir(joueur, this);
		return InteractionResult.CONSUME;
	}

	// ==== Le panneau de service ====
	@Override
	public Panneau panneau() {
		return Panneau.FUEL_TANK;
	}

	@Override
	public ContainerData jauges() {
		return this.jauges;
	}

	@Override
	public void boutonPanneau(Player joueur, int bouton) {}

	/** La coupe d'un rang (voir [rangDuFluide]), ou null. */
	@Nullable
	public static Coupe coupeDuRang(int rang) {
		// This is the inverse of rangDuFluide: rank 1 is the first cut. Ranks 0, the crude rank
		// and 255 give null.
		return rang >= 1 && rang <= Dramezo.COUPES.size() ? Dramezo.COUPES.get(rang - 1) : null;
	}

	// ==== La sauvegarde et la synchro ====

	@Override
	public void m_142466_(CompoundTag etiquette) {
		Registres.acces();
		super.m_142466_(etiquette);
		this.modules = Math.max(1, etiquette.m_128451_("modules"));
		// Capacity is set from the saved module count before the contents are read, so the tank
		// size matches the column.
		this.cuve.setCapacity(this.modules * PAR_MODULE);
		this.cuve.readFromNBT(etiquette.m_128469_("cuve"));
		// Starting annonce at the loaded amount avoids a resync on the first small change after
		// loading.
		this.annonce = this.cuve.getFluidAmount();
	}

	@Override
	protected void m_183515_(CompoundTag etiquette) {
		Registres.acces();
		super.m_183515_(etiquette);
		etiquette.m_128405_("modules", this.modules);
		etiquette.m_128365_("cuve", this.cuve.writeToNBT(new CompoundTag()));
	}

	@Override
	public CompoundTag m_5995_() {
		Registres.acces();
		return m_187482_();
	}

	@Override
	public Packet<ClientGamePacketListener> m_58483_() {
		return ClientboundBlockEntityDataPacket.m_195640_(this);
	}

	// ==== Les hublots ====

	/** Faut-il des hublots sur ce module-ci : seulement s'il est seul ou en bas de la colonne. */
	public boolean aDesHublots() {
		FuelTank partie = this.m_58900_().m_61138_(FuelTankBlock.PARTIE)
				? this.m_58900_().m_61143_(FuelTankBlock.PARTIE) : FuelTank.SEUL;
		return partie == FuelTank.SEUL || partie == FuelTank.BAS;
	}
}
