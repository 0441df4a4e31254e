package com.dramezo.block.entity;

import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;
import com.dramezo.block.VapocraqueurBlock;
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * Le vapocraqueur : trois cuves (eau, naphta, sortie), une chauffe qui monte
 * degré par degré, et le four qui change le naphta et l'eau en mélange.
 */
public class VapocraqueurBlockEntity extends BlockEntity implements PanneauMachine {

    /** Mode d'évacuation de la sortie. */
    private int mode = 0;

    // ────────────────────────────────────────────────────────────
    // Écran de la machine
    // ────────────────────────────────────────────────────────────

    /**
     * Compteurs synchronisés vers l'écran du vapocraqueur : l'eau, le naphta
     * et la sortie pour les jauges, la chauffe et l'avancée du four pour la
     * salle de chauffe, le voyant et le mode pour les boutons. Répertoriés
     * par {@link Panneau#VAPOCRAQUEUR}.
     */
    private final ContainerData jauges = new ContainerData() {

        @Override
        public int m_6413_(int rang) {
            return switch (rang) {
                case 0 -> eau.getFluidAmount();
                case 1 -> naphta.getFluidAmount();
                case 2 -> sortie.getFluidAmount();
                case 3 -> chauffe;
                case 4 -> fournee;
                case 5 ->
                        m_58900_().m_61143_(VapocraqueurBlock.EN_MARCHE) ? 1 : 0;
                case 6 -> mode;
                case 7 -> courant.getEnergyStored();
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int rang, int valeur) {
            // Les jauges ne montent que depuis le bloc : l'écran ne change rien.
        }

        @Override
        public int m_6499_() {
            return Panneau.VAPOCRAQUEUR.donnees();
        }
    };

    @Override
    public Panneau panneau() {
        return Panneau.VAPOCRAQUEUR;
    }

    @Override
    public ContainerData jauges() {
        return jauges;
    }

    /** Le bouton 0 passe au mode suivant de la sortie. */
    @Override
    public void boutonPanneau(Player joueur, int bouton) {
        if (bouton == 0) {
            // The mode changes only here or on loading.
            mode = Evacuation.suivant(mode);
            m_6596_();
        }
    }

    /** Quatre degrés de chauffe, de 66 ticks chacun. */
    public static final int DEGRES = 4;
    /**
     * From cold, three steps of 66 ticks (198 ticks) reach full heat before the first batch starts
     * its 40 ticks.
     */
    public static final int TICKS_PAR_DEGRE = 66;

    /** Les trois cuves font un même volume : 8000 mB, chacune accepte le liquide qui lui sied. */
    public static final int CUVE = 8000;

    /** Une fournée : 100 mB de naphta et 40 mB d'eau font 85 mB de mélange. */
    public static final int NAPHTA_PAR_FOURNEE = 100;
    public static final int EAU_PAR_FOURNEE = 40;
    /**
     * Yield example: a full 8000 mB naphta tank gives 80 batches, which is 6800 mB of mix and uses
     * 3200 mB of water. The output tank fills after 94 batches (7990 mB).
     */
    public static final int MELANGE_PAR_FOURNEE = 85;
    public static final int TICKS_PAR_FOURNEE = 40;

    /** Réserve d'énergie et consommation par tick de marche. */
    public static final int CAPACITE = 20_000;
    public static final int FE_PAR_TICK = 40;

    // ────────────────────────────────────────────────────────────
    // Les réservoirs intérieurs
    // ────────────────────────────────────────────────────────────

    private final FluidTank eau = new FluidTank(CUVE,
            contenu -> contenu.getFluid() == Fluids.f_76193_) {

        @Override
        protected void onContentsChanged() {
            VapocraqueurBlockEntity.this.m_6596_();
        }
    };

    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);

    public MachineEnergy courant() {
        return courant;
    }

    private final FluidTank naphta = new FluidTank(CUVE,
            contenu -> contenu.getFluid() == Dramezo.NAPHTA.source().get()) {

        @Override
        protected void onContentsChanged() {
            VapocraqueurBlockEntity.this.m_6596_();
        }
    };

    private final FluidTank sortie = new FluidTank(CUVE,
            contenu -> contenu.getFluid() == Dramezo.MELANGE.source().get()) {

        @Override
        protected void onContentsChanged() {
            VapocraqueurBlockEntity.this.m_6596_();
        }
    };

    /** Chauffe courante, de 0 (brûleur éteint) à {@link #DEGRES} - 1. */
    private int chauffe;
    /** Ticks écoulés dans le degré de chauffe, de 0 à {@link #TICKS_PAR_DEGRE}. */
    private int compteur;
    /** Avancée de la fournée en cours, de 0 à {@link #TICKS_PAR_FOURNEE}. */
    private int fournee;

    public VapocraqueurBlockEntity(BlockPos ou, BlockState etat) {
        super(Dramezo.VAPOCRAQUEUR_BE.get(), ou, etat);
    }

    // ────────────────────────────────────────────────────────────
    // Faces d'extérieur
    // ────────────────────────────────────────────────────────────

    public IFluidHandler eau() {
        // The tank is returned as is, so outside handlers can both fill and drain it, within its
        // fluid filter.
        return eau;
    }

    public IFluidHandler naphta() {
        return naphta;
    }

    public IFluidHandler sortie() {
        return sortie;
    }

    // ────────────────────────────────────────────────────────────
    // Aspect pour le rendu
    // ────────────────────────────────────────────────────────────

    public int chauffe() {
        return chauffe;
    }

