package com.dramezo.block.entity;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.morecubic.port1201.Fluides;
import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;
import com.dramezo.block.DistributeurBlock;
import com.dramezo.carburant.Carburants;
import com.dramezo.fluide.EntreeSeule;
import com.dramezo.item.PistoletItem;
import com.dramezo.menu.Panneau;
import com.dramezo.menu.PanneauMachine;
import com.dramezo.menu.PanneauMenu;

import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * Le distributeur : une pompe à plusieurs becs qui remplit les réservoirs des engins.
 */
public class DistributeurBlockEntity extends BlockEntity implements PanneauMachine {

    /** Nombre de becs. */
    public static final int BECS = 4;

    /** Capacité de la cuve de chaque carburant. */
    public static final int CUVE = 16000;
    /** Capacité des cuves et de la réserve d'énergie. */
    public static final int CAPACITE = CUVE;

    /** Carburant versé par gorgée, en mB. */
    public static final int PAR_GORGEE = 50;
    /** FE consommés par gorgée. */
    public static final int FE_PAR_GORGEE = 40;
    /** Débit d'alimentation, en FE/tick. */
    public static final int FE_PAR_TICK = 10;

    /** Ticks entre deux gorgées d'un engin branché. */
    public static final int CADENCE = 4;

    /** Ticks sans signe avant de raccrocher un pistolet qui n'est branché sur aucun engin. */
    private static final int SILENCE = 40;

    /**
     * Hooks 0 and 1 give diesel and hooks 2 and 3 give petrol, since BECS / 2 is 2.
     */
    public static boolean donneDuDiesel(int rang) {
        return rang < BECS / 2;
    }

    public static String nomDuCarburant(int rang) {
        return donneDuDiesel(rang) ? "block.moreindustry_petrol.diesel"
                : "block.moreindustry_petrol.essence";
    }

