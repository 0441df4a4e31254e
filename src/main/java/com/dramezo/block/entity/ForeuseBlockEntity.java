package com.dramezo.block.entity;

import com.morecubic.port1201.Registres;
import com.dramezo.Dramezo;
import com.dramezo.block.ForeuseBlock;
import com.dramezo.monde.Gisement;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;

/**
 * La foreuse : descend jusqu'au fond du monde (moins GARDE), note la première eau chaude traversée,
 * puis pompe le brût du gisement dans sa cuve jusqu'à ce qu'il soit sec.
 */
public class ForeuseBlockEntity extends BlockEntity {

    /** Les eaux chaudes repérées pendant le forage. */
    public static final TagKey<Fluid> EAU_CHAUDE =
            TagKey.m_203882_(Registries.f_256808_,
                    new ResourceLocation("c", "hot_water"));

    public static final int FE_FORAGE = 24;
    public static final int FE_POMPAGE = 16;
    public static final int CAPACITE = 16000;
    public static final int CUVE = 16000;
    /** Ticks de forage par bloc. */
    public static final int PAS = 20;
    public static final int COURSE = 40;
    /** Brût remonté par course quand la nappe est pleine — réduit au fur et à mesure qu'elle
     *  s'épuise, sans descendre sous PLANCHER. */
    public static final int PAR_COURSE = 300;
    public static final float PLANCHER = 0.25f;
    /** Marge avant le fond du monde. */
    public static final int GARDE = 5;

    public enum Phase { FORAGE, POMPAGE, SEC }

    private final MachineEnergy courant = new MachineEnergy(CAPACITE, this::m_6596_);
    private final FluidTank cuve = new FluidTank(
            CUVE, contenu -> contenu.getFluid() == Dramezo.BRUT.get()) {
        @Override protected void onContentsChanged() { m_6596_(); }
    };

    /**
     * MIN_VALUE means drilling has not started yet. In that case fond() falls back to the block's
     * own Y.
     */
    private int fond = Integer.MIN_VALUE; // Y atteint par le forage
    private int avance;     // tiques accumulées dans le pas courant
    private int battement;  // tiques du pompage courant
    private int eauChaude = Integer.MIN_VALUE; // Y de la première couche d'eau chaude traversée, MIN si aucune
    private Phase phase = Phase.FORAGE;
    public float angle;
    public double dernierInstant = -1; // rendu

    public ForeuseBlockEntity(BlockPos pos, BlockState etat) {
        super(Dramezo.FOREUSE_BE.get(), pos, etat);
    }

    public MachineEnergy courant() { return courant; }
    public IFluidHandler cuve() { return cuve; }
    public int remplissage() { return cuve.getFluidAmount(); }
    public Phase phase() { return phase; }
    public int fond() { return fond == Integer.MIN_VALUE ? f_58858_.m_123342_() : fond; }

    /** Y visé par le forage (sol du monde + marge). */
    public int arrivee() { return f_58857_ == null ? -59 : f_58857_.m_141937_() + GARDE; }

    /** Part de la descente accomplie, 0 (surface) → 1 (fond atteint). */
    public float avancement() {
        // If the block sits at or below the target, there is no descent to make and the progress
        // reads as complete.
        int total = f_58858_.m_123342_() - arrivee();
        if (total <= 0) return 1f;
        // Example: block at Y 64 with a world floor at -64. The target is -59 and the total is
        // 123. A fond of 3 gives (64-3)/123 ≈ 0.5.
        return Math.min(1f, (f_58858_.m_123342_() - fond()) / (float) total);
    }

    /** Nombre de blocs traversés sous la foreuse. */
    public int traverses() {
        return f_58858_.m_123342_() - fond();
    }

    /** Une couche d'eau chaude a-t-elle été trouvée sous la sonde ? */
    public boolean aTrouveDeLEauChaude() { return eauChaude != Integer.MIN_VALUE; }

    public int eauChaude() { return eauChaude; }

