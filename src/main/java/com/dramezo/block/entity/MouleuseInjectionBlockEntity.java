package com.dramezo.block.entity;

import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;
import com.dramezo.block.MouleuseInjectionBlock;
import com.dramezo.item.ReservoirGranulesItem;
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
 * La mouleuse par injection : elle moule une pièce de polypropylène avec huit granules,
 * en 200 ticks, à 16 FE par tick.
 *
 * <p>Les granules vivent dans un réservoir posé sur la machine (300 au plus) ; sans
 * réservoir, rien ne se moule. La pièce finie attend d'être reprise avant la suivante.
 */
public class MouleuseInjectionBlockEntity extends BlockEntity implements PanneauMachine {
    /**
     * Les jauges lues par le panneau ; leur nombre vient de la table des panneaux.
     */
    private final ContainerData jauges = new ContainerData() {
        @Override public int m_6413_(int rang) {
            return switch (rang) {
                case 0 -> reservoir ? 1 : 0;
                case 1 -> granules;
                case 2 -> progression;
                case 3 -> pret ? 1 : 0;
                case 4 -> courant.getEnergyStored();
                default -> 0;
            };
        }
        // Gauges are read-only from the panel. Writes are ignored.
        @Override public void m_8050_(int rang, int valeur) {}
        @Override public int m_6499_() { return Panneau.MOULEUSE_INJECTION.donnees(); }
    };

    @Override public Panneau panneau() { return Panneau.MOULEUSE_INJECTION; }
    @Override public ContainerData jauges() { return jauges; }

    /**
     * Les boutons du panneau : 0 verse les granules tenues au curseur, 1 rend la pièce finie.
     */
    @Override public void boutonPanneau(Player joueur, int bouton) {
        if (bouton == 0) {
            // Les granules portées au curseur du menu vont dans le réservoir
            ItemStack porte = joueur.f_36096_.m_142621_();
            if (reservoir && porte.m_150930_(Dramezo.GRANULES.get())) {
                // Only what fits under 300 is taken. With a full reservoir, n is 0 and the carried
                // stack stays as it is.
                int n = Math.min(porte.m_41613_(), ReservoirGranulesItem.CAPACITE - granules);
                if (n > 0) {
                    granules += n;
                    porte.m_41774_(n);
                    change();
                }
            }
        } else if (bouton == 1 && pret) {
            Evacuation.donner(joueur, new ItemStack(Dramezo.PIECE_POLYPROPYLENE.get()));
            pret = false;
            change();
        }
    }