    /**
     * Each tank only accepts its own fuel, through the validator set in cuve(boolean).
     */
    private final FluidTank diesel = cuve(true);
    private final FluidTank essence = cuve(false);
    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);

    /** Un bit par bec décroché. */
    private int decroches;

    /** Compteur de pistolets, par bec : un nouveau pistolet périme les anciens. */
    private final int[] jetons = new int[BECS];
    /** Tick du dernier signe du pistolet, par bec. */
    private final long[] signes = new long[BECS];
    /** Engin branché, par bec ; null sinon. */
    private final UUID[] plantes = new UUID[BECS];
    /** Joueur qui a branché l'engin, par bec. */
    private final UUID[] planteurs = new UUID[BECS];
    /** Dernier refus signalé, par bec, pour ne pas le répéter. */
    private final String[] refus = new String[BECS];

    /** Numéro d'entité de l'engin branché, par bec, pour le client ; -1 sinon. */
    private final int[] vus = {-1, -1, -1, -1};

    /** Stocks, courant et bits des becs décrochés, pour le panneau. */
    private final ContainerData jauges = new ContainerData() {
        @Override
        public int m_6413_(int alveole) {
            // Slot 3 carries the raw bit mask of unhooked nozzles, and any slot past 3 reads as 0.
            return switch (alveole) {
                case 0 -> diesel.getFluidAmount();
                case 1 -> essence.getFluidAmount();
                case 2 -> courant.getEnergyStored();
                case 3 -> decroches;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int alveole, int valeur) {
            // lecture seule
        }

        @Override
        public int m_6499_() {
            return Panneau.DISTRIBUTEUR.donnees();
        }
    };

    public DistributeurBlockEntity(BlockPos ou, BlockState etat) {
        super(Dramezo.DISTRIBUTEUR_BE.get(), ou, etat);
    }

    private FluidTank cuve(boolean pourLeDiesel) {
        // Both tanks get CAPACITE, which equals CUVE, so part() and the sixteenths in annoncer()
        // divide by the real capacity.
        return new FluidTank(CAPACITE, pourLeDiesel ? Carburants::estDuDiesel : Carburants::estDeLEssence) {
            @Override
            protected void onContentsChanged() {
                m_6596_();
                // Every content change goes through annoncer(), which only resends the block when
                // a level crosses a sixteenth.
                annoncer();
            }
        };
    }

    /** Entrées en remplissage seul, une par cuve. */
    public IFluidHandler entreeDiesel() {
        // Each call wraps the same diesel tank in a new fill-only handler.
        return new EntreeSeule(diesel);
    }

    public IFluidHandler entreeEssence() {
        return new EntreeSeule(essence);
    }

    public MachineEnergy courant() {
        return courant;
    }

    /** Cuve servie par le bec. */
    public FluidTank cuve(int bec) {
        return donneDuDiesel(bec) ? diesel : essence;
    }

    public boolean estDecroche(int bec) {
        // Valid only for 0 <= bec < BECS, because each hook owns one bit of decroches.
        return (decroches >> bec & 1) != 0;
    }

    /** Fraction remplie de la cuve d'un carburant. */
    public float part(boolean leDiesel) {
        // For example, 8000 mB in the tank gives 8000 / 16000 = 0.5.
        return (leDiesel ? diesel : essence).getFluidAmount() / (float) CUVE;
    }

    // ===== Le panneau ===================================================

    @Override
    public Panneau panneau() {
        return Panneau.DISTRIBUTEUR;
    }

    @Override
    public ContainerData jauges() {
        return jauges;
    }

    /** Aucun réglage sur ce panneau. */
    @Override
    public void boutonPanneau(Player joueur, int bouton) {
        // rien à régler
    }

    // ===== Le service ===================================================

    /** Le pistolet tenu est bien celui du bec, tel qu'on l'a tiré. */
    public boolean reconnait(PistoletItem.Bec bec) {
        int rang = bec.rang();
        // The range check runs before any array access, and the token must equal the latest one
        // handed out, so a nozzle from an earlier unhooking is refused.
        return rang >= 0 && rang < BECS && estDecroche(rang) && jetons[rang] == bec.jeton();
    }

    /** Note le tick du dernier signe de vie du pistolet. */
    public void signe(int bec) {
        if (f_58857_ != null) {
            signes[bec] = f_58857_.m_46467_();
        }
    }

    /** Raccroche le pistolet, engin ou non. */
    public void raccrocher(int bec) {
        // Hanging up an already hung nozzle does nothing, so it plays no sound and sends no update
        // twice.
        if (!estDecroche(bec)) {
            return;
        }
        plantes[bec] = null;
        planteurs[bec] = null;
        refus[bec] = null;
        vus[bec] = -1;
        decroches &= ~(1 << bec);
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11745_, SoundSource.BLOCKS, 0.6F, 1.4F);
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    /** Décroche pour de bon : un nouveau pistolet, qui périme l'ancien. */
    private ItemStack decrocher(int bec) {
        // The token is bumped before the item is built, so the new nozzle carries it and every
        // older nozzle for this hook stops matching.
        jetons[bec]++;
        decroches |= 1 << bec;
        // The silence timer starts at unhooking time, so veiller() does not hang the nozzle up on
        // the first tick because of an old tick value.
        signes[bec] = f_58857_ == null ? 0L : f_58857_.m_46467_();
        m_6596_();
        if (f_58857_ != null) {
            f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11794_, SoundSource.BLOCKS, 0.6F, 1.2F);
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
        return PistoletItem.pour(f_58858_, bec, jetons[bec]);
    }

    // ===== Le remplissage =======================================================

    /** Verse une gorgée du bec dans le réservoir et le dit au joueur. */
    public void verser(int bec, IFluidHandler reservoir, Player joueur) {
        String refuse = gorgee(bec, reservoir);
        if (refuse == null) {
            if (f_58857_ != null) {
                f_58857_.m_5594_(null, joueur.m_20183_(), SoundEvents.f_11781_, SoundSource.PLAYERS,
                        0.25F, 1.6F + f_58857_.f_46441_.m_188501_() * 0.2F);
            }
            dire(joueur, "message.moreindustry_petrol.plein_en_cours",
                    Component.m_237115_(nomDuCarburant(bec)), niveau(reservoir));
        } else {
            dire(joueur, refuse, Component.m_237115_(nomDuCarburant(bec)));
        }
    }

    /**
     * Une gorgée du bec dans le réservoir. Renvoie null si elle a été versée, sinon
     * la clé du message de refus (cuve vide, pas de courant, réservoir plein ou
     * carburant refusé).
     */
    private String gorgee(int bec, IFluidHandler reservoir) {
        // The checks run in a fixed order: empty tank, then energy, then room in the vehicle. The
        // refusal returned is the first one that fails.
        FluidTank cuve = cuve(bec);
        if (cuve.isEmpty()) {
            return "message.moreindustry_petrol.cuve_vide";
        }
        if (!courant.aAssez(FE_PAR_GORGEE)) {
            return "message.moreindustry_petrol.distributeur_sans_courant";
        }
        FluidStack offert = cuve.drain(PAR_GORGEE, IFluidHandler.FluidAction.SIMULATE);
        // At most PAR_GORGEE mB is offered, and the tank may hold less than that.
        int accepte = reservoir.fill(offert, IFluidHandler.FluidAction.SIMULATE);
        // A fill of zero reads as a full tank when some tank of the vehicle accepts this fuel, and
        // as refused fuel otherwise.
        if (accepte <= 0) {
            return accepteCeCarburant(reservoir, offert)
                    ? "message.moreindustry_petrol.reservoir_plein"
                    : "message.moreindustry_petrol.carburant_refuse";
        }
        // Only the simulated accepted amount is drained, so the vehicle takes all the fuel that
        // leaves the tank.
        reservoir.fill(cuve.drain(accepte, IFluidHandler.FluidAction.EXECUTE),
                IFluidHandler.FluidAction.EXECUTE);
        // The full FE_PAR_GORGEE is charged even when the vehicle took less than PAR_GORGEE.
        courant.consommer(FE_PAR_GORGEE);
        return null;
    }

    /** Branche le pistolet sur un engin dont le réservoir accepte ce carburant et n'est pas plein. */
    public boolean planter(PistoletItem.Bec bec, Entity engin, Player joueur) {
        int rang = bec.rang();
        IFluidHandler reservoir = Caps.get(engin, Capabilities.FluidHandler.ENTITY, null);
        if (reservoir != null && reconnait(bec)) {
            // With an empty pump tank, a stack of the fuel's source fluid stands in, so the
            // vehicle can still be checked and plugged in.
            FluidStack offert = cuve(rang).isEmpty()
                    ? new FluidStack((donneDuDiesel(rang) ? Dramezo.DIESEL : Dramezo.ESSENCE).source().get(),
                    PAR_GORGEE) : Fluides.copyWithAmount(cuve(rang).getFluid(), PAR_GORGEE);
            // The fuel type is checked before room, so a vehicle that is full of another fuel gets
            // the refused-fuel message.
            if (!accepteCeCarburant(reservoir, offert)) {
                dire(joueur, "message.moreindustry_petrol.carburant_refuse");
                return false;
            }
            if (reservoir.fill(offert, IFluidHandler.FluidAction.SIMULATE) <= 0) {
                dire(joueur, "message.moreindustry_petrol.reservoir_plein");
                return false;
            }
            plantes[rang] = engin.m_20148_();
            planteurs[rang] = joueur.m_20148_();
            refus[rang] = null;
            // The entity number is kept for the client copy, and faireLePlein() refreshes it if it
            // changes.
            vus[rang] = engin.m_19879_();
            m_6596_();
            if (f_58857_ != null) {
                f_58857_.m_5594_(null, engin.m_20183_(), SoundEvents.f_11745_, SoundSource.PLAYERS, 0.7F, 1.6F);
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
            return true;
        }
        return false;
    }

    /** Numéro d'entité de l'engin branché sur ce bec, ou -1. */
    public int planteDans(int bec) {
        return vus[bec];
    }

    /** Le réservoir accepte-t-il ce carburant dans l'une de ses cuves ? */
    private static boolean accepteCeCarburant(IFluidHandler reservoir, FluidStack offert) {
        // A handler with no tanks accepts nothing, which gives the refused-fuel message.
        for (int i = 0; i < reservoir.getTanks(); i++) {
            if (reservoir.isFluidValid(i, offert)) {
                return true;
            }
        }
        return false;
    }

    /** Où en est le réservoir, pour le message de remplissage. */
    private static Component niveau(IFluidHandler reservoir) {
        // A handler with no tanks shows "0 / 0 mB".
        int dedans = 0;
        int capacite = 0;
        for (int i = 0; i < reservoir.getTanks(); i++) {
            dedans += reservoir.getFluidInTank(i).getAmount();
            capacite += reservoir.getTankCapacity(i);
        }
        return Component.m_237113_(dedans + " / " + capacite + " mB");
    }

    private static void dire(Player joueur, String cle, Object... valeurs) {
        joueur.m_5661_(Component.m_237110_(cle, valeurs), true);
    }


    /** Un pistolet de cette pompe à la main se raccroche ; la main vide décroche le pistolet du crochet visé. */
    public InteractionResult servir(Level monde, Player joueur, InteractionHand main, int bec) {
        ItemStack tenu = joueur.m_21120_(main);
        PistoletItem.Bec pistolet = PistoletItem.bec(tenu);
        // Only a nozzle from this pump, matched by position, hangs up here; an outdated one just
        // goes. A nozzle from another pump falls through to the bucket and panel handling.
        if (pistolet != null && pistolet.pompe().equals(f_58858_)) {
            if (!monde.m_5776_()) {
                if (reconnait(pistolet)) raccrocher(pistolet.rang());
                joueur.m_21008_(main, ItemStack.f_41583_);
            }
            return InteractionResult.m_19078_(monde.m_5776_());
        }
        // A negative hook index skips hook handling and goes to bucket or panel handling.
        if (tenu.m_41619_() && bec >= 0) {
            if (!monde.m_5776_()) {
                // Anyone with an empty hand can hang up a nozzle that is plugged into a vehicle. A
                // nozzle held by a player cannot be taken.
                if (estDecroche(bec) && plantes[bec] != null) {
                    // pistolet branché sur un engin : on le raccroche
                    raccrocher(bec);
                } else if (estDecroche(bec)) {
                    // pistolet déjà dans la main de quelqu'un
                    dire(joueur, "message.moreindustry_petrol.pistolet_pris");
                } else {
                    joueur.m_21008_(main, decrocher(bec));
                }
            }
            return InteractionResult.m_19078_(monde.m_5776_());
        }
        // The client stops here, and only the server empties buckets or opens the panel.
        if (monde.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        // Un seau se vide dans la cuve qui accepte son contenu ; sinon, le panneau.
        if (tenu.m_41720_() instanceof BucketItem
                && (FluidUtil.interactWithFluidHandler(joueur, main, entreeDiesel())
                || FluidUtil.interactWithFluidHandler(joueur, main, entreeEssence()))) {
            return InteractionResult.CONSUME;
        }
        PanneauMenu.ouvrir(joueur, this);
        return InteractionResult.CONSUME;
    }

    // ===== Le temps ===================================================

    public void veiller(Level monde, BlockPos ou, BlockState etat) {
        // Only unhooked nozzles are visited. A free nozzle must call signe() more often than every
        // SILENCE (40) ticks, or it is hung back up.
        long maintenant = monde.m_46467_();
        for (int bec = 0; bec < BECS; bec++) {
            if (!estDecroche(bec)) {
                continue;
            }
            if (plantes[bec] != null) {
                // The cast assumes veiller() only runs on the server.
                faireLePlein((ServerLevel) monde, bec, maintenant);
            } else if (maintenant - signes[bec] > SILENCE) {
                raccrocher(bec); // pistolet oublié : il se raccroche tout seul
            }
        }
        boolean alimente = courant.aAssez(FE_PAR_GORGEE);
        // The block state is only rewritten when the powered flag actually changes.
        if (etat.m_61143_(DistributeurBlock.ALIMENTE) != alimente) {
            monde.m_7731_(ou, etat.m_61124_(DistributeurBlock.ALIMENTE, alimente), 3);
        }
    }

    /** Niveaux des deux cuves, en seizièmes, tels qu'annoncés au client la dernière fois. */
    private int vitrine = -1;

    /** Renvoie l'état au client seulement quand le niveau d'une cuve change de seizième. */
    private void annoncer() {
        if (f_58857_ == null || f_58857_.m_5776_()) {
            return;
        }
        // Both levels range from 0 to 16 and need 5 bits each. For example, 8000 mB of diesel and
        // a full petrol tank give 8 | 16 << 5 = 520. Because vitrine starts at -1, the first call
        // always sends.
        int vu = diesel.getFluidAmount() * 16 / CUVE | (essence.getFluidAmount() * 16 / CUVE) << 5;
        if (vu != vitrine) {
            vitrine = vu;
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    private void faireLePlein(ServerLevel monde, int bec, long maintenant) {
        // A vehicle that is gone or not found by its UUID gives a null handler, and the nozzle
        // hangs up.
        Entity engin = monde.m_8791_(plantes[bec]);
        // planteurs is not saved, so after a reload no player gets messages until the nozzle is
        // plugged in again.
        Player planteur = planteurs[bec] == null ? null : monde.m_46003_(planteurs[bec]);
        IFluidHandler reservoir = engin == null || !engin.m_6084_() ? null
                : Caps.get(engin, Capabilities.FluidHandler.ENTITY, null);
        if (reservoir == null) {
            raccrocher(bec);
            return;
        }
        // The distance is measured from the block centre, and more than 6 blocks pulls the hose
        // out.
        if (engin.m_20182_().m_82554_(Vec3.m_82512_(f_58858_)) > 6.0) {
            raccrocher(bec);
            if (planteur != null) {
                dire(planteur, "message.moreindustry_petrol.flexible_tendu");
            }
            return;
        }
        // The entity number can change while the UUID stays the same, so the client is updated
        // when that happens.
        if (vus[bec] != engin.m_19879_()) {
            vus[bec] = engin.m_19879_();
            monde.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
        // One draw every 4 ticks gives 50 mB per 4 ticks, which is 12.5 mB per tick. It also costs
        // 40 FE per 4 ticks, which matches FE_PAR_TICK at 10.
        if (maintenant % CADENCE != 0) {
            return;
        }
        String refuse = gorgee(bec, reservoir);
        // Messages only go to the player who plugged the nozzle in, and only while that player is
        // within 16 blocks of the vehicle.
        boolean pres = planteur != null && planteur.m_20270_(engin) < 16.0F;
        if (refuse == null) {
            // A successful draw clears the last refusal, so the same refusal is reported again if
            // it comes back later.
            refus[bec] = null;
            monde.m_5594_(null, engin.m_20183_(), SoundEvents.f_11781_, SoundSource.PLAYERS, 0.2F,
                    1.6F + monde.f_46441_.m_188501_() * 0.2F);
            if (pres) {
                dire(planteur, "message.moreindustry_petrol.plein_en_cours",
                        Component.m_237115_(nomDuCarburant(bec)), niveau(reservoir));
            }
        } else if (!refuse.equals(refus[bec])) {
            // le même refus ne se signale qu'une fois
            refus[bec] = refuse;
            monde.m_5594_(null, engin.m_20183_(), SoundEvents.f_12088_, SoundSource.PLAYERS, 0.6F, 1.4F);
            if (pres) {
                dire(planteur, refuse, Component.m_237115_(nomDuCarburant(bec)));
            }
        }
    }

    // ===== NBT =====================================================

    /** Boîte de rendu élargie de 8 blocs autour de la pompe. */
    public AABB getRenderBoundingBox() {
        // The box is grown by 8 blocks in every direction around the pump's block.
        return new AABB(m_58899_()).m_82400_(8.0);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        diesel.readFromNBT(etiquette.m_128469_("diesel"));
        essence.readFromNBT(etiquette.m_128469_("essence"));
        courant.poser(etiquette.m_128451_("courant"));
        decroches = etiquette.m_128451_("decroches");
        int[] lus = etiquette.m_128465_("jetons");
        // Only up to BECS tokens are copied. Hooks missing from the tag keep their current token.
        System.arraycopy(lus, 0, jetons, 0, Math.min(lus.length, BECS));
        // Type 10 is the NBT compound tag.
        ListTag engins = etiquette.m_128437_("plantes", 10);
        for (int bec = 0; bec < BECS; bec++) {
            // A missing entry reads as an empty compound, so that hook has no vehicle.
            CompoundTag un = bec < engins.size() ? engins.m_128728_(bec) : new CompoundTag();
            plantes[bec] = un.m_128403_("engin") ? un.m_128342_("engin") : null;
        }
        // The vus tag is only written by m_5995_() for the client, so saved data leaves vus
        // unchanged here.
        if (etiquette.m_128441_("vus")) {
            int[] numeros = etiquette.m_128465_("vus");
            for (int bec = 0; bec < BECS; bec++) {
                vus[bec] = bec < numeros.length ? numeros[bec] : -1;
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128365_("diesel", diesel.writeToNBT(new CompoundTag()));
        etiquette.m_128365_("essence", essence.writeToNBT(new CompoundTag()));
        etiquette.m_128405_("courant", courant.getEnergyStored());
        etiquette.m_128405_("decroches", decroches);
        etiquette.m_128385_("jetons", jetons);
        ListTag engins = new ListTag();
        for (UUID engin : plantes) {
            CompoundTag un = new CompoundTag();
            if (engin != null) {
                un.m_128362_("engin", engin);
            }
            engins.add(un);
        }
        etiquette.m_128365_("plantes", engins);
    }

    /** Au chargement, chaque bec repart du tick actuel pour son dernier signe. */
    @Override
    public void onLoad() {
        super.onLoad();
        if (f_58857_ != null) {
            // After a load, each unhooked free nozzle gets a full SILENCE period to signal before
            // it is hung back up.
            Arrays.fill(signes, f_58857_.m_46467_());
        }
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag etiquette = m_187482_();
        // seuls les becs branchés envoient leur engin au client
        int[] numeros = new int[BECS];
        for (int bec = 0; bec < BECS; bec++) {
            // A hook with no vehicle sends -1 even if vus still holds an old number.
            numeros[bec] = plantes[bec] == null ? -1 : vus[bec];
        }
        etiquette.m_128385_("vus", numeros);
        return etiquette;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