    // ────────────────────────────────────────────────────────────
    // Le craquage
    // ────────────────────────────────────────────────────────────

    public static void craquer(Level monde, BlockPos ou, BlockState etat, VapocraqueurBlockEntity machine) {
        machine.travailler(monde, ou, etat);
    }

    private void travailler(Level monde, BlockPos ou, BlockState etat) {
        // Evacuation runs first, so output it removes this tick already counts as room in the
        // check below.
        Evacuation.appliquer(sortie, mode);

        // Il faut du courant, les deux intrants et la place d'une fournée en sortie.
        boolean dequoi = courant.aAssez(FE_PAR_TICK)
                && naphta.getFluidAmount() >= NAPHTA_PAR_FOURNEE
                && eau.getFluidAmount() >= EAU_PAR_FOURNEE
                && sortie.fill(new FluidStack(Dramezo.MELANGE.source().get(), MELANGE_PAR_FOURNEE),
                        IFluidHandler.FluidAction.SIMULATE) >= MELANGE_PAR_FOURNEE;
        // The simulated fill needs room for the whole 85 mB: at 7950 mB of mix only 50 fit, and
        // the machine stalls. Power is drawn whenever all four conditions hold, heat-up included.
        if (dequoi) {
            courant.consommer(FE_PAR_TICK);
        }

        // ─── La salle de chauffe ne monte que quand elle a dequoi se mettre sous la dent ───
        compteur++;
        // The counter runs even when idle, so the first step after the inputs arrive comes 1 to 66
        // ticks later. Without inputs, the heat falls one degree per step back to 0.
        if (compteur >= TICKS_PAR_DEGRE) {
            compteur = 0;
            int vise = dequoi ? DEGRES - 1 : 0;
            if (chauffe != vise) {
                chauffe += chauffe < vise ? 1 : -1;
                m_6596_();
                // A block update is sent on each heat change because the renderer reads chauffe()
                // on the client.
                monde.m_7260_(ou, etat, etat, 3);
            }
        }

        // ─── Une fournée tant qu'il reste de quoi et que la chauffe est au plus haut ───
        boolean marche = dequoi && chauffe >= DEGRES - 1;
        // Batch progress only advances at DEGRES - 1. Any tick without inputs, room or power loses
        // the batch in progress.
        if (marche) {
            fournee++;
            if (fournee >= TICKS_PAR_FOURNEE) {
                fournee = 0;
                enfourner(monde, ou);
            }
        } else {
            fournee = 0;
        }

        // ─── Le voyant du bloc ───
        if (etat.m_61143_(VapocraqueurBlock.EN_MARCHE) != marche) {
            monde.m_7731_(ou, etat.m_61124_(VapocraqueurBlock.EN_MARCHE, marche), 3);
        }
    }

    /** Le four mange deux liquides et recrache leur fusion. */
    private void enfourner(Level monde, BlockPos ou) {
        // Dequoi checked the inputs and the room on this same tick, so both drains take the full
        // amounts and the fill fits.
        naphta.drain(NAPHTA_PAR_FOURNEE, IFluidHandler.FluidAction.EXECUTE);
        eau.drain(EAU_PAR_FOURNEE, IFluidHandler.FluidAction.EXECUTE);
        sortie.fill(new FluidStack(Dramezo.MELANGE.source().get(), MELANGE_PAR_FOURNEE),
                IFluidHandler.FluidAction.EXECUTE);
        monde.m_5594_(null, ou, SoundEvents.f_11705_, SoundSource.BLOCKS, 0.22f, 0.6f);
    }

    // ────────────────────────────────────────────────────────────
    // Les mains
    // ────────────────────────────────────────────────────────────

    /**
     * Un contenant en main essaie la sortie, puis le naphta, puis l'eau ;
     * sinon l'écran s'ouvre.
     */
    public InteractionResult servir(Level monde, Player joueur, InteractionHand main) {
        if (monde.m_5776_()) {
            return InteractionResult.SUCCESS;
        }

        // ─── Contenant en main : la première cuve qui accepte l'échange (sortie, puis intrants) ───
        for (FluidTank cuve : new FluidTank[] { sortie, naphta, eau }) {
            // The order matters. An empty container draws the mix first and only falls back to
            // naphta when there is no mix. A filled container goes to the tank whose filter
            // accepts its fluid.
            if (FluidUtil.interactWithFluidHandler(joueur, main, cuve)) {
                return InteractionResult.CONSUME;
            }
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
        eau.readFromNBT(etiquette.m_128469_("eau"));
        naphta.readFromNBT(etiquette.m_128469_("naphta"));
        sortie.readFromNBT(etiquette.m_128469_("sortie"));
        chauffe = etiquette.m_128451_("chauffe");
        // FloorMod keeps any saved value, negative ones included, within 0 to 2. Compteur and
        // fournee are not saved, so a reload restarts the current degree and batch.
        mode = Math.floorMod(etiquette.m_128451_("mode"), 3);
        courant.poser(etiquette.m_128451_("courant"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("eau", eau.writeToNBT(new CompoundTag()));
        etiquette.m_128365_("naphta", naphta.writeToNBT(new CompoundTag()));
        etiquette.m_128365_("sortie", sortie.writeToNBT(new CompoundTag()));
        etiquette.m_128405_("chauffe", chauffe);
        etiquette.m_128405_("mode", mode);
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

    /** Boîte de rendu élargie de quatre blocs autour de la machine. */
    @Override
    public AABB getRenderBoundingBox() {
        // Grown by 4 blocks on every side.
        return new AABB(m_58899_()).m_82400_(4.0);
    }
}