    /** Huit granules par pièce. */
    public static final int GRANULES_PAR_PIECE = 8;
    /** 200 ticks — dix secondes par pièce. */
    public static final int TICKS_PAR_PIECE = 200;
    /** La réserve d'énergie, en FE. */
    public static final int CAPACITE = 16_000;
    /** L'énergie consommée à chaque tick de moulage. */
    public static final int FE_PAR_TICK = 16;
    /**
     * Les ticks pendant lesquels l'état alimenté persiste après le dernier tick où le courant suffisait.
     */
    public static final int REMANENCE = 40;

    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);

    private boolean reservoir;
    private int granules;
    private boolean pret;
    /** 0 = au repos ; de 1 à TICKS_PAR_PIECE, elle prend. */
    private int progression;
    /** La rémanence de l'alimentation, en ticks restants. */
    private int tension;

    /** Le dernier état résumé envoyé aux clients, pour ne renvoyer qu'au changement. */
    private int vitrine = -1;

    public boolean vuPret;
    public long vuDepuis = Long.MIN_VALUE;

    /**
     * Les cases vues du dehors : 0 = les granules du réservoir (entrée), 1 = la pièce finie (sortie).
     */
    private final IItemHandler cases = new IItemHandler() {
        @Override public int getSlots() { return 2; }
        @Override
        public ItemStack getStackInSlot(int rang) {
            // The displayed stack is capped at 64, even though the reservoir holds up to 300.
            if (rang == 0) return reservoir && granules > 0
                    ? new ItemStack(Dramezo.GRANULES.get(), Math.min(granules, 64))
                    : ItemStack.f_41583_;
            return pret ? new ItemStack(Dramezo.PIECE_POLYPROPYLENE.get()) : ItemStack.f_41583_;
        }
        @Override
        public ItemStack insertItem(int rang, ItemStack quoi, boolean simulation) {
            if (rang != 0 || !reservoir || !quoi.m_150930_(Dramezo.GRANULES.get())) return quoi;
            int n = Math.min(quoi.m_41613_(), ReservoirGranulesItem.CAPACITE - granules);
            if (n <= 0) return quoi;
            if (!simulation) {
                granules += n;
                change();
            }
            // Returns the part that was not accepted. In simulation the machine is left untouched,
            // but the answer is the same.
            return quoi.m_255036_(quoi.m_41613_() - n);
        }
        @Override
        public ItemStack extractItem(int rang, int combien, boolean simulation) {
            // Only one piece ever exists, so any positive amount gives exactly one.
            if (rang != 1 || !pret || combien <= 0) return ItemStack.f_41583_;
            if (!simulation) {
                pret = false;
                change();
            }
            return new ItemStack(Dramezo.PIECE_POLYPROPYLENE.get());
        }
        // The input slot's limit follows the reservoir's capacity, not the size of a normal stack.
        @Override public int getSlotLimit(int rang) { return rang == 0 ? ReservoirGranulesItem.CAPACITE : 1; }
        @Override
        public boolean isItemValid(int rang, ItemStack quoi) {
            return rang == 0 && quoi.m_150930_(Dramezo.GRANULES.get());
        }
    };

    public MouleuseInjectionBlockEntity(BlockPos ou, BlockState etat) {
        super(Dramezo.MOULEUSE_INJECTION_BE.get(), ou, etat);
    }

    public MachineEnergy courant() { return courant; }
    public IItemHandler cases() { return cases; }
    public boolean reservoirPose() { return reservoir; }
    public boolean pret() { return pret; }
    /**
     * Goes from 0 at rest up to just under 1. For example, progression 150 gives 0.75.
     */
    public float avancement() { return progression / (float) TICKS_PAR_PIECE; }

    /**
     * Ce qui empêche de lancer une pièce — le réservoir qui manque, ou les granules — ;
     * {@code null} si rien ne bloque.
     */
    @Nullable
    public String blocage() {
        // A machine that is running or holding a piece is not reported as blocked. The missing
        // reservoir is checked before the granules.
        if (pret || progression > 0) return null;
        if (!reservoir) return "reservoir";
        return granules < GRANULES_PAR_PIECE ? "granules" : null;
    }

    /** Un tick de machine. */
    public static void mouler(Level monde, BlockPos ou, BlockState etat, MouleuseInjectionBlockEntity machine) {
        machine.travailler(monde, ou, etat);
    }

    private void travailler(Level monde, BlockPos ou, BlockState etat) {
        // The ALIMENTE state stays on for REMANENCE ticks after the last tick with enough energy,
        // so a short gap in power does not make it flicker.
        boolean alimente = courant.aAssez(FE_PAR_TICK);
        if (alimente) tension = REMANENCE;
        else if (tension > 0) tension--;
        // While a finished piece waits (pret), neither branch runs, so nothing is moulded until it
        // is taken.
        if (!pret && progression == 0) {
            // Starting a piece takes the eight granules and the first tick's energy at once, so
            // that tick already counts as progression 1.
            if (alimente && reservoir && granules >= GRANULES_PAR_PIECE) {
                courant.consommer(FE_PAR_TICK);
                granules -= GRANULES_PAR_PIECE;
                progression = 1;
                m_6596_();
            }
        } else if (progression > 0 && courant.consommer(FE_PAR_TICK)) {
            progression++;
            if (progression >= TICKS_PAR_PIECE) {
                progression = 0;
                pret = true;
                m_6596_();
                monde.m_5594_(null, ou, SoundEvents.f_12311_, SoundSource.BLOCKS, 0.4f, 0.8f);
            }
        }
        // L'état du bloc suit la marche et l'alimentation
        BlockState voulu = etat.m_61124_(MouleuseInjectionBlock.EN_MARCHE, progression > 0)
                .m_61124_(MouleuseInjectionBlock.ALIMENTE, tension > 0);
        // The block state is only rewritten when EN_MARCHE or ALIMENTE really changes, which
        // avoids a block update on every tick.
        if (voulu != etat) monde.m_7731_(ou, voulu, 3);
        annoncer();
    }

    /** Marque le bloc modifié et prévient les clients si l'affichage change. */
    private void change() {
        m_6596_();
        annoncer();
    }

    private void annoncer() {
        if (f_58857_ == null || f_58857_.m_5776_()) return;
        // Packs the displayed state into one int: bit 0 the reservoir, bit 1 the finished piece,
        // bits 2 to 10 the granules (up to 511, so 300 fits), and from bit 12 the progress in
        // twentieths. For example, progression 105 gives 105 * 20 / 200 = 10, so clients are
        // re-sent about every ten ticks of moulding, not every tick.
        int vu = (reservoir ? 1 : 0) | (pret ? 2 : 0)
                | (granules << 2)
                | ((progression * 20 / TICKS_PAR_PIECE) << 12);
        // The packed value is never negative, so the initial vitrine of -1 makes the first call
        // always send.
        if (vu != vitrine) {
            vitrine = vu;
            // Old and new states are the same. The call only pushes the block entity's data to the
            // clients.
            f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
        }
    }

    // -----------------------------------------------------------------------------------------
    // Le réservoir de granules
    // -----------------------------------------------------------------------------------------

    /**
     * Pose les coquilles du réservoir sur la machine. Retourne {@code false} si la place manque —
     * la main du joueur garde alors son réservoir.
     */
    private boolean poserLeReservoir(Level monde, int contenu) {
        BlockState etat = m_58900_();
        BlockPos[] haut = MouleuseInjectionBlock.casesDuReservoir(m_58899_(), etat);
        // Every target position is checked before any shell is placed, so the reservoir is never
        // left half-placed.
        for (BlockPos ou : haut) if (!monde.m_8055_(ou).m_247087_() || !monde.m_46739_(ou)) return false;
        for (BlockPos ou : haut) {
            monde.m_7731_(ou, Dramezo.COQUILLE.get().m_49966_(), 3);
            // La coquille se rattache à la machine
            if (monde.m_7702_(ou) instanceof CoquilleBlockEntity coquille) coquille.dependDe(m_58899_());
        }
        reservoir = true;
        granules = contenu;
        monde.m_5594_(null, m_58899_(), SoundEvents.f_11677_, SoundSource.BLOCKS, 0.8f, 1f);
        change();
        return true;
    }

    /**
     * Retire les coquilles du réservoir (sauf celle déjà cassée) et rend l'objet réservoir,
     * avec ses granules.
     */
    private ItemStack retirerLeReservoir(Level monde, @Nullable BlockPos dejaCassee) {
        for (BlockPos ou : MouleuseInjectionBlock.casesDuReservoir(m_58899_(), m_58900_())) {
            if (ou.equals(dejaCassee) || !monde.m_8055_(ou).m_60713_(Dramezo.COQUILLE.get())) continue;
            // Détachée de la machine avant d'être retirée
            if (monde.m_7702_(ou) instanceof CoquilleBlockEntity coquille) coquille.dependDe(ou);
            monde.m_7471_(ou, false);
        }
        // The item is built before granules is reset, so it carries the current count.
        ItemStack objet = ReservoirGranulesItem.avec(granules);
        reservoir = false;
        granules = 0;
        change();
        return objet;
    }

    /**
     * Une coquille du réservoir a été cassée : le réservoir tombe à sa place.
     */
    public void lacherLeReservoir(Level monde, BlockPos ancrage, BlockState etat, BlockPos ou) {
        // Without this guard, a second broken shell would drop a second reservoir.
        if (!reservoir) return;
        // The broken position is passed along so the loop does not try to remove that shell again.
        ItemStack objet = retirerLeReservoir(monde, ou);
        Containers.m_18992_(monde, ou.m_123341_() + 0.5, ou.m_123342_() + 0.5, ou.m_123343_() + 0.5, objet);
    }

    /** La machine cassée lâche sa pièce finie et son réservoir. */
    public void toutLacher(Level monde, BlockPos ou, BlockState etat) {
        double x = ou.m_123341_() + 0.5, y = ou.m_123342_() + 0.5, z = ou.m_123343_() + 0.5;
        if (pret) {
            Containers.m_18992_(monde, x, y, z, new ItemStack(Dramezo.PIECE_POLYPROPYLENE.get()));
            pret = false;
        }
        // The reservoir drops one block higher than the piece, at the level of the shells.
        if (reservoir) Containers.m_18992_(monde, x, y + 1, z, retirerLeReservoir(monde, null));
    }

    // -----------------------------------------------------------------------------------------
    // Le clic
    // -----------------------------------------------------------------------------------------

    public InteractionResult servir(Level monde, Player joueur, InteractionHand main) {
        // The client only acknowledges the click. All changes are made on the server.
        if (monde.m_5776_()) return InteractionResult.SUCCESS;
        ItemStack tenu = joueur.m_21120_(main);

        // Le réservoir chargé se pose d'un clic
        if (tenu.m_150930_(Dramezo.RESERVOIR_GRANULES.get())) {
            // The held reservoir is only reduced by one if the shells could be placed.
            if (reservoir) message(joueur, "message.moreindustry_petrol.mouleuse.deja");
            else if (poserLeReservoir(monde, ReservoirGranulesItem.granules(tenu))) tenu.m_41774_(1);
            else message(joueur, "message.moreindustry_petrol.mouleuse.place");
            return InteractionResult.CONSUME;
        }
        // Les granules en vrac se versent dans le réservoir posé
        if (tenu.m_150930_(Dramezo.GRANULES.get())) {
            if (!reservoir) {
                message(joueur, "message.moreindustry_petrol.mouleuse.sans_reservoir");
                return InteractionResult.CONSUME;
            }
            // The same cap at 300 as for the panel button and the automation slot.
            int n = Math.min(tenu.m_41613_(), ReservoirGranulesItem.CAPACITE - granules);
            if (n > 0) {
                granules += n;
                tenu.m_41774_(n);
                monde.m_5594_(null, m_58899_(), SoundEvents.f_12334_, SoundSource.BLOCKS, 0.5f, 1.4f);
                change();
            }
            if (!reservoir) message(joueur, "message.moreindustry_petrol.mouleuse.sans_reservoir");
            else joueur.m_5661_(Component.m_237110_("message.moreindustry_petrol.mouleuse_injection",
                            granules, ReservoirGranulesItem.CAPACITE, Math.round(avancement() * 100), courant.getEnergyStored()),
                    true);
            return InteractionResult.CONSUME;
        }
        // Accroupi et main vide : on reprend le réservoir
        if (joueur.m_6144_() && tenu.m_41619_() && reservoir) {
            donner(joueur, retirerLeReservoir(monde, null));
            return InteractionResult.CONSUME;
        }
        // Sinon, le panneau
        PanneauMenu.ouvrir(joueur, this);
        return InteractionResult.CONSUME;
    }

    private static void donner(Player joueur, ItemStack objet) {
        // What does not fit in the inventory is dropped at the player's feet.
        if (!joueur.m_150109_().m_36054_(objet)) joueur.m_36176_(objet, false);
    }

    private static void message(Player joueur, String clef) {
        joueur.m_5661_(Component.m_237115_(clef), true);
    }

    // -----------------------------------------------------------------------------------------
    // NBT
    // -----------------------------------------------------------------------------------------

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        // tension and vitrine are not saved. After loading, ALIMENTE only comes back once power
        // returns, and the first announcement is always sent.
        reservoir = etiquette.m_128471_("reservoir");
        granules = etiquette.m_128451_("granules");
        pret = etiquette.m_128471_("pret");
        progression = etiquette.m_128451_("progression");
        courant.poser(etiquette.m_128451_("courant"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128379_("reservoir", reservoir);
        etiquette.m_128405_("granules", granules);
        etiquette.m_128379_("pret", pret);
        etiquette.m_128405_("progression", progression);
        etiquette.m_128405_("courant", courant.getEnergyStored());
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        // Clients receive the same fields as the save, including the energy stored.
        return m_187482_();
    }

    /** Le paquet de synchronisation envoyé aux clients. */
    @Override
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }

    /** Le rendu déborde de trois blocs autour de la machine. */
    @Override
    public AABB getRenderBoundingBox() {
        // The box is widened by 3 blocks in every direction, so the rendering is not culled while
        // the machine is still in view.
        return new AABB(m_58899_()).m_82400_(3.0);
    }
}
