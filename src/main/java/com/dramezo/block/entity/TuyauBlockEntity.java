package com.dramezo.block.entity;

import com.dramezo.Dramezo;
import com.dramezo.block.TuyauBlock;
import com.dramezo.block.TuyauVitreBlock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Le tuyau qui fait couler les fluides : tous les 5 tick, chaque côté ouvert qui
 * donne sur un réservoir qui contient du fluide se vide dans le réseau. Le fluide
 * circule ensuite dans les tuyaux connectés (le flood-fill) et remplit les
 * réservoirs ouverts jusqu'à ce que tout soit à niveau.
 */
public class TuyauBlockEntity extends BlockEntity {
    /** Durée d'un tour de flood-fill, en tick. */
    public static final int PERIODE = 5;

    /**
     * Débit : quantité de fluide tirée au plus de chaque réservoir voisin, à
     * chaque tour.
     */
    public static final int DEBIT = 250;

    /**
     * Taille maximale d'un réseau : le flood-fill compte les blocs tuyaux
     * rencontrés, il s'arrête sèchement ici.
     */
    public static final int TUYAUX_MAXIMUM = 256;

    /** Durée, en tick, pendant laquelle un tuyau vitré garde l'affichage du dernier fluide vu. */
    public static final int PERSISTANCE = 40;

    public TuyauBlockEntity(BlockPos ou, BlockState etat) {
        super(Dramezo.TUYAU_BE.get(), ou, etat);
    }

    /**
     * Ce que montre la version vitrée (voir {@link #contenu()}) : mis à jour par
     * le tick et synchronisé au client via {@link #getUpdatePacket()}.
     */
    private FluidStack vu = FluidStack.EMPTY;
    /** Le tick du dernier fluide vu : permet de ne garder l'affichage qu'un instant. */
    private long dernier;

    /**
     * Le tick du tuyau, appelé par le ticker côté serveur seulement.
     */
    public static void couler(Level monde, BlockPos ou, TuyauBlockEntity tuyau) {
        // Runs on every tick, before the period filter, so a stale display clears on time even
        // between flow turns.
        if (tuyau.vitre()) {
            tuyau.oublier(monde, ou);
        }
        // Filtre tout les 5 ticks, qui se base sur le currentTick 'monde.getGameTime' et le hash de la position.
        if ((monde.getGameTime() + Math.floorMod(ou.hashCode(), PERIODE)) % PERIODE != 0) {
            return;
        }
        tuyau.tirer(monde, ou);
    }

    private void tirer(Level monde, BlockPos ou) {
        BlockState etat = getBlockState();
        // Each open side onto a tank runs its own flood-fill, so a pipe between two tanks pulls
        // from both in one turn.
        for (Direction cote : Direction.values()) {
            if (!etat.getValue(TuyauBlock.COTES.get(cote))) {
                continue;
            }

            BlockPos voisin = ou.relative(cote);
            // Les tuyaux ne se vident pas entre eux, ça se fait par le flood-fill
            if (monde.getBlockState(voisin).getBlock() instanceof TuyauBlock) {
                continue;
            }
            // On cherche la capacité du réservoir, du côté qui touche le tuyau.
            IFluidHandler depuis = (IFluidHandler) monde.getCapability(Capabilities.FluidHandler.BLOCK, voisin, cote.getOpposite());
            if (depuis == null) {
                continue;
            }

            // Ce que le réservoir peut donner, sans encore le vider
            FluidStack dispo = depuis.drain(DEBIT, IFluidHandler.FluidAction.SIMULATE);
            if (!dispo.isEmpty()) {
                verser(monde, ou, voisin, depuis, dispo);
            }
        }
    }

    private void verser(Level monde, BlockPos depart, BlockPos source, IFluidHandler depuis, FluidStack dispo) {
        // Filled with the pipes that destinations reaches, then reused by montrer.
        Set<BlockPos> reseau = new HashSet<>();
        List<IFluidHandler> preneurs = destinations(monde, depart, source, dispo, depuis, reseau);
        if (preneurs.isEmpty()) {
            return;
        }

        int reste = dispo.getAmount();
        int restants = preneurs.size();
        for (IFluidHandler vers : preneurs) {
            if (reste <= 0) {
                break;
            }
            // Even share of what is left among the receivers left, at least 1 so a small remainder
            // still moves. For example, 250 over 3 receivers offers 83, then 83, then 84.
            FluidStack part = dispo.copyWithAmount(Math.max(1, reste / restants--));

            // Quantité que le réservoir accepte vraiment
            int accepte = vers.fill(part, IFluidHandler.FluidAction.SIMULATE);
            if (accepte <= 0) {
                continue;
            }

            // Draining by a stack of the same fluid means only that fluid leaves the source.
            FluidStack pris = depuis.drain(dispo.copyWithAmount(accepte), IFluidHandler.FluidAction.EXECUTE);
            if (pris.isEmpty()) {
                break;
            }
            vers.fill(pris, IFluidHandler.FluidAction.EXECUTE);
            reste -= pris.getAmount();
        }

        // Shows the fluid only if some of it actually moved.
        if (reste < dispo.getAmount()) {
            montrer(monde, reseau, dispo);
        }
    }

