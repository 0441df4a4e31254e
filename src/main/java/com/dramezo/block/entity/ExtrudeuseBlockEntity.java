package com.dramezo.block.entity;

import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;
import com.dramezo.block.ExtrudeuseBlock;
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
 * L'extrudeuse : éthylène + courant -> profilés, gardés dans un stock interne.
 */
public class ExtrudeuseBlockEntity extends BlockEntity implements PanneauMachine {

    /** Ce que le panneau montre : l'éthylène, le stock de profilés, la chauffe, la charge, la
     *  marche, le courant. */
    private final ContainerData jauges = new ContainerData() {
        @Override
        public int m_6413_(int rang) {
            // The panel reads these slots in this order. Any slot outside 0..5 reads as 0.
            return switch (rang) {
                case 0 -> ethylene.getFluidAmount();
                case 1 -> stock;
                case 2 -> chauffe;
                case 3 -> charge;
                case 4 -> m_58900_().m_61143_(ExtrudeuseBlock.EN_MARCHE) ? 1 : 0;
                case 5 -> courant.getEnergyStored();
                default -> 0;
            };
        }
        @Override
        public void m_8050_(int rang, int valeur) { }
        @Override
        public int m_6499_() {
            return Panneau.EXTRUDEUSE.donnees();
        }
    };

    @Override
    public Panneau panneau() {
        return Panneau.EXTRUDEUSE;
    }

    @Override
    public ContainerData jauges() {
        return jauges;
    }

    /** Bouton 0 : le stock de profilés va au joueur. */
    @Override
    public void boutonPanneau(Player joueur, int bouton) {
        // Button 0 does nothing when the stock is empty. The level check comes first because
        // annoncer needs a world.
        if (bouton == 0 && stock > 0 && f_58857_ != null) {
            Evacuation.donner(joueur, new ItemStack(Dramezo.PROFILE.get(), stock));
            stock = 0;
            m_6596_();
            annoncer(f_58857_, m_58899_(), m_58900_());
        }
    }

    public static final int DEGRES = 4;
    public static final int TICKS_PAR_DEGRE = 50;
    public static final int CUVE = 8000;
    public static final int ETHYLENE_PAR_PROFILE = 250;
    public static final int TICKS_PAR_PROFILE = 40;
    public static final int STOCK = 64;
    public static final int CAPACITE = 16000;
    public static final int FE_PAR_TICK = 16;
    /** Ticks pendant lesquels ALIMENTE reste vrai après le dernier tick alimenté. */
    public static final int REMANENCE = 40;