    /** Un battement : selon la phase, avance le forage ou aspire un peu plus de gisement. */
    public void tourner(Level monde, BlockPos pos, BlockState etat) {
        // The starting Y is recorded on the first tick, before any drilling.
        if (fond == Integer.MIN_VALUE) { fond = pos.m_123342_(); m_6596_(); }
        // alimentée en redstone : la foreuse s'arrête
        if (monde.m_276867_(pos)) { marquer(monde, pos, etat, false); return; }
        switch (phase) {
            case FORAGE -> forer(monde, pos, etat);
            case POMPAGE -> pomper(monde, pos, etat);
            default -> marquer(monde, pos, etat, false);
        }
    }

    private void forer(Level monde, BlockPos pos, BlockState etat) {
        // Without energy, avance does not move, so the current step resumes where it left off.
        if (!courant.consommer(FE_FORAGE)) {
            marquer(monde, pos, etat, false);
            return;
        }
        marquer(monde, pos, etat, true);
        // One block every 20 paid ticks costs 20 × 24 = 480 FE per block.
        if (++avance < PAS) return;
        avance = 0;
        fond--;
        // un bruit de forage tous les 4 blocs
        if (fond % 4 == 0)
            monde.m_5594_(null, pos, SoundEvents.f_144108_, SoundSource.BLOCKS, 0.5f, 0.6f);
        // première couche d'eau chaude traversée : on en note le Y
        if (!aTrouveDeLEauChaude() && eauChaudeA(monde, pos, fond)) {
            // Only the first layer found is kept, because the test above skips once a Y is set.
            eauChaude = fond;
            monde.m_5594_(null, pos, SoundEvents.f_11774_,
                    SoundSource.BLOCKS, 1f, 0.8f);
        }
        // Using <= means a start already at or below the target also ends drilling on its first
        // block.
        if (fond <= arrivee()) {
            // fond atteint : on passe au pompage, ou tout de suite à SEC si le gisement est vide
            phase = Gisement.restant(monde, pos) > 0 ? Phase.POMPAGE : Phase.SEC;
            monde.m_5594_(null, pos,
                    phase == Phase.POMPAGE ? SoundEvents.f_11781_ : SoundEvents.f_11668_,
                    SoundSource.BLOCKS, 0.8f, 0.5f);
        }
        synchroniser(monde, pos, etat);
    }