    /**
     * Montre {@code quoi} sur les tuyaux vitrés du réseau, passé en paramètre pour
     * ne pas repasser par le flood-fill.
     */
    private static void montrer(Level monde, Set<BlockPos> reseau, FluidStack quoi) {
        for (BlockPos ou : reseau) {
            if (monde.getBlockEntity(ou) instanceof TuyauBlockEntity tuyau && tuyau.vitre()) {
                tuyau.voir(monde, ou, quoi);
            }
        }
    }

    /** Faut il afficher quelque chose ? (version vitrée uniquement). */
    private boolean vitre() {
        return getBlockState().getBlock() instanceof TuyauVitreBlock;
    }

    /** Le fluide en mouvement dans ce tuyau vitré : le dernier vu passer, vide sinon. */
    public FluidStack contenu() {
        return vu;
    }

    private void voir(Level monde, BlockPos ou, FluidStack quoi) {
        dernier = monde.getGameTime();
        if (!FluidStack.isSameFluid(vu, quoi)) {
            // Only the kind of fluid matters for display. The client is updated only when the kind
            // changes, not each time it is seen.
            vu = quoi.copyWithAmount(1);
            monde.sendBlockUpdated(ou, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    private void oublier(Level monde, BlockPos ou) {
        // Clears once more than PERSISTANCE ticks (40) pass with no flow.
        if (!vu.isEmpty() && monde.getGameTime() - dernier > PERSISTANCE) {
            vu = FluidStack.EMPTY;
            monde.sendBlockUpdated(ou, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Les réservoirs branchés au réseau qui ont de la place et qui sont assez bas
     * sur le niveau pour qu'il soit utile de les remplir.
     */
    private static List<IFluidHandler> destinations(Level monde, BlockPos depart, BlockPos source, FluidStack quoi, IFluidHandler depuis, Set<BlockPos> vus) {
        // Si la source peut aussi recevoir, on ne remplit que les réservoirs moins pleins qu'elle
        boolean reserve = depuis.fill(quoi.copyWithAmount(1), IFluidHandler.FluidAction.SIMULATE) > 0;
        float niveauSource = reserve ? proportion(depuis) : Float.MAX_VALUE;

        List<IFluidHandler> preneurs = new ArrayList<>();
        Deque<BlockPos> aVoir = new ArrayDeque<>();
        // The set doubles as the network handed back to verser, so it must start with the pipe
        // itself.
        vus.add(depart);
        aVoir.add(depart);

        // Only pipe positions enter the set. The limit is checked at each pop, so the set can
        // exceed 256 by a few before the search stops.
        while (!aVoir.isEmpty() && vus.size() <= TUYAUX_MAXIMUM) {
            BlockPos ici = aVoir.poll();
            BlockState etat = monde.getBlockState(ici);
            // N'EFFECTUE DE FIND QUE POUR LES BLOCK TYPE TuyauBlock
            if (!(etat.getBlock() instanceof TuyauBlock)) {
                continue;
            }

            for (Direction cote : Direction.values()) {
                if (!etat.getValue(TuyauBlock.COTES.get(cote))) {
                    continue;
                }
                BlockPos voisin = ici.relative(cote);

                // A neighbouring pipe is only queued, never offered fluid directly.
                if (monde.getBlockState(voisin).getBlock() instanceof TuyauBlock) {
                    if (vus.add(voisin)) {
                        aVoir.add(voisin);
                    }
                    continue;
                }

                // On ne renvoie pas le fluide dans la source.
                if (voisin.equals(source)) {
                    continue;
                }

                // On cherche la capacité du réservoir, du côté qui touche le tuyau.
                IFluidHandler vers = (IFluidHandler) monde.getCapability(Capabilities.FluidHandler.BLOCK, voisin, cote.getOpposite());
                if (vers != null && vers.fill(quoi, IFluidHandler.FluidAction.SIMULATE) > 0 && proportion(vers) < niveauSource - 0.001f) {
                    preneurs.add(vers);
                }
            }
        }
        return preneurs;
    }

    /** Tout ce que contient le réservoir, en fraction de sa capacité (0 à 1). */
    private static float proportion(IFluidHandler quoi) {
        long contenu = 0;
        long total = 0;
        for (int i = 0; i < quoi.getTanks(); i++) {
            contenu += quoi.getFluidInTank(i).getAmount();
            total += quoi.getTankCapacity(i);
        }
        // Sums in long so several large tanks cannot overflow. For example, 500/1000 and 0/4000
        // give 0.1. A handler with no capacity counts as full.
        return total == 0 ? 1 : (float) contenu / total;
    }

    // Synchronisation : on envoie le fluide vu au client ===========================

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registres) {
        CompoundTag etiquette = new CompoundTag();
        // An empty fluid writes an empty compound, which loadAdditional reads as EMPTY. The tag
        // itself is never empty, since the client skips an empty one; so the display clears.
        if (!vu.isEmpty()) {
            etiquette.put("vu", vu.save(registres));
        } else {
            etiquette.put("vu", new CompoundTag());
        }
        return etiquette;
    }

    @Override
    protected void loadAdditional(CompoundTag etiquette, HolderLookup.Provider registres) {
        super.loadAdditional(etiquette, registres);
        vu = etiquette.contains("vu") ? FluidStack.parseOptional(registres, etiquette.getCompound("vu")) : FluidStack.EMPTY;
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag, so only the displayed fluid is sent.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
