package com.dramezo.block.entity;

import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;
import com.dramezo.block.ReacteurBlock;
import com.dramezo.fluide.EntreeSeule;
import com.dramezo.menu.Panneau;
import com.dramezo.menu.PanneauMachine;
import com.dramezo.menu.PanneauMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.IItemHandler;

/**
 * Le réacteur de polymérisation : il chauffe le propylène de sa cuve, puis
 * le change poignée par poignée en granules de polypropylène rangés dans
 * son bac.
 */
public class ReacteurBlockEntity extends BlockEntity implements PanneauMachine {

    // ────────────────────────────────────────────────────────────
    // Écran de la machine
    // ────────────────────────────────────────────────────────────

    /**
     * Compteurs synchronisés vers l'écran du réacteur : répertoriés par
     * {@link Panneau#REACTEUR}.
     */
    private final ContainerData jauges = new ContainerData() {

        @Override
        public int m_6413_(int rang) {
            return switch (rang) {
                case 0 -> propylene.getFluidAmount();
                case 1 -> granules;
                case 2 -> chauffe;
                // Charge resets on reaching 40, so it never passes TICKS_PAR_POIGNEE while
                // ticking; the cap keeps the screen's progress within one handful.
                case 3 -> Math.min(charge, TICKS_PAR_POIGNEE);
                case 4 ->
                        m_58900_().m_61143_(ReacteurBlock.EN_MARCHE) ? 1 : 0;
                case 5 -> courant.getEnergyStored();
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int rang, int valeur) {
            // Les jauges ne montent que depuis le bloc : l'écran ne change rien.
        }

        @Override
        public int m_6499_() {
            return Panneau.REACTEUR.donnees();
        }
    };

    @Override
    public Panneau panneau() {
        return Panneau.REACTEUR;
    }

    @Override
    public ContainerData jauges() {
        return jauges;
    }

    @Override
    public void boutonPanneau(Player joueur, int bouton) {
        // Vider le bac : les granules reviennent au joueur.
        if (bouton == 0 && granules > 0 && f_58857_ != null) {
            Evacuation.donner(joueur, new ItemStack(Dramezo.GRANULES.get(), granules));
            granules = 0;
            m_6596_();
            annoncer(f_58857_, m_58899_(), m_58900_());
        }
    }

    /** Un degré de chauffe dure cinquante ticks, quatre degrés au total. */
    public static final int DEGRES = 4;
    public static final int TICKS_PAR_DEGRE = 50;

    /** La cuve ne prend que le propylène. */
    public static final int CUVE = 8000;

    /** Une poignée de granules : deux secondes de réaction dans la cuve. */
    public static final int PROPYLENE_PAR_POIGNEE = 250;
    public static final int TICKS_PAR_POIGNEE = 40;

    /** Le bac du bas ne retient que quelques granules d'attente. */
    public static final int BAC = 64;

    public static final int CAPACITE = 12_000;

    /**
     * Drawn only on ticks with power, at least one handful of propylene and room in the bin. At 24
     * FE a tick, a full store of 12 000 lasts 500 ticks of work.
     */
    public static final int FE_PAR_TICK = 24;

    // ────────────────────────────────────────────────────────────
    // Le réservoir intérieur
    // ────────────────────────────────────────────────────────────

    private final FluidTank propylene = new FluidTank(CUVE,
            contenu -> contenu.getFluid() == Dramezo.PROPYLENE.source().get()) {

        @Override
        protected void onContentsChanged() {
            ReacteurBlockEntity.this.m_6596_();
        }
    };

    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);

