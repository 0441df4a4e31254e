/*
 * Covers the fuel nozzle and the jerrycan: pouring from a dispenser into a container held in the
 * other hand, the order in which the nozzle refuses, and the jerrycan's fluid capability.
 * DistributeurTest.pret sets up a powered dispenser, and decrocher acts on a numbered hook to
 * change what the main hand holds. utiliser uses the main-hand item and keeps only the interaction
 * result. Player messages are read with Essai.messages, and the can's content with
 * JerrycanItem.contenu.
 */
package com.dramezo.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.dramezo.block.DistributeurTest;
import com.dramezo.block.entity.DistributeurBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import org.junit.jupiter.api.Test;

class PistoletEtJerrycanTest {

    /**
     * Asks the item for its lines through m_7373_ with a null level and returns only the first
     * one.
     */
    private static String bulle(ItemStack jerrycan) {
        List<Component> lignes = new ArrayList<>();
        jerrycan.m_41720_().m_7373_(jerrycan, null, lignes, TooltipFlag.f_256752_);
        return lignes.get(0).getString();
    }

    private static InteractionResult utiliser(ServerPlayer joueur) {
        return joueur.m_21205_().m_41682_(joueur.m_284548_(), joueur, InteractionHand.MAIN_HAND).m_19089_();
    }

    @Test
    void lePistoletVerseUneGorgeeDansLeJerrycanDeLAutreMain() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, -3));
        DistributeurBlockEntity pompe = DistributeurTest.pret(joueur);
        DistributeurTest.decrocher(joueur, 2);
        joueur.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Dramezo.JERRYCAN.get()));
        // One use pours one mouthful: 50 mB leave cistern 2 (1000 to 950) into the jerrycan, and
        // 40 energy leave the 1600 stored.
        assertEquals(InteractionResult.CONSUME, utiliser(joueur));
        ItemStack jerrycan = joueur.m_21206_();
        assertEquals(50, JerrycanItem.contenu(jerrycan).getAmount());
        assertEquals(950, pompe.cuve(2).getFluidAmount());
        assertEquals(1600 - 40, pompe.courant().getEnergyStored());
        assertEquals("Plein de Essence en cours : 50 / 1000 mB", Essai.messages(joueur).get(0));
        // La barre : visible, 13 × 50 / 1000 arrondi à 1, verte pour l'essence ; la bulle dit le contenu.
        JerrycanItem objet = Dramezo.JERRYCAN.get();
        // An empty can shows no bar, as the third test checks, while a full 1000 mB can gives
        // width 13.
        assertTrue(objet.m_142522_(jerrycan));
        assertEquals(1, objet.m_142158_(jerrycan));
        assertEquals(0x4CC24A, objet.m_142159_(jerrycan));
        assertEquals("Essence : 50 / 1000 mB", bulle(jerrycan));
    }

    @Test
    void lesRefusDuPistoletDansLOrdreDuCode() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, -3));
        DistributeurBlockEntity pompe = DistributeurTest.pret(joueur);
        // Rien dans l'autre main.
        DistributeurTest.decrocher(joueur, 2);
        // With no container in the off hand the use fails at once; this is the first of the four
        // messages checked at the end.
        assertEquals(InteractionResult.FAIL, utiliser(joueur));
        // Le diesel (crochet 0) n'a pas de cuve pleine ; puis plus de courant pour l'essence.
        joueur.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Dramezo.JERRYCAN.get()));
        ItemStack essence = joueur.m_21205_();
        // After hook 3 and then hook 0, the main hand holds the diesel nozzle, whose cistern is
        // empty, which gives the second refusal.
        DistributeurTest.decrocher(joueur, 3);
        DistributeurTest.decrocher(joueur, 0);
        utiliser(joueur);
        // Draining all but 39 leaves less than the 40 a mouthful costs, so the third refusal is
        // about power.
        pompe.courant().consommer(1600 - 39);
        joueur.m_21008_(InteractionHand.MAIN_HAND, essence);
        DistributeurTest.decrocher(joueur, 3);
        DistributeurTest.decrocher(joueur, 2);
        utiliser(joueur);
        // Un jerrycan de diesel ne prend pas d'essence : le code le dit plein.
        pompe.courant().receiveEnergy(1600, false);
        IFluidHandlerItem bidon = joueur.m_21206_().getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElseThrow();
        // 100 mB of diesel in the can blocks petrol. The nozzle reports the can as full, and
        // neither the can nor cistern 2 changes.
        bidon.fill(new FluidStack(Dramezo.DIESEL.source().get(), 100), IFluidHandler.FluidAction.EXECUTE);
        utiliser(joueur);
        // The four messages must come in exactly this order, one per refusal.
        assertEquals(List.of("Tenez un récipient dans l'autre main.", "La cuve de Diesel est vide.",
                "Le distributeur n'a pas assez de courant.", "Le réservoir est plein."), Essai.messages(joueur));
        assertEquals(100, JerrycanItem.contenu(joueur.m_21206_()).getAmount());
        assertEquals(1000, pompe.cuve(2).getFluidAmount());
    }

    @Test
    void leJerrycanPrendMilleDeCarburantSeulementParSaCapaciteEtLesSeaux() {
        ItemStack jerrycan = new ItemStack(Dramezo.JERRYCAN.get());
        // The capability exists on the jerrycan but not on the nozzle, as the next line asserts.
        IFluidHandlerItem bidon = jerrycan.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).orElseThrow();
        assertFalse(new ItemStack(Dramezo.PISTOLET.get()).getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).isPresent());
        assertFalse(Dramezo.JERRYCAN.get().m_142522_(jerrycan));
        assertEquals("Vide", bulle(jerrycan));
        // The vanilla fluid f_76193_ is refused outright, while diesel is capped at the 1000 mB
        // capacity and the other 500 are left out.
        assertEquals(0, bidon.fill(new FluidStack(Fluids.f_76193_, 1000), IFluidHandler.FluidAction.EXECUTE));
        assertEquals(1000, bidon.fill(new FluidStack(Dramezo.DIESEL.source().get(), 1500), IFluidHandler.FluidAction.EXECUTE));
        // A full can has bar width 13 and a colour different from the one used for petrol.
        assertEquals(13, Dramezo.JERRYCAN.get().m_142158_(jerrycan));
        assertEquals(0xF2C230, Dramezo.JERRYCAN.get().m_142159_(jerrycan));
        assertEquals("Diesel : 1000 / 1000 mB", bulle(jerrycan));
        // Un seau vide se remplit au jerrycan, qui se vide ; un seau d'essence s'y reverse.
        ItemStack seau = FluidUtil.tryFillContainer(new ItemStack(Items.f_42446_), bidon, 1000, null, true).getResult();
        assertEquals(Dramezo.DIESEL.seau().get(), seau.m_41720_());
        assertTrue(JerrycanItem.contenu(jerrycan).isEmpty());
        // The vanilla bucket f_42447_ cannot be emptied into the can, while the petrol bucket can,
        // refilling it to 1000 mB.
        assertFalse(FluidUtil.tryEmptyContainer(new ItemStack(Items.f_42447_), bidon, 1000, null, true).isSuccess());
        assertTrue(FluidUtil.tryEmptyContainer(new ItemStack(Dramezo.ESSENCE.seau().get()), bidon, 1000, null, true).isSuccess());
        assertEquals(1000, JerrycanItem.contenu(jerrycan).getAmount());
    }
}
