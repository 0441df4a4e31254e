package com.dramezo.block.entity;

import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;
import com.dramezo.block.FractionneurBlock;
import com.dramezo.fluide.SortieSeule;
import com.dramezo.menu.Panneau;
import com.dramezo.menu.PanneauMachine;
import com.dramezo.menu.PanneauMenu;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * Le fractionneur : il chauffe par paliers tant qu'il a du courant et de quoi travailler, sépare
 * le mélange en éthylène et propylène, et refroidit dès qu'il ne peut plus faire de charge.
 */
public class FractionneurBlockEntity extends BlockEntity implements PanneauMachine {
	/** Le mode d'évacuation de chaque port de sortie. */
	private int modeEthylene = 0;
	private int modePropylene = 0;

	/** Les valeurs lues par le panneau : niveaux, chauffe, charge, marche, courant et modes. */
	private final ContainerData jauges = new ContainerData() {
		@Override
		public int m_6413_(int rang) {
			return switch (rang) {
				case 0 -> melange.getFluidAmount();
				case 1 -> ethylene.getFluidAmount();
				case 2 -> propylene.getFluidAmount();
				case 3 -> chauffe;
				case 4 -> charge;
				// The running flag is read from the block state, not from a field.
				case 5 -> m_58900_().m_61143_(FractionneurBlock.EN_MARCHE) ? 1 : 0;
				case 6 -> courant.getEnergyStored();
				case 7 -> modeEthylene;
				case 8 -> modePropylene;
				// Any index past 8 reads 0.
				default -> 0;
			};
		}

		/** Le panneau ne règle rien par ici : les boutons passent par [boutonPanneau]. */
		@Override
		public void m_8050_(int rang, int valeur) {}

		@Override
		public int m_6499_() {
			return Panneau.FRACTIONNEUR.donnees();
		}
	};

	@Override
	public Panneau panneau() {
		return Panneau.FRACTIONNEUR;
	}

	@Override
	public ContainerData jauges() {
		return jauges;
	}

	@Override
	public void boutonPanneau(Player joueur, int bouton) {
		// Any other button number changes no mode but still calls m_6596_.
		if (bouton == 0) this.modeEthylene = Evacuation.suivant(this.modeEthylene);
		else if (bouton == 1) this.modePropylene = Evacuation.suivant(this.modePropylene);
		this.m_6596_();
	}

	/** La chauffe monte ou descend d'un degré tous les TICKS_PAR_DEGRE ticks. */
	public static final int DEGRES = 4;
	public static final int TICKS_PAR_DEGRE = 50;

	/** La contenance de chaque cuve, en mB. */
	public static final int CUVE = 8_000;

	/** Ce qu'une charge consomme et produit, en mB. */
	public static final int MELANGE_PAR_CHARGE = 100;
	public static final int ETHYLENE_PAR_CHARGE = 60;
	public static final int PROPYLENE_PAR_CHARGE = 35;

	/** La durée d'une charge, en ticks. */
	public static final int TICKS_PAR_CHARGE = 30;

	// ==== L'électricité ====
	public static final int CAPACITE = 16_000;
	public static final int FE_PAR_TICK = 20;
	/** Combien de ticks l'état alimenté persiste après la coupure. */
	public static final int REMANENCE = 40;
	public static final int CRANS = 8;

