package com.dramezo.block.entity;

import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;
import com.dramezo.block.ColonneBlock;
import com.dramezo.fluide.Coupe;
import com.dramezo.fluide.SortieSeule;
import com.dramezo.menu.Panneau;
import com.dramezo.menu.PanneauMachine;
import com.dramezo.menu.PanneauMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * La colonne de distillation : le brut s'y separe en trois coupes (diesel, naphta et
 * essence).
 *
 * <ul>
 *   <li><b>La cuve de brut et les trois cuves de coupes</b> : les coupes ne se remplissent
 *       qu'a la distillation.</li>
 *   <li><b>La chauffe</b> : tant qu'il y a du courant (FE), du brut et de la place dans les
 *       coupes, la colonne monte d'un degre a la fois ; elle ne distille qu'a 3 degres.</li>
 *   <li><b>Les 3 purges</b> : un mode par coupe, change par le bouton du panneau :
 *       <ul>
 *         <li>INACTIF : la cuve n'est jamais vidangee,</li>
 *         <li>EVACUER_EXCES : elle jette ce qui depasse {@link #GARDER} de sa capacite,</li>
 *         <li>EVACUER : elle se vide entierement.</li>
 *       </ul></li>
 * </ul>
 */
public class ColonneBlockEntity extends BlockEntity implements PanneauMachine {

  @Override public Panneau panneau() { return Panneau.COLONNE; }

  /** Les 3 purges : un mode chacune, par le bouton. */
  @Override
  public void boutonPanneau(Player joueur, int bouton) {
    // Buttons 0 to 2 drive the purges of floors 1 to 3. Any other button number is ignored.
    if (bouton >= 0 && bouton < SORTIES) changerDeMode(bouton + 1);
  }

  /** Le tag des blocs de tuyaux, cherches devant les hublots. */
  private static final TagKey<Block> TUYAUX = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("moreindustry_workshop", "tuyaux"));
  
  /** Le nombre d'etages : le brut et les trois coupes. */
  public static final int DEGRES = 4;

  /** Les ticks pour monter ou descendre d'un degre de chauffe. */
  public static final int TICKS_PAR_DEGRE = 60;

  /** La capacite de chaque cuve de coupe, en mB. */
  public static final int CUVE = 8_000;
  
  /** La capacite de la cuve de brut, en mB. */
  public static final int CUVE_BRUT = 16_000;

  /** Le brut que chaque charge consomme. */
  public static final int BRUT_PAR_CHARGE = 100;
  
  /** Les ticks de marche pour distiller une charge. */
  public static final int TICKS_PAR_CHARGE = 30;

  /** Le rendement de la distillation, en mB par charge, par etage. */
  private static final int[] RENDEMENT = {0, 30, 35, 25};

  /** La cuve de brut, en bas : elle n'accepte que le brut. */
  private final FluidTank brut =
      new FluidTank(CUVE_BRUT, f -> f.getFluid() == Dramezo.BRUT.get()) {
        @Override protected void onContentsChanged() {
          m_6596_();
          annoncer();
        }
      };

  /** Les cuves par etage : 0 le brut, 1 a 3 les coupes. */
  private final FluidTank[] coupes = new FluidTank[DEGRES];

  /**
   * The heating degree runs from 0 to 3. It moves one step per TICKS_PAR_DEGRE ticks, and
   * distillation needs 3.
   */
  private int chauffe;

  /** Les ticks ecoules vers le prochain degre de chauffe. */
  private int compteur;

  /** Les ticks ecoules vers la prochaine charge. */
  private int charge;

  /** Un bit par hublot relie a un tuyau : 0-3 d'un cote, 4-7 du cote sud. */
  private int branches;

  /** Les cuves non vides deja annoncees aux clients. */
  private int vitrine;

  /** Le nombre de purges. */
  public static final int SORTIES = 3;

  /** Les 3 modes d'une purge. */
  public static final int INACTIF = 0;
  /** Evacue l'excedent au-dela du seuil. */
  public static final int EVACUER_EXCES = 1;
  /** Evacue tout. */
  public static final int EVACUER = 2;

  /** Le debit d'evacuation, en mB par tick. */
  public static final int DEBIT_D_EVACUATION = 40;

  /** La part de la cuve gardee en mode trop-plein. */
  public static final float GARDER = 0.85f;

  /** Le mode de chaque purge, par etage (1 a 3). */
  private final int[] modes = new int[SORTIES + 1];

  /** La capacite de courant, en FE. */
  public static final int CAPACITE = 16_000;
  
  /** La consommation en FE par tick de marche. */
  public static final int FE_PAR_TICK = 20;
  
  /**
   * A full store of 16,000 FE at 20 FE per tick lasts 800 ticks of work.
   */
  private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);

  /** Les indices des donnees du panneau : d'abord les niveaux des cuves, puis les modes. */
  public static final int DONNEE_MODES = DEGRES;
  
  /** Le degre de chauffe. */
  public static final int DONNEE_CHAUFFE = DONNEE_MODES + SORTIES;
  
  /** La charge en cours. */
  public static final int DONNEE_CHARGE = DONNEE_CHAUFFE + 1;
  
  /** Le courant stocke. */
  public static final int DONNEE_COURANT = DONNEE_CHARGE + 1;
  
  public static final int DONNEE_MARCHE = DONNEE_COURANT + 1;
  
  public static final int DONNEES = DONNEE_MARCHE + 1;

  /**
   * Index layout: 0-3 are tank levels, 4-6 the purge modes of floors 1-3, 7 the heat, 8 the batch
   * progress, 9 stored energy and 10 the running flag, for 11 values in all. Writes to it are
   * ignored.
   */
  private final ContainerData jauges = new ContainerData() {
    @Override
    public int m_6413_(int rang) {
      if (rang < DONNEE_MODES) return coupes[rang].getFluidAmount();
      // Index 4 reads modes[1], because the modes array starts at floor 1 and slot 0 is unused.
      if (rang < DONNEE_MODES + SORTIES) return modes[rang - DONNEE_MODES + 1];
      return switch (rang) {
        case DONNEE_CHAUFFE -> chauffe;
        case DONNEE_CHARGE -> charge;
        case DONNEE_COURANT -> courant.getEnergyStored();
        case DONNEE_MARCHE -> m_58900_().m_61138_(ColonneBlock.EN_MARCHE)
            && m_58900_().m_61143_(ColonneBlock.EN_MARCHE) ? 1 : 0;
        default -> 0;
      };
    }

    @Override
    public void m_8050_(int rang, int valeur) {}

    @Override
    public int m_6499_() {
      return DONNEES;
    }
  };

  public ColonneBlockEntity(BlockPos ou, BlockState etat) {
    super(Dramezo.COLONNE_BE.get(), ou, etat);
    // Slot 0 is the filtered crude tank itself, so filling through coupes[0] still only accepts
    // crude.
    coupes[0] = brut;
    for (int etage = 1; etage < DEGRES; etage++) {
      coupes[etage] = new FluidTank(CUVE) {
        @Override protected void onContentsChanged() {
          m_6596_();
          annoncer();
        }
      };
    }
  }

  /** La coupe soutiree a l'etage donne : 1 le diesel, 2 le naphta, sinon l'essence. */
  public static Coupe coupeDe(int etage) {
    return switch (etage) {
      case 1  -> Dramezo.DIESEL;
      case 2 -> Dramezo.NAPHTA;
      default -> Dramezo.ESSENCE;
    };
  }

  /** La cuve d'un etage en capabilite : le brut accepte du fluide, les coupes ne font
   * qu'en sortir. */
  public IFluidHandler cuve(int etage) {
    // Each call makes a new wrapper. Cut tanks only let fluid out through this handler.
    return etage == 0 ? brut : new SortieSeule(coupes[etage]);
  }

  /** Le degre de chauffe actuel. */
  public int chauffe() {
    return chauffe;
  }

  /** Les jauges du panneau. */
  public ContainerData jauges() {
    return jauges;
  }
  
  /** Le stock de courant, en FE. */
  public MachineEnergy courant() {
    return courant;
  }

  /** Passe a l'etat suivant de la purge voulue (bouton du panneau). */
  public void changerDeMode(int etage) {
    if (etage < 1 || etage >= DEGRES) return;
    // Cycles INACTIF, EVACUER_EXCES, EVACUER and back to INACTIF.
    modes[etage] = (modes[etage] + 1) % 3;
    m_6596_();
  }

  /** La purge : vide la cuve selon son mode. En vidange, tout ; en trop-plein, ce qui
   *  depasse le seuil. */
  private void evacuer(int etage) {
    FluidTank cuve = coupes[etage];
    if (cuve.isEmpty()) return;
    int mode = modes[etage];
    if (mode == INACTIF) return;
    int aJeter = DEBIT_D_EVACUATION;
    if (mode == EVACUER_EXCES) {
      // With 8,000 mB tanks the kept level is 6,800 mB. At 7,000 mB a tick drains 40, at 6,820
      // only 20, and at or below 6,800 nothing.
      int garder = Math.round(cuve.getCapacity() * GARDER);
      aJeter = Math.min(aJeter, cuve.getFluidAmount() - garder);
    }
    if (aJeter > 0) cuve.drain(aJeter, IFluidHandler.FluidAction.EXECUTE);
  }

  /**
   * L'eclairage d'un hublot, pour le rendu : 0 si la cuve est vide, 0.5 si un tuyau y
   * est branche, 1 sinon.
   */
  public float hublot(int etage, boolean sud) {
    if (etage < 0 || etage >= DEGRES || coupes[etage].isEmpty()) return 0;
    return (branches & (1 << bit(etage, sud))) != 0 ? 0.5f : 1f;
  }

  private static int bit(int etage, boolean sud) {
    // South hublots use bits 4 to 7. Example: floor 2 on the south side is bit 6.
    return etage + (sud ? DEGRES : 0);
  }

  /** Dit aux clients quelles cuves sont vides, quand ca change. */
  private void annoncer() {
    if (f_58857_ == null || f_58857_.m_5776_()) return;
    // Only the set of non-empty tanks is compared, so plain level changes send no block update.
    // Only a tank turning empty or non-empty does.
    int remplies = 0;
    for (int etage = 0; etage < DEGRES; etage++) if (!coupes[etage].isEmpty()) remplies |= 1 << etage;
    if (remplies == vitrine) return;
    vitrine = remplies;
    f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
  }

  /**
   * Le tick du serveur : les purges, la chauffe, puis la distillation.
   */
  public static void distiller(Level monde, BlockPos ou, BlockState etat, ColonneBlockEntity colonne) {
    colonne.travailler(monde, ou, etat);
  }

  private void travailler(Level monde, BlockPos ou, BlockState etat) {
    // Purges run first so that any space they free counts in this tick's check.
    for (int etage = 1; etage < DEGRES; etage++) evacuer(etage);

    // Il faut du courant, assez de brut et de la place dans les coupes.
    boolean dequoi = courant.aAssez(FE_PAR_TICK) && brut.getFluidAmount() >= BRUT_PAR_CHARGE && placeDansLesCoupes();
    // Energy is spent on every tick the conditions hold, during heat-up too, not only while
    // distilling.
    if (dequoi) courant.consommer(FE_PAR_TICK);

    compteur++;
    if (compteur >= TICKS_PAR_DEGRE) {
      compteur = 0;
      // Without all conditions the target drops to 0 and the column cools. The counter runs every
      // tick, so the first step after a change comes within 1 to 60 ticks. Heating from cold
      // therefore takes between 121 and 180 ticks.
      int vise = dequoi ? 3 : 0;
      if (chauffe != vise) {
        chauffe += chauffe < vise ? 1 : -1;
        m_6596_();
        monde.m_7260_(ou, etat, etat, 3);
      }
    }

    // La distillation ne tourne qu'a chaud.
    boolean marche = dequoi && chauffe >= 3;
    if (marche) {
      charge++;
      if (charge >= TICKS_PAR_CHARGE) {
        charge = 0;
        fractionner(monde, ou);
      }
    } else {
      // Any pause resets the batch progress, so a partial batch is lost rather than resumed.
      charge = 0;
    }

    // Les branchements ne sont relus que tous les 16 ticks.
    if ((monde.m_46467_() & 0xF) == 0) relireLesBranchements(monde, ou, etat);

    // L'etat EN_MARCHE du bloc suit la marche.
    if (etat.m_61143_(ColonneBlock.EN_MARCHE) != marche) {
      // The state is written only when it differs, so a steady column sends no block update each
      // tick.
      monde.m_7731_(ou, etat.m_61124_(ColonneBlock.EN_MARCHE, marche), 3);
    }
  }

  /** Toutes les cuves de coupe doivent avoir la place avant de distiller. */
  private boolean placeDansLesCoupes() {
    for (int etage = 1; etage < DEGRES; etage++) {
      // Each floor needs room for its own yield: 30, 35 and 25 mB. The first full tank stops the
      // whole column, including heating. The naphta tank fills first, after 8,000 / 35 = 228 full
      // batches.
      if (coupes[etage].getSpace() < RENDEMENT[etage]) return false;
    }
    return true;
  }

  /** Une charge de brut donne les trois coupes d'un coup. */
  private void fractionner(Level monde, BlockPos ou) {
    // One batch turns 100 mB of crude into 30 + 35 + 25 = 90 mB of cuts. A full 16,000 mB crude
    // tank is 160 batches of 30 ticks, or 4,800 ticks.
    brut.drain(BRUT_PAR_CHARGE, IFluidHandler.FluidAction.EXECUTE);
    for (int etage = 1; etage < DEGRES; etage++) {
      coupes[etage].fill(
          new FluidStack(coupeDe(etage).source().get(), RENDEMENT[etage]),
          IFluidHandler.FluidAction.EXECUTE);
    }
    monde.m_5594_(null, ou, SoundEvents.f_12030_, SoundSource.BLOCKS, 0.18f, 1.5f);
  }

  /**
   * Qui est branche aux hublots ? On regarde, devant chaque hublot, si le bloc porte le
   * tag des tuyaux.
   */
  private void relireLesBranchements(Level monde, BlockPos ou, BlockState etat) {
    int avant = branches;
    branches = 0;
    for (int etage = 0; etage < DEGRES; etage++) {
      for (boolean sud : new boolean[] {false, true}) {
        Direction vers = ColonneBlock.coteDuHublot(etat, sud);
        BlockPos voisin = ou.m_121955_(ColonneBlock.caseDuHublot(etat, etage, sud)).m_121945_(vers);
        if (monde.m_8055_(voisin).m_204336_(TUYAUX)) branches |= 1 << bit(etage, sud);
      }
    }
    if (branches != avant) {
      m_6596_();
      monde.m_7260_(ou, etat, etat, 3);
    }
  }

  /** Un recipient remplit la cuve de brut ou se remplit dans une coupe ; sinon le menu
   * s'ouvre. */
  public InteractionResult servir(Level monde, Player joueur, InteractionHand main, BlockPos cliquee) {
    // The client only reports success. The fluid handling and the menu happen on the server.
    if (monde.m_5776_()) return InteractionResult.SUCCESS;
    // The crude tank is tried first, then cuts 1 to 3 in order. The first one that acts ends the
    // click, and the menu opens only if none does.
    if (FluidUtil.interactWithFluidHandler(joueur, main, brut)) return InteractionResult.CONSUME;
    for (int etage = 1; etage < DEGRES; etage++) {
      if (FluidUtil.interactWithFluidHandler(joueur, main, cuve(etage)))
        return InteractionResult.CONSUME;
    }
    PanneauMenu.ouvrir(joueur, this);
    return InteractionResult.CONSUME;
  }

  @Override
  public void m_142466_(CompoundTag etiquette) {
    Registres.acces();
    super.m_142466_(etiquette);
    brut.readFromNBT(etiquette.m_128469_("brut"));
    for (int etage = 1; etage < DEGRES; etage++) {
      coupes[etage].readFromNBT(etiquette.m_128469_("coupe" + etage));
    }
    chauffe = etiquette.m_128451_("chauffe");
    branches = etiquette.m_128451_("branches");
    // floorMod keeps any stored value in 0-2: -1 becomes 2, and 5 becomes 2.
    for (int etage = 1; etage < 1 + SORTIES; etage++)
      modes[etage] = Math.floorMod(etiquette.m_128451_("mode" + etage), 3);
    courant.poser(etiquette.m_128451_("courant"));
  }

  @Override
  protected void m_183515_(CompoundTag etiquette) {
    Registres.acces();
    super.m_183515_(etiquette);
    etiquette.m_128365_("brut", brut.writeToNBT(new CompoundTag()));
    for (int etage = 1; etage < DEGRES; etage++) {
      etiquette.m_128365_("coupe" + etage, coupes[etage].writeToNBT(new CompoundTag()));
    }
    etiquette.m_128405_("chauffe", chauffe);
    etiquette.m_128405_("branches", branches);
    for (int etage = 1; etage < 1 + SORTIES; etage++) etiquette.m_128405_("mode" + etage, modes[etage]);
    etiquette.m_128405_("courant", courant.getEnergyStored());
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
    // The box is the block grown by 3 on each horizontal side and 6 up and down, 7 x 13 x 7 blocks
    // in all.
    return new AABB(m_58899_()).m_82377_(3, 6, 3);
  }
}