    /** Le rangement du bas : granules purs à l'extraction, rien à y mettre. */
    private final IItemHandler bac = new IItemHandler() {

        @Override
        public int getSlots() {
            return 1;
        }

        @Override
        public ItemStack getStackInSlot(int emplacement) {
            // A fresh stack is built from the counter on each call; the bin holds nothing else.
            return granules > 0 ? new ItemStack(Dramezo.GRANULES.get(), granules) : ItemStack.f_41583_;
        }

        @Override
        public ItemStack insertItem(int emplacement, ItemStack quoi, boolean simulation) {
            // Nothing is ever accepted: the whole stack comes back as remainder.
            return quoi;
        }

        @Override
        public ItemStack extractItem(int emplacement, int combien, boolean simulation) {
            // A request of zero or less, or an empty bin, gives back the empty stack without
            // touching the count.
            int pris = Math.min(combien, granules);
            if (pris <= 0) {
                return ItemStack.f_41583_;
            }
            if (!simulation) {
                granules -= pris;
                m_6596_();
                if (f_58857_ != null) {
                    // Extraction from outside refreshes the rendered pile, the same way the screen
                    // button does.
                    annoncer(f_58857_, m_58899_(), m_58900_());
                }
            }
            return new ItemStack(Dramezo.GRANULES.get(), pris);
        }

        @Override
        public int getSlotLimit(int emplacement) {
            return BAC;
        }

        @Override
        public boolean isItemValid(int emplacement, ItemStack quoi) {
            return false;
        }
    };

    /** Les granules de polypropylène en attente dans le bac. */
    private int granules;

    /** Chauffe courante, de 0 à {@link #DEGRES} - 1. */
    private int chauffe;
    /** Ticks écoulés dans le degré de chauffe, de 0 à {@link #TICKS_PAR_DEGRE}. */
    private int compteur;
    /** Avancée de la poignée en cours, de 0 à {@link #TICKS_PAR_POIGNEE}. */
    private int charge;

    /**
     * Empreinte de l'aspect montré au joueur (cuve vide ou non, granules,
     * chauffe), regardée à la fin de chaque tick : le paquet ne part que
     * quand elle change.
     */
    private int vitrine = -1;

    public ReacteurBlockEntity(BlockPos ou, BlockState etat) {
        super(Dramezo.REACTEUR_BE.get(), ou, etat);
    }

    // ────────────────────────────────────────────────────────────
    // Faces d'extérieur
    // ────────────────────────────────────────────────────────────

    /** Vue de l'extérieur, la cuve ne fait que se remplir. */
    public IFluidHandler entree() {
        return new EntreeSeule(propylene);
    }

    public IItemHandler bac() {
        return bac;
    }

    public MachineEnergy courant() {
        return courant;
    }

    // ────────────────────────────────────────────────────────────
    // Aspect pour le rendu
    // ────────────────────────────────────────────────────────────

    public FluidStack contenu() {
        return propylene.getFluid();
    }

    public int granules() {
        return granules;
    }

    // ────────────────────────────────────────────────────────────
    // La cuisson
    // ────────────────────────────────────────────────────────────

    public static void polymeriser(Level monde, BlockPos ou, BlockState etat, ReacteurBlockEntity machine) {
        machine.travailler(monde, ou, etat);
    }

    private void travailler(Level monde, BlockPos ou, BlockState etat) {
        // Power is drawn whenever all three conditions hold, heat-up included. One granule is
        // added per handful, so the bin check keeps granules from passing BAC through this path.
        boolean dequoi = courant.aAssez(FE_PAR_TICK)
                && propylene.getFluidAmount() >= PROPYLENE_PAR_POIGNEE
                && granules < BAC;
        if (dequoi) {
            courant.consommer(FE_PAR_TICK);
        }

        // ─── La chauffe du propylène ───
        compteur++;
        // The counter runs every tick, even when idle, so the first step after work becomes
        // possible comes 1 to 50 ticks later. From cold, three steps reach full heat in about 150
        // ticks, then each handful takes 40.
        if (compteur >= TICKS_PAR_DEGRE) {
            compteur = 0;
            // With work the heat climbs to DEGRES - 1 = 3; without it, the heat falls one degree
            // per step back to 0.
            int vise = dequoi ? DEGRES - 1 : 0;
            if (chauffe != vise) {
                chauffe += chauffe < vise ? 1 : -1;
                m_6596_();
            }
        }

        // ─── Tant que ça ne chauffe pas, rien ne se soude ───
        boolean marche = dequoi && chauffe >= DEGRES - 1;
        // The propylene is only drained when the handful ends. Dequoi is rechecked every tick, so
        // 250 mB are still there at that moment.
        if (marche) {
            charge++;
            if (charge >= TICKS_PAR_POIGNEE) {
                charge = 0;
                propylene.drain(PROPYLENE_PAR_POIGNEE, IFluidHandler.FluidAction.EXECUTE);
                granules++;
                m_6596_();
                monde.m_5594_(null, ou, SoundEvents.f_12334_, SoundSource.BLOCKS, 0.25f, 1.6f);
            }
        } else {
            // Any interruption loses the handful in progress.
            charge = 0;
        }

        // ─── Le voyant du bloc ───
        if (etat.m_61143_(ReacteurBlock.EN_MARCHE) != marche) {
            // Etat is replaced so that annoncer below sends the new lamp state, not the old one.
            etat = etat.m_61124_(ReacteurBlock.EN_MARCHE, marche);
            monde.m_7731_(ou, etat, 3);
        }
        annoncer(monde, ou, etat);
    }

