/*
 * Checks two rules of the port layer, each in a world from Essai. The first places a pump and a
 * drill and expects one part block of each to return, as its energy capability, the very object
 * its own machine's main block holds. The second fills a jerrycan, writes the stack to a tag,
 * reads it back and expects the same fluid and amount.
 */
package com.morecubic.port1201;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.dramezo.block.ForeuseBlock;
import com.dramezo.block.PompeBlock;
import com.dramezo.block.entity.ForeuseBlockEntity;
import com.dramezo.block.entity.PompeBlockEntity;
import com.dramezo.item.JerrycanItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

/** Les règles du portage sur lesquelles les tâches reposent. */
class PortTest {

    /**
     * La coquille est un seul type partagé par toutes les machines : ses fournisseurs sont
     * interrogés dans l'ordre, le premier qui répond l'emporte ; celui de la foreuse, inscrit
     * avant, se tait pour une part de pompe.
     */
    @Test
    void chaquePartDeCoquilleRepondDeSaPropreMachine() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, 6));
        monde.m_46597_(new BlockPos(2, 5, 2), Dramezo.GEYSER.get().m_49966_());
        Essai.poser(joueur, new ItemStack(Dramezo.POMPE_OBJET.get()), new BlockPos(0, 4, 0));
        Essai.poser(joueur, new ItemStack(Dramezo.FOREUSE_OBJET.get()), new BlockPos(20, 4, 20));
        // Each main block is looked up one block above the clicked position, where placement puts
        // it; the drill sits 20 blocks off the pump on both axes.
        BlockPos pompe = new BlockPos(0, 5, 0);
        BlockPos foreuse = new BlockPos(20, 5, 20);
        // These casts fail outright if placement did not create the expected machine entities.
        PompeBlockEntity p = (PompeBlockEntity) monde.m_7702_(pompe);
        ForeuseBlockEntity f = (ForeuseBlockEntity) monde.m_7702_(foreuse);

        BlockPos partP = PompeBlock.autresCases(pompe, monde.m_8055_(pompe))[0];
        BlockPos partF = ForeuseBlock.autresCases(foreuse, monde.m_8055_(foreuse))[0];
        // A null side and UP must both give the same object, and assertSame demands identity, so a
        // copy, or the drill's provider answering for the pump's part, fails the test.
        for (Direction cote : new Direction[]{null, Direction.UP}) {
            assertSame(p.courant(), monde.m_7702_(partP).getCapability(ForgeCapabilities.ENERGY, cote).resolve().get());
            assertSame(f.courant(), monde.m_7702_(partF).getCapability(ForgeCapabilities.ENERGY, cote).resolve().get());
        }
    }

    /** Un composant se relit d'une pile sauvée puis rechargée, sous l'id du composant. */
    @Test
    void leContenuDuJerrycanSeRelitDUnePileSauvee() {
        // Only the setup done by this call matters; the returned world is not used.
        Essai.monde();
        ItemStack bidon = new ItemStack(Dramezo.JERRYCAN.get());
        assertTrue(JerrycanItem.contenu(bidon).isEmpty());
        FluidStack essence = new FluidStack(Dramezo.ESSENCE.source().get(), 600);
        // A return of 600 means the whole amount was taken in.
        assertEquals(600, JerrycanItem.recipient(bidon).fill(essence, IFluidHandler.FluidAction.EXECUTE));

        CompoundTag sauve = bidon.m_41739_(new CompoundTag());
        assertTrue(sauve.m_128469_("tag").m_128441_("moreindustry_petrol:contenu"), sauve.toString());
        ItemStack relu = ItemStack.m_41712_(sauve);
        FluidStack lu = JerrycanItem.contenu(relu);
        // isFluidEqual ignores the amount, so the amount is compared separately.
        assertTrue(lu.isFluidEqual(essence) && lu.getAmount() == 600, lu.toString());
    }
}
