package com.dramezo.block.entity;

import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;
import com.dramezo.block.MouleuseSoufflageBlock;
import com.dramezo.menu.Panneau;
import com.dramezo.menu.PanneauMachine;
import com.dramezo.menu.PanneauMenu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.IItemHandler;

/**
 * Souffle le {@link Dramezo#PROFILE profilé} en {@link Dramezo#PIECE_POLYETHYLENE
 * pièce en polyéthylène}. Elle entasse ce qu'on lui donne et travaille seule.
 *
 * <p><b>Le profilé se donne à la main</b> ({@link Panneau#MOULEUSE_SOUFFLAGE}) :
 * un clic droit avec des profilés le range dans le tampon {@link #profiles},
 * sur lequel tourne {@link #part part}.
 *
 * <p><b>Deux cases.</b> La première reçoit le profilé, la seconde rend la pièce.
 * {@link #avancement()} monte pendant {@link #TICKS_PAR_PIECE} ticks, et la pièce
 * tombe dans la seconde case quand le moulage est fini.
 *
 * <p><b>Un tampon, un moulage, une case.</b> Le moulage ne s'amorce pas s'il n'a
 * pas {@link #PROFILES_PAR_PIECE 2 profilés} dans son tampon ({@link #blocage()}).
 * Une pièce finie attend tant que la case n'est pas vidée : on ne moule pas une
 * pièce de plus par-dessus une pièce tenue.
 *
 * <p><b>L'énergie manque, le cycle attend</b> : pas de pièce à moitié soufflée.
 */
public class MouleuseSoufflageBlockEntity extends BlockEntity implements PanneauMachine {

	/** Les données du panneau : profilés, progression, pièce prête, énergie. */
	private final ContainerData jauges = new ContainerData() {
		@Override
		public int m_6413_(int rang) {
			return switch (rang) {
				case 0 -> profiles;
				case 1 -> progression;
				case 2 -> pret ? 1 : 0;
				case 3 -> courant.getEnergyStored();
				default -> 0;
			};
		}
		// Values flow one way: writes from the panel are ignored.
		@Override public void m_8050_(int rang, int valeur) { }
		@Override public int m_6499_() { return Panneau.MOULEUSE_SOUFFLAGE.donnees(); }
	};

	@Override public Panneau panneau() { return Panneau.MOULEUSE_SOUFFLAGE; }
	@Override public ContainerData jauges() { return jauges; }

	@Override
	public void boutonPanneau(Player joueur, int bouton) {
		if (bouton == 0) { // ranger le stack porté au curseur
			ItemStack porte = joueur.f_36096_.m_142621_();
			if (porte.m_150930_(Dramezo.PROFILE.get())) {
				// Only what fits in the buffer is taken from the cursor stack; with 64 stored,
				// nothing moves and nothing is marked.
				int n = Math.min(porte.m_41613_(), STOCK - profiles);
				if (n > 0) {
					profiles += n;
					porte.m_41774_(n);
					change();
				}
			}
		} else if (bouton == 1 && pret) { // le raccourci : rendre la pièce finie
			Evacuation.donner(joueur, new ItemStack(Dramezo.PIECE_POLYETHYLENE.get()));
			pret = false;
			change();
		}
	}

	/** Taille du tampon de profilés. */
	public static final int STOCK = 64;
	/** Deux profilés font une pièce. */
	public static final int PROFILES_PAR_PIECE = 2;
	/** 10 s au soufflage. */
	public static final int TICKS_PAR_PIECE = 200;
	/** Capacité de la batterie, en FE. */
	public static final int CAPACITE = 16000;
	/** Consommation par tick de travail. */
	public static final int FE_PAR_TICK = 16;
	/** Ticks pendant lesquels le bloc reste affiché alimenté après une coupure. */
	public static final int REMANENCE = 40;