	private final FluidTank melange = cuve(() -> Dramezo.MELANGE.source().get());
	private final FluidTank ethylene = cuve(() -> Dramezo.ETHYLENE.source().get());
	private final FluidTank propylene = cuve(() -> Dramezo.PROPYLENE.source().get());
	private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);

	/** Le degré de chauffe (0 à 3), le compteur vers le degré suivant et l'avancement de la charge. */
	private int chauffe, compteur, charge;
	/** Tant que ceci est positif, la machine est affichée alimentée. */
	private int tension;

	private FluidTank cuve(Supplier<Fluid> quoi) {
		// The fluid is fetched from the supplier on every check, not once when the tank is built.
		// The tank accepts only that fluid.
		return new FluidTank(CUVE, contenu -> contenu.getFluid() == quoi.get()) {
			@Override
			protected void onContentsChanged() {
				FractionneurBlockEntity.this.m_6596_();
			}
		};
	}

	public FractionneurBlockEntity(BlockPos ou, BlockState etat) {
		super(Dramezo.FRACTIONNEUR_BE.get(), ou, etat);
	}

	/** Le réservoir d'un port, vu par le tuyau : le mélange entre, les produits ne font que sortir. */
	public IFluidHandler cuve(FractionneurBlock.Port port) {
		return switch (port) {
			case MELANGE -> this.melange;
			// Product ports get a new wrapper on every call, while the mixture port returns the
			// tank itself.
			case ETHYLENE -> new SortieSeule(this.ethylene);
			case PROPYLENE -> new SortieSeule(this.propylene);
		};
	}

	private FluidTank reservoir(FractionneurBlock.Port port) {
		return switch (port) {
			case MELANGE -> this.melange;
			case ETHYLENE -> this.ethylene;
			case PROPYLENE -> this.propylene;
		};
	}

	public FluidStack contenu(FractionneurBlock.Port port) {
		return reservoir(port).getFluid();
	}

	public float part(FractionneurBlock.Port port) {
		// The fraction of one tank runs from 0 to 1. For example, 2000 mB gives 0.25.
		return reservoir(port).getFluidAmount() / (float) CUVE;
	}

	/** De 0 (froid) à 3 (plein gaz). */
	public int chauffe() {
		return this.chauffe;
	}

	public MachineEnergy courant() {
		return this.courant;
	}

	// ==== Le tic ====

	public static void separer(Level monde, BlockPos ou, BlockState etat, FractionneurBlockEntity machine) {
		machine.travailler(monde, ou, etat);
	}

	private void travailler(Level monde, BlockPos ou, BlockState etat) {
		// Chaque port de sortie s'évacue selon son mode.
		Evacuation.appliquer(this.ethylene, this.modeEthylene);
		Evacuation.appliquer(this.propylene, this.modePropylene);

		// Tant que le courant suffit, la tension reste à REMANENCE ; sinon elle retombe tick par tick.
		boolean alimente = this.courant.aAssez(FE_PAR_TICK);
		if (alimente) this.tension = REMANENCE;
		else if (this.tension > 0) this.tension -= 1;

		// The same stacks serve the room check and the real fill below, so the amount tested is
		// the amount added.
		var e = new FluidStack(Dramezo.ETHYLENE.source().get(), ETHYLENE_PAR_CHARGE);
		var p = new FluidStack(Dramezo.PROPYLENE.source().get(), PROPYLENE_PAR_CHARGE);
		// Tout-ou-rien : il faut assez de mélange et la place pour les deux produits d'une charge entière.
		boolean dequoi = alimente
				&& this.melange.getFluidAmount() >= MELANGE_PAR_CHARGE
				&& this.ethylene.fill(e, IFluidHandler.FluidAction.SIMULATE) >= ETHYLENE_PAR_CHARGE
				&& this.propylene.fill(p, IFluidHandler.FluidAction.SIMULATE) >= PROPYLENE_PAR_CHARGE;
		// Le courant se paie à chaque tick où la machine a de quoi travailler.
		if (dequoi) this.courant.consommer(FE_PAR_TICK);

		// La chauffe monte vers le palier maximal tant que la machine a de quoi travailler,
		// et redescend sinon.
		this.compteur++;
		if (this.compteur >= TICKS_PAR_DEGRE) {
			this.compteur = 0;
			// The heat moves one step toward the target each time the counter wraps. Going from 0
			// to 3 takes three steps, up to 150 ticks. The counter also runs while cold, so the
			// first step can come sooner.
			int vise = dequoi ? DEGRES - 1 : 0;
			if (this.chauffe != vise) {
				this.chauffe += this.chauffe < vise ? 1 : -1;
				m_6596_();
			}
		}

		// Separation runs only at the top heat level. Any tick without it resets charge, so a
		// partly done charge is lost.
		boolean marche = dequoi && this.chauffe >= DEGRES - 1;
		if (marche) {
			this.charge++;
			// A charge takes 30 ticks and 600 FE. It turns 100 mB of mixture into 60 + 35 = 95 mB
			// of products.
			if (this.charge >= TICKS_PAR_CHARGE) {
				this.charge = 0;
				this.melange.drain(MELANGE_PAR_CHARGE, IFluidHandler.FluidAction.EXECUTE);
				this.ethylene.fill(e, IFluidHandler.FluidAction.EXECUTE);
				this.propylene.fill(p, IFluidHandler.FluidAction.EXECUTE);
				monde.m_5594_(null, ou, SoundEvents.f_11774_, SoundSource.BLOCKS, 0.2f, 1.4f);
			}
		} else this.charge = 0;

		// La marche et l'alimentation sont portées par l'état du bloc.
		var voulu = etat.m_61124_(FractionneurBlock.EN_MARCHE, marche)
				.m_61124_(FractionneurBlock.ALIMENTE, this.tension > 0);
		// The state is only written when the running or powered flag actually changed.
		if (voulu != etat) monde.m_7731_(ou, voulu, 3);
		// This is called every tick but returns early unless a visible level or the heat changed.
		annoncer(monde, ou, voulu);
	}

	/** Une cuve, en crans de 0 à 8 (0 : vide). */
	private static int cran(FluidTank cuve) {
		// Only a completely full tank reaches 8, and any non-empty amount gets at least 1.
		// Example: 1 mB gives 1, 4000 mB gives 1 + 3 = 4, and 7999 mB gives 7.
		return cuve.isEmpty() ? 0 : 1 + cuve.getFluidAmount() * 7 / CUVE;
	}

	/**
	 * Le dernier état visible envoyé aux clients : on ne resynchronise que quand un cran ou la
	 * chauffe change.
	 */
	private int vitrine = -1;

	private void annoncer(Level monde, BlockPos ou, BlockState etat) {
		// Each tank level takes four bits (levels 0 to 8) and the heat sits from bit 12 up.
		// Example: mixture full (8), ethylene at 4000 mB (4), propylene empty (0) and heat 3 give
		// 8 | 64 | 0 | 12288 = 12360.
		int vu = cran(this.melange) | cran(this.ethylene) << 4 | cran(this.propylene) << 8
				| this.chauffe << 12;
		// The packed value is never negative, so the starting -1 makes the first call always send.
		if (vu == this.vitrine) return;
		this.vitrine = vu;
		monde.m_7260_(ou, etat, etat, 3);
	}

	// ==== Le service ====

	/**
	 * Un récipient de fluide remplit ou vide l'une des cuves ; sinon le panneau de service s'ouvre.
	 */
	public InteractionResult servir(Level monde, Player joueur, InteractionHand main) {
		// On the client the click is reported as handled and nothing moves. On the server the
		// tanks are tried in the order mixture, ethylene, propylene, and the first transfer stops
		// the loop.
		if (monde.m_5776_()) return InteractionResult.SUCCESS;
		for (FluidTank cuve : new FluidTank[] { this.melange, this.ethylene, this.propylene }) {
			if (FluidUtil.interactWithFluidHandler(joueur, main, cuve)) return InteractionResult.CONSUME;
		}
		// Rien à transvaser : on ouvre le panneau.
		PanneauMenu.ouvrir(joueur, this);
		return InteractionResult.CONSUME;
	}

	// ==== La sauvegarde et la synchro ====

	@Override public void m_142466_(CompoundTag etiquette) {
		Registres.acces();
		super.m_142466_(etiquette);
		this.melange.readFromNBT(etiquette.m_128469_("melange"));
		this.ethylene.readFromNBT(etiquette.m_128469_("ethylene"));
		this.propylene.readFromNBT(etiquette.m_128469_("propylene"));
		// Only the tanks, heat, energy and modes are saved. compteur, charge and tension restart
		// at 0 after a reload.
		this.chauffe = etiquette.m_128451_("chauffe");
		this.courant.poser(etiquette.m_128451_("courant"));
		// Un mode hors bornes est ramené entre 0 et 2.
		this.modeEthylene = Math.floorMod(etiquette.m_128451_("modeEthylene"), 3);
		this.modePropylene = Math.floorMod(etiquette.m_128451_("modePropylene"), 3);
	}

	@Override protected void m_183515_(CompoundTag etiquette) {
		Registres.acces();
		super.m_183515_(etiquette);
		etiquette.m_128365_("melange", this.melange.writeToNBT(new CompoundTag()));
		etiquette.m_128365_("ethylene", this.ethylene.writeToNBT(new CompoundTag()));
		etiquette.m_128365_("propylene", this.propylene.writeToNBT(new CompoundTag()));
		etiquette.m_128405_("chauffe", this.chauffe);
		etiquette.m_128405_("courant", this.courant.getEnergyStored());
		etiquette.m_128405_("modeEthylene", this.modeEthylene);
		etiquette.m_128405_("modePropylene", this.modePropylene);
	}

	@Override public CompoundTag m_5995_() {
		Registres.acces();
		return m_187482_();
	}
	@Override public Packet<ClientGamePacketListener> m_58483_() {
		return ClientboundBlockEntityDataPacket.m_195640_(this);
	}

	@Override public AABB getRenderBoundingBox() {
		// Le modèle dépasse largement le bloc.
		return new AABB(this.m_58899_()).m_82377_(3, 5, 3);
	}
}