    /**
     * Préviens les joueurs qui regardent si l'aspect intérieur a changé :
     * cuve vide ou non, nombre de granules, degré de chauffe.
     */
    private void annoncer(Level monde, BlockPos ou, BlockState etat) {
        // Bit 0 is the tank, bits 1 to 7 the granules, and bit 8 upward the heat. Example: a tank
        // that is not empty, 5 granules and heat 3 give 1 | 10 | 768 = 779. Granules stay below
        // 128 only because BAC is 64; above that they would run into the heat bits.
        int vu = (propylene.isEmpty() ? 0 : 1) | (granules << 1) | (chauffe << 8);
        // Vu is never negative, so the starting vitrine of -1 makes the first call always send.
        if (vu != vitrine) {
            vitrine = vu;
            monde.m_7260_(ou, etat, etat, 3);
        }
    }

    // ────────────────────────────────────────────────────────────
    // Casser la machine
    // ────────────────────────────────────────────────────────────

    /** Un bac cassé laisse rouler ses granules : rien n'a le droit de disparaître. */
    public void lacherLesGranules(Level monde, BlockPos ou) {
        if (granules > 0) {
            Containers.m_18992_(monde, ou.m_123341_() + 0.5, ou.m_123342_() + 0.5, ou.m_123343_() + 0.5, new ItemStack(Dramezo.GRANULES.get(), granules));
            granules = 0;
        }
    }

    // ────────────────────────────────────────────────────────────
    // Les mains
    // ────────────────────────────────────────────────────────────

    /** Seau en main on transvase la cuve, autre chose et l'écran s'ouvre. */
    public InteractionResult servir(Level monde, Player joueur, InteractionHand main) {
        if (monde.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        // This uses the tank itself, not the fill-only view from entree(), so an empty container
        // in hand can also draw propylene out.
        if (FluidUtil.interactWithFluidHandler(joueur, main, propylene)) {
            return InteractionResult.CONSUME;
        }

        PanneauMenu.ouvrir(joueur, this);
        return InteractionResult.CONSUME;
    }

    // ────────────────────────────────────────────────────────────
    // Sauvegarde et synchronisation
    // ────────────────────────────────────────────────────────────

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        propylene.readFromNBT(etiquette.m_128469_("propylene"));
        // An absent key reads as 0. Compteur and charge are not saved, so a reload restarts the
        // current degree and handful.
        granules = etiquette.m_128451_("granules");
        chauffe = etiquette.m_128451_("chauffe");
        courant.poser(etiquette.m_128451_("courant"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("propylene", propylene.writeToNBT(new CompoundTag()));
        etiquette.m_128405_("granules", granules);
        etiquette.m_128405_("chauffe", chauffe);
        etiquette.m_128405_("courant", courant.getEnergyStored());
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        // The update tag carries the full saved state, tank and granules included, which the
        // renderer reads on the client.
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /** Boîte de rendu élargie de trois blocs autour de la machine. */
    @Override
    public AABB getRenderBoundingBox() {
        // Grown by 3 blocks on every side.
        return new AABB(m_58899_()).m_82400_(3.0);
    }
}