    private final FluidTank ethylene = new FluidTank(
            CUVE, contenu -> contenu.getFluid() == Dramezo.ETHYLENE.source().get()) {
        @Override
        protected void onContentsChanged() {
            m_6596_();
        }
    };

    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);

    /** Stock interne de profilés, exposé via un IItemHandler d'extraction seule : on y tire mais on
     *  n'y dépose jamais. */
    private final IItemHandler sortie = new IItemHandler() {
        @Override public int getSlots() { return 1; }

        @Override
        public ItemStack getStackInSlot(int case_) {
            return stock > 0 ? new ItemStack(Dramezo.PROFILE.get(), stock) : ItemStack.f_41583_;
        }

        @Override
        public ItemStack insertItem(int case_, ItemStack quoi, boolean simulation) {
            // The offered stack always comes back unchanged, so nothing can be inserted. The stock
            // grows only through extrusion.
            return quoi;
        }

        @Override
        public ItemStack extractItem(int case_, int combien, boolean simulation) {
            // Extraction is capped by the stock, and a request of 0 or less returns an empty
            // stack. A simulated extraction leaves the stock untouched.
            int pris = Math.min(combien, stock);
            if (pris <= 0) return ItemStack.f_41583_;
            if (!simulation) {
                stock -= pris;
                m_6596_();
                if (f_58857_ != null) annoncer(f_58857_, m_58899_(), m_58900_());
            }
            return new ItemStack(Dramezo.PROFILE.get(), pris);
        }

        // This matches the cap of 64 that travailler keeps through `stock < STOCK`.
        @Override public int getSlotLimit(int case_) { return STOCK; }
        @Override public boolean isItemValid(int case_, ItemStack quoi) { return false; }
    };

    private int stock;
    private int chauffe;
    private int compteur;
    private int charge;
    /** Rémanence d'allumage : remise à REMANENCE à chaque tick alimenté, décrémentée sinon ;
     *  ALIMENTE reste vrai tant qu'elle est positive. */
    private int tension;
    /** Ce qu'on a déjà annoncé à l'affichage (voir {@link #annoncer}). */
    private int vitrine = -1;

    public ExtrudeuseBlockEntity(BlockPos pos, BlockState etat) {
        super(Dramezo.EXTRUDEUSE_BE.get(), pos, etat);
    }

    public IFluidHandler entree() { return new EntreeSeule(ethylene); }
    public IItemHandler sortie() { return sortie; }
    public MachineEnergy courant() { return courant; }

    public FluidStack contenu() { return ethylene.getFluid(); }
    public float part() { return ethylene.getFluidAmount() / (float) CUVE; }
    public float remplissage() { return stock / (float) STOCK; }

    /** Degrés de chauffe acquis, 0..3. */
    public int chauffe() { return chauffe; }

    public static void extruder(Level monde, BlockPos pos, BlockState etat, ExtrudeuseBlockEntity machine) {
        machine.travailler(monde, pos, etat);
    }

    private void travailler(Level monde, BlockPos pos, BlockState etat) {
        // Alimentée ce tick si la réserve couvre FE_PAR_TICK.
        boolean alimente = courant.aAssez(FE_PAR_TICK);
        // A powered tick resets tension to 40, so ALIMENTE stays true for 40 more unpowered ticks
        // before it clears.
        if (alimente) tension = REMANENCE; else if (tension > 0) tension--;
        // Éthylène disponible et stock assez bas : là la charge démarre
        boolean dequoi = alimente
                && ethylene.getFluidAmount() >= ETHYLENE_PAR_PROFILE
                && stock < STOCK;
        // Energy is drawn only on working ticks. A powered but idle machine keeps its reserve.
        if (dequoi) courant.consommer(FE_PAR_TICK);

        // The counter runs on every tick, so heat moves one degree every 50 ticks, up toward 3 or
        // down toward 0. Going from cold to full heat takes 3 × 50 = 150 ticks.
        compteur++;
        if (compteur >= TICKS_PAR_DEGRE) {
            compteur = 0;
            int vise = dequoi ? 3 : 0;
            if (chauffe != vise) {
                chauffe += chauffe < vise ? 1 : -1;
                m_6596_();
            }
        }

        // Avance de la charge : seulement quand le four est à bloc
        boolean marche = dequoi && chauffe >= 3;
        // At full heat, each profile takes 40 ticks and 250 mB. A full 8000 mB tank gives 32
        // profiles.
        if (marche) {
            charge++;
            if (charge >= TICKS_PAR_PROFILE) {
                charge = 0;
                ethylene.drain(ETHYLENE_PAR_PROFILE, IFluidHandler.FluidAction.EXECUTE);
                stock++;
                m_6596_();
                monde.m_5594_(null, pos, SoundEvents.f_12312_,
                        SoundSource.BLOCKS, 0.15f, 0.7f);
            }
        } else {
            // Any interruption resets the progress to zero, so a partly made profile is lost.
            charge = 0;
        }

        // EN_MARCHE suit l'extrusion ; ALIMENTE suit la rémanence `tension`, pas le courant instantané.
        BlockState voulu = etat.m_61124_(ExtrudeuseBlock.EN_MARCHE, marche).m_61124_(ExtrudeuseBlock.ALIMENTE, tension > 0);
        // The block state is written only when EN_MARCHE or ALIMENTE actually changes.
        if (voulu != etat) monde.m_7731_(pos, voulu, 3);
        // This is called every tick, but it pushes an update only when the display signature
        // changes.
        annoncer(monde, pos, voulu);
    }

    /**
     * Pousse la mise à jour du bloc seulement quand ce qu'il faut afficher a changé : la jauge
     * d'éthylène, le stock de profilés ou la chauffe.
     */
    private void annoncer(Level monde, BlockPos pos, BlockState etat) {
        // Signature de l'affichage : 4 bits de jauge d'éthylène, 8 bits de profilés, la chauffe
        // au-dessus.
        int cran = ethylene.isEmpty() ? 0
                : 1 + ethylene.getFluidAmount() * 7 / CUVE;
        // The gauge step is 0 when empty, otherwise 1..8. For example, 4000 mB gives 1 +
        // 4000*7/8000 = 4, and 8000 mB gives 8. The step fits in 4 bits and the stock (at most 64)
        // fits in bits 4..11. Because vitrine starts at -1, the first call always pushes.
        int vu = cran | (stock << 4) | (chauffe << 12);
        if (vu != vitrine) {
            vitrine = vu;
            monde.m_7260_(pos, etat, etat, 3);
        }
    }

    public void lacherLesProfiles(Level monde, BlockPos pos) {
        if (stock > 0) {
            // The profiles drop at the centre of the block.
            Containers.m_18992_(monde,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    new ItemStack(Dramezo.PROFILE.get(), stock));
            // Setting the stock to 0 means a second call drops nothing.
            stock = 0;
        }
    }

    public InteractionResult servir(Level monde, Player joueur, InteractionHand main) {
        // On the client side, this returns without touching the tank or opening the panel.
        if (monde.m_5776_())
            return InteractionResult.SUCCESS;
        // d'abord l'éthylène (vider/remplir le seau)
        if (FluidUtil.interactWithFluidHandler(joueur, main, ethylene))
            return InteractionResult.CONSUME;
        // sinon on ouvre le panneau
        PanneauMenu.ouvrir(joueur, this);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        ethylene.readFromNBT(etiquette.m_128469_("ethylene"));
        // charge, compteur and tension are not saved, so after a load they start again at 0.
        stock = etiquette.m_128451_("stock");
        chauffe = etiquette.m_128451_("chauffe");
        courant.poser(etiquette.m_128451_("courant"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("ethylene", ethylene.writeToNBT(new CompoundTag()));
        etiquette.m_128405_("stock", stock);
        etiquette.m_128405_("chauffe", chauffe);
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
        // Le rendu déborde de la case.
        return new AABB(m_58899_()).m_82400_(2.0);
    }
}
