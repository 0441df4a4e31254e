package com.dramezo.block.entity;

import com.morecubic.port1201.LecturesNbt;
import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;
import com.dramezo.block.PompeBlock;
import com.dramezo.menu.Panneau;
import com.dramezo.menu.PanneauMachine;
import com.dramezo.menu.PanneauMenu;
import com.dramezo.monde.Gisement;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * Machine de puits : reliée à un puits, elle remonte le pétrole brut du
 * sous-sol vers sa cuve intérieure. Le débit suit la part de brut qui reste
 * dans le gisement : un puits à sec (ou une cuve pleine) ne consomme pas
 * d'énergie. Le bras ne bat que si l'énergie suffit : hors tension, la
 * machine se tait.
 */
public class PompeBlockEntity extends BlockEntity implements PanneauMachine {

	/**
	 * Les données du panneau : brut en cuve, énergie, part du gisement en
	 * pour cent (-1 sans puits), marche, et phase de la course.
	 */
	private final ContainerData jauges = new ContainerData() {
		@Override
		public int m_6413_(int rang) {
			return switch (rang) {
				case 0 -> cuve.getFluidAmount();
				case 1 -> courant.getEnergyStored();
				// -1 marks no linked well, or no world yet.
				case 2 -> puits == null || f_58857_ == null ? -1
						: Math.round(Gisement.part(f_58857_, puits) * 100);
				case 3 -> m_58900_().m_61143_(PompeBlock.EN_MARCHE) ? 1 : 0;
				// Phase within the stroke, 0 to 119.
				case 4 -> battement % COURSE;
				default -> 0;
			};
		}
		@Override public void m_8050_(int rang, int valeur) { }
		@Override public int m_6499_() { return Panneau.POMPE.donnees(); }
	};

	@Override public Panneau panneau() { return Panneau.POMPE; }
	@Override public ContainerData jauges() { return jauges; }
	@Override public void boutonPanneau(Player joueur, int bouton) { }

	/** Consommation par tick de pompage. */
	public static final int FE_PAR_TICK = 16;
	public static final int CAPACITE = 12_000;
	public static final int CUVE = 16_000;
	/** Durée d'une course du bras, en ticks (6 s). */
	public static final int COURSE = 120;
	/** Débit plein (puits à bloc) d'une course, en mB. */
	public static final int PAR_COURSE = 400;
	/** 25% du débit garantis, le reste croît avec la part restante du gisement. */
	public static final float PLANCHER = 0.25f;
	/** Multiplicateur du débit quand le câble est branché. */
	public static final int DOUBLEMENT = 2;
	/** Part du gisement à partir de laquelle le bloc affiche le plein débit. */
	public static final float SEUIL_DU_CADRAN = 0.5f;