	private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);

	private int profiles;
	private boolean pret;
	private int progression; // 0..TICKS_PAR_PIECE
	/** Décompte de rémanence de l'état alimenté. */
	private int tension;
	/** Dernier état envoyé aux clients, voir {@link #annoncer}. */
	private int vitrine = -1;

	public boolean vuFerme;
	public long vuDepuis = Long.MIN_VALUE;

	/**
	 * Case 0 : des profilés (on verse) ; case 1 : la pièce finie (on tire).
	 *
	 * <p>La seconde case ne tient jamais qu'une pièce : la pièce finie attend
	 * d'être retirée avant la suivante, et c'est le moulage qui s'arrête.
	 */
	private final IItemHandler cases = new IItemHandler() {
		@Override public int getSlots() { return 2; }

		@Override public ItemStack getStackInSlot(int rang) {
			// A new stack is built from the counters on each call; changing it leaves the machine
			// untouched.
			if (rang == 0) return profiles > 0 ? new ItemStack(Dramezo.PROFILE.get(), profiles) : ItemStack.f_41583_;
			return pret ? new ItemStack(Dramezo.PIECE_POLYETHYLENE.get()) : ItemStack.f_41583_;
		}

		@Override public ItemStack insertItem(int rang, ItemStack quoi, boolean simulation) {
			if (rang != 0 || !quoi.m_150930_(Dramezo.PROFILE.get())) return quoi;
			int n = Math.min(quoi.m_41613_(), STOCK - profiles);
			if (n <= 0) return quoi;
			if (!simulation) {
				profiles += n;
				change();
			}
			// Returns what was refused, the same in simulation as for real; only the real call
			// adds to the buffer.
			return quoi.m_255036_(quoi.m_41613_() - n);
		}

		@Override public ItemStack extractItem(int rang, int combien, boolean simulation) {
			// Any positive count yields exactly one piece, since slot 1 never holds more.
			if (rang != 1 || !pret || combien <= 0) return ItemStack.f_41583_;
			if (!simulation) {
				pret = false;
				change();
			}
			return new ItemStack(Dramezo.PIECE_POLYETHYLENE.get());
		}

		@Override public int getSlotLimit(int rang) { return rang == 0 ? STOCK : 1; }

		@Override public boolean isItemValid(int rang, ItemStack quoi) {
			return rang == 0 && quoi.m_150930_(Dramezo.PROFILE.get());
		}
	};

	public MouleuseSoufflageBlockEntity(BlockPos ou, BlockState etat) {
		super(Dramezo.MOULEUSE_SOUFFLAGE_BE.get(), ou, etat);
	}

	public IItemHandler cases() { return cases; }

	public MachineEnergy courant() { return courant; }

	/** Remplissage du tampon de profilés, de 0 à 1. */
	public float part() { return profiles / (float) STOCK; }

	/** Vrai quand une pièce finie attend. */
	public boolean pret() { return pret; }

	/** Progression du moulage, de 0 à 1. */
	public float avancement() { return progression / (float) TICKS_PAR_PIECE; }

	/** Ce qui empêche d'amorcer un moulage, ou null si rien ne bloque. */
	@Nullable public String blocage() {
		// A waiting piece or a running cycle is not a blockage; only an idle machine with fewer
		// than two profiles reports one.
		if (pret || progression > 0) return null;
		return profiles < PROFILES_PAR_PIECE ? "profiles" : null;
	}

	/** Tick serveur. */
	public static void mouler(Level monde, BlockPos ou, BlockState etat, MouleuseSoufflageBlockEntity machine) {
		machine.travailler(monde, ou, etat);
	}

	private void travailler(Level monde, BlockPos ou, BlockState etat) {
		// Power is tested without spending. tension refills to 40 on every powered tick and counts
		// down after a cut, so ALIMENTE stays on for 40 ticks.
		boolean alimente = courant.aAssez(FE_PAR_TICK);
		if (alimente) tension = REMANENCE;
		else if (tension > 0) tension--;
		// A cycle starts only when idle, powered and holding at least two profiles. The starting
		// tick already spends its FE and counts as tick 1, so a piece takes 200 powered ticks in
		// all.
		boolean prend = !pret && progression == 0 && alimente
				&& profiles >= PROFILES_PAR_PIECE;
		if (prend) {
			courant.consommer(FE_PAR_TICK);
			profiles -= PROFILES_PAR_PIECE;
			progression = 1;
			m_6596_();
			monde.m_5594_(null, ou, SoundEvents.f_12312_, SoundSource.BLOCKS, 0.3f, 0.9f);
		} else if (progression > 0 && courant.consommer(FE_PAR_TICK)) {
			progression++;
			// Progression is never stored at 200: the tick that reaches it sets it back to 0 and
			// raises pret in the same step.
			if (progression >= TICKS_PAR_PIECE) {
				progression = 0;
				pret = true; // la pièce attend dans la seconde case
				m_6596_();
				monde.m_5594_(null, ou, SoundEvents.f_12311_, SoundSource.BLOCKS, 0.4f, 0.8f);
			}
		}
		BlockState voulu = etat.m_61124_(MouleuseSoufflageBlock.EN_MARCHE, progression > 0)
				.m_61124_(MouleuseSoufflageBlock.ALIMENTE, tension > 0);
		if (voulu != etat) monde.m_7731_(ou, voulu, 3);
		annoncer();
	}

	private void change() {
		m_6596_();
		annoncer();
	}

	/**
	 * Prévient les clients quand ce qu'ils affichent change : la pièce finie, le
	 * compte de profilés et la progression du moulage, ramenée en vingtièmes pour
	 * ne pas renvoyer un paquet à chaque tick.
	 */
	private void annoncer() {
		if (f_58857_ == null || f_58857_.m_5776_()) return;
		// Bit 0 holds the finished piece and bits 1 to 7 the buffer. 64 needs seven bits, so it
		// never reaches bit 8. Bits 8 and up hold the progress in twentieths: 150 ticks gives 150
		// * 20 / 200 = 15, so this part changes only every 10 ticks.
		int vu = (pret ? 1 : 0) | profiles << 1 | (progression * 20 / TICKS_PAR_PIECE) << 8;
		// vitrine starts at -1, which no packed value can equal, so the first call always sends.
		if (vu != vitrine) {
			vitrine = vu;
			f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
		}
	}

	/** Fait tomber le tampon et la pièce finie. */
	public void toutLacher(Level monde, BlockPos ou) {
		// Both drops appear at the block's center, and the counters are cleared so nothing can be
		// dropped twice.
		double x = ou.m_123341_() + 0.5, y = ou.m_123342_() + 0.5, z = ou.m_123343_() + 0.5;
		if (pret) {
			Containers.m_18992_(monde, x, y, z, new ItemStack(Dramezo.PIECE_POLYETHYLENE.get()));
			pret = false;
		}
		if (profiles > 0) {
			Containers.m_18992_(monde, x, y, z, new ItemStack(Dramezo.PROFILE.get(), profiles));
			profiles = 0;
		}
	}

	/**
	 * Clic droit avec du profilé : le range et affiche le compte. Sinon ouvre
	 * le panneau.
	 */
	public InteractionResult servir(Level monde, Player joueur, InteractionHand main) {
		// The client changes nothing; the buffer and the panel are handled on the server only.
		if (monde.m_5776_()) return InteractionResult.SUCCESS;
		ItemStack tenu = joueur.m_21120_(main);
		if (tenu.m_150930_(Dramezo.PROFILE.get())) {
			int n = Math.min(tenu.m_41613_(), STOCK - profiles);
			if (n > 0) {
				profiles += n;
				tenu.m_41774_(n);
				change();
			}
			// Le compte répond au geste, sans ouvrir le panneau.
			joueur.m_5661_(Component.m_237110_("message.moreindustry_petrol.mouleuse_soufflage",
					profiles, STOCK, Math.round(avancement() * 100), courant.getEnergyStored()), true);
			return InteractionResult.CONSUME;
		}
		PanneauMenu.ouvrir(joueur, this);
		return InteractionResult.CONSUME;
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		Registres.acces();
		super.m_142466_(tag);
		profiles = tag.m_128451_("profiles");
		pret = tag.m_128471_("pret");
		progression = tag.m_128451_("progression");
		courant.poser(tag.m_128451_("courant"));
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		Registres.acces();
		super.m_183515_(tag);
		tag.m_128405_("profiles", profiles);
		tag.m_128379_("pret", pret);
		tag.m_128405_("progression", progression);
		tag.m_128405_("courant", courant.getEnergyStored());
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

	@Override
	public AABB getRenderBoundingBox() {
		return new AABB(m_58899_()).m_82400_(3.0);
	}
}