    /** Une source d'eau chaude dans le 3×3 de la couche Y. */
    private static boolean eauChaudeA(Level monde, BlockPos pos, int y) {
        BlockPos.MutableBlockPos curseur = new BlockPos.MutableBlockPos();
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++) {
                curseur.m_122178_(pos.m_123341_() + dx, y, pos.m_123343_() + dz);
                FluidState fluide = monde.m_6425_(curseur);
                if (fluide.m_76170_() && fluide.m_205070_(EAU_CHAUDE)) return true;
            }
        return false;
    }

    private void pomper(Level monde, BlockPos pos, BlockState etat) {
        // de la place et assez de courant — sinon on s'arrête et on attend
        if (cuve.getSpace() <= 0 || !courant.consommer(FE_POMPAGE)) {
            marquer(monde, pos, etat, false);
            return;
        }
        // The deposit is checked after the energy has been drawn, so this tick's energy is spent
        // even when it switches to SEC.
        if (Gisement.restant(monde, pos) <= 0) {
            phase = Phase.SEC;
            synchroniser(monde, pos, etat);
            marquer(monde, pos, etat, false);
            return;
        }
        marquer(monde, pos, etat, true);
        // One stroke every 40 paid ticks.
        if (++battement % COURSE != 0) return; // la course accumule puis remonte en un tour

        // Le débit suit ce qui reste du gisement, borné par la place libre.
        float part = Gisement.part(monde, pos);
        // Examples: part 1 gives 300, part 0.5 gives round(300 × 0.625) = 188, part 0 gives 75.
        // The result is at least 1 and no more than the free space, which is positive here.
        int vise = Math.min(Math.max(1,
                Math.round(PAR_COURSE * (PLANCHER + (1f - PLANCHER) * part))), cuve.getSpace());
        int pris = Gisement.puiser(monde, pos, vise);
        // The fill uses what was actually drawn, which can be less than the target amount.
        if (pris > 0) cuve.fill(new FluidStack(Dramezo.BRUT.get(), pris), IFluidHandler.FluidAction.EXECUTE);
        synchroniser(monde, pos, etat);
    }

    private void marquer(Level monde, BlockPos pos, BlockState etat, boolean marche) {
        // The state is written only when EN_MARCHE changes.
        if (etat.m_61143_(ForeuseBlock.EN_MARCHE) != marche)
            monde.m_7731_(pos, etat.m_61124_(ForeuseBlock.EN_MARCHE, marche), 3);
    }

    private void synchroniser(Level monde, BlockPos pos, BlockState etat) {
        m_6596_();
        monde.m_7260_(pos, etat, etat, 3);
    }

    public InteractionResult servir(Level monde, Player joueur, InteractionHand main) {
        if (monde.m_5776_()) return InteractionResult.SUCCESS;
        // d'abord le brût (vider/remplir le seau)
        if (FluidUtil.interactWithFluidHandler(joueur, main, cuve)) {
            // This pushes the new tank level after a bucket interaction.
            synchroniser(monde, f_58858_, m_58900_());
            return InteractionResult.CONSUME;
        }
        // sinon on annonce la phase dans la barre d'action
        joueur.m_5661_(message(), true);
        return InteractionResult.CONSUME;
    }

    public Component message() {
        String cle = "message.moreindustry_petrol.foreuse.";
        // The message reads "phase - water".
        Component eau = aTrouveDeLEauChaude()
                ? Component.m_237110_(cle + "eau_chaude", eauChaude)
                : Component.m_237115_(cle + "pas_d_eau_chaude");
        MutableComponent etat = switch (phase) {
            case FORAGE -> Component.m_237110_(
                    cle + "forage", fond(), arrivee(), courant.getEnergyStored());
            case POMPAGE -> Component.m_237110_(
                    cle + "pompage", cuve.getFluidAmount(),
                    Math.round(Gisement.part(f_58857_, f_58858_) * 100));
            case SEC -> Component.m_237115_(cle + "sec");
        };
        return Component.m_237119_().m_7220_(etat).m_130946_(" - ").m_7220_(eau);
    }

    @Override
    public CompoundTag m_5995_() {
        Registres.acces();
        CompoundTag etiquette = new CompoundTag();
        // The update tag carries the full save data.
        m_183515_(etiquette);
        return etiquette;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        courant.poser(etiquette.m_128451_("courant"));
        cuve.readFromNBT(etiquette.m_128469_("cuve"));
        // A missing key restores the MIN_VALUE sentinel, meaning not yet started or no water
        // found.
        fond = etiquette.m_128441_("fond") ? etiquette.m_128451_("fond") : Integer.MIN_VALUE;
        eauChaude = etiquette.m_128441_("eau_chaude") ? etiquette.m_128451_("eau_chaude") : Integer.MIN_VALUE;
        // battement is not saved, so the current stroke starts again from 0 after a load.
        avance = etiquette.m_128451_("avance");
        int rang = etiquette.m_128451_("phase");
        // The saved index is clamped to the enum range, so a value that is out of range maps to
        // the nearest phase.
        phase = Phase.values()[Math.max(0, Math.min(rang, Phase.values().length - 1))];
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128405_("courant", courant.getEnergyStored());
        etiquette.m_128365_("cuve", cuve.writeToNBT(new CompoundTag()));
        // The sentinels are not written, so they come back through the missing-key branch.
        if (fond != Integer.MIN_VALUE) etiquette.m_128405_("fond", fond);
        if (eauChaude != Integer.MIN_VALUE) etiquette.m_128405_("eau_chaude", eauChaude);
        etiquette.m_128405_("avance", avance);
        etiquette.m_128405_("phase", phase.ordinal());
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The box reaches 2 blocks out horizontally and 4 vertically.
        return new AABB(m_58899_()).m_82377_(2.0, 4.0, 2.0);
    }
}