	private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);
	/** Cuve de la pompe : n'accepte que le pétrole brut. */
	private final FluidTank cuve = new FluidTank(CUVE, contenu -> contenu.getFluid() == Dramezo.BRUT.get()) {
		@Override protected void onContentsChanged() { PompeBlockEntity.this.m_6596_(); }
	};

	private int battement;

	@Nullable private BlockPos puits;

	public PompeBlockEntity(BlockPos ou, BlockState etat) {
		super(Dramezo.POMPE_BE.get(), ou, etat);
	}

	public MachineEnergy courant() { return courant; }

	@Nullable public BlockPos puits() { return puits; }

	/** Relie la pompe à un puits, ou l'en détache avec null. */
	public void coifferLePuits(@Nullable BlockPos ou) {
		// Unlinking with null stops the next tick at the first check, without spending energy.
		puits = ou;
		m_6596_();
	}

	public IFluidHandler cuve() { return cuve; }

	/** Tick serveur. */
	public static void tourner(Level monde, BlockPos ou, BlockState etat, PompeBlockEntity pompe) {
		pompe.pomper(monde, ou, etat);
	}

	private void pomper(Level monde, BlockPos ou, BlockState etat) {
		if (puits == null) {
			marquer(monde, ou, etat, false);
			return;
		}
		if (monde.m_276867_(ou)) {
			marquer(monde, ou, etat, false);
			return;
		}
		// Cuve pleine ou puits à sec : la machine s'arrête sans consommer.
		if (cuve.getSpace() <= 0 || Gisement.restant(monde, puits) <= 0) {
			marquer(monde, ou, etat, false);
			return;
		}
		// Hors tension : le bras reste au point mort, le puits garde son brut.
		if (!courant.consommer(FE_PAR_TICK)) {
			marquer(monde, ou, etat, false);
			return;
		}
		boolean cable = true;
		// battement advances only on powered ticks, so a stroke lands once per 120 powered ticks
		// and a power cut delays it instead of skipping it.
		if (++battement % COURSE == 5) { // un coup de piston, cinq ticks après le début de chaque course
			monde.m_5594_(null, ou, SoundEvents.f_12056_, SoundSource.BLOCKS, 0.35f, 0.45f);
			remonter(monde, ou, cable);
		}
		marquer(monde, ou, etat, true);
	}

	/**
	 * Remonte une charge : entre 25 et 100% du débit plein ({@link #PLANCHER})
	 * selon la part restante du gisement, doublée ({@link #DOUBLEMENT}) si le
	 * câble est branché. Ce qui ne tient pas dans la cuve reste au sous-sol.
	 */
	private void remonter(Level monde, BlockPos ou, boolean cable) {
		float part = Gisement.part(monde, puits);
		// Full deposit: 400 * (0.25 + 0.75 * 1) = 400 mB; half: 400 * 0.625 = 250; dry: 100.
		// Doubled with the cable, for example 500.
		int vise = Math.round(PAR_COURSE * (PLANCHER + (1f - PLANCHER) * part));
		if (cable) vise *= DOUBLEMENT;
		// At least 1 mB, and never more than the tank's free space, which the tick already checked
		// is positive, so the fill below cannot overflow.
		vise = Math.min(Math.max(vise, 1), cuve.getSpace());
		// The deposit may give less than asked; only what it gives enters the tank, and nothing is
		// filled when it gives 0.
		int pris = Gisement.puiser(monde, puits, vise);
		if (pris > 0) {
			cuve.fill(new FluidStack(Dramezo.BRUT.get(), pris), IFluidHandler.FluidAction.EXECUTE);
		}
	}

	/** Vide ou remplit le récipient tenu ; sinon ouvre le panneau. */
	public InteractionResult servir(Level monde, Player joueur, InteractionHand main) {
		if (monde.m_5776_()) return InteractionResult.SUCCESS;
		// A held container that exchanges fluid takes the click; the panel opens only when nothing
		// was exchanged.
		if (FluidUtil.interactWithFluidHandler(joueur, main, cuve))
			return InteractionResult.CONSUME;
		PanneauMenu.ouvrir(joueur, this);
		return InteractionResult.CONSUME;
	}

	/** Met à jour les états de marche et de plein débit du bloc s'ils changent. */
	private void marquer(Level monde, BlockPos ou, BlockState etat, boolean marche) {
		// The full-flow flag is only ever shown while running; the state is written only when one
		// of the two flags differs.
		boolean plein = marche && puits != null && Gisement.part(monde, puits) >= SEUIL_DU_CADRAN;
		if (etat.m_61143_(PompeBlock.EN_MARCHE) != marche || etat.m_61143_(PompeBlock.PLEIN_DEBIT) != plein) {
			monde.m_7731_(ou, etat.m_61124_(PompeBlock.EN_MARCHE, marche)
					.m_61124_(PompeBlock.PLEIN_DEBIT, plein), 3);
		}
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		Registres.acces();
		super.m_142466_(tag);
		courant.poser(tag.m_128451_("courant"));
		// A tag without the key, or an unreadable position, leaves the pump unlinked.
		puits = tag.m_128441_("puits") ? LecturesNbt.lirePos(tag, "puits").orElse(null) : null;
		cuve.readFromNBT(tag.m_128469_("cuve"));
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		Registres.acces();
		super.m_183515_(tag);
		tag.m_128405_("courant", courant.getEnergyStored());
		if (puits != null) tag.m_128365_("puits", NbtUtils.m_129224_(puits));
		tag.m_128365_("cuve", cuve.writeToNBT(new CompoundTag()));
	}

	@Override
	public AABB getRenderBoundingBox() {
		return new AABB(m_58899_()).m_82400_(5.0);
	}
}
