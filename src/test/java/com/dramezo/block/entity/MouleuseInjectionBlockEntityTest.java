/*
 * Tests the injection moulder as a player uses it. A tank item is installed on top of the machine
 * and granules are poured into it. Energy arrives through the Forge energy capability, and each
 * 200-tick cycle turns granules into one polypropylene piece. The tests cover the wrench-free hand
 * interactions, the refusal messages, the per-call energy limit, a stall when power runs out, and
 * what drops when the tank or the machine is broken. Every test places the machine at the anchor
 * with the same player position, so the tank cells are always at (0, 7, 0) and (1, 7, 0).
 */
package com.dramezo.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.dramezo.block.MouleuseInjectionBlock;
import com.dramezo.item.ReservoirGranulesItem;
import com.dramezo.menu.PanneauMenu;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import org.junit.jupiter.api.Test;

import static net.minecraft.world.InteractionHand.MAIN_HAND;

/** La mouleuse à injection : réservoir posé, granules versées, pièce de polypropylène. */
class MouleuseInjectionBlockEntityTest {

    // Le joueur (lacet 0) regarde au sud : la machine fait face au nord, ses cases vont vers x + 1, le réservoir en y 7.
    private static final BlockPos ANCRE = new BlockPos(0, 5, 0);

    /**
     * The machine is placed on the block below the anchor so that it lands exactly at ANCRE. The
     * player is returned so later clicks come from the same spot.
     */
    private static ServerPlayer poserLaMachine(ServerLevel monde) {
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, 3));
        Essai.poser(joueur, new ItemStack(Dramezo.MOULEUSE_INJECTION_OBJET.get()), ANCRE.m_7495_());
        return joueur;
    }

    /**
     * The held stack is replaced, not added to, so whatever the hand held before is discarded
     * before each click on the anchor's south face.
     */
    private static void tenirEtCliquer(ServerPlayer joueur, ItemStack objet) {
        joueur.m_21008_(MAIN_HAND, objet);
        Essai.cliquer(joueur, MAIN_HAND, ANCRE, Direction.SOUTH);
    }

    /** Le courant arrive par la capacité Forge, comme d'un câble. */
    private static int alimenter(ServerLevel monde, int fe) {
        // The amount actually accepted is returned, which lets a test check the per-call limit.
        // orElseThrow makes the test fail if the north face exposes no energy capability.
        BlockEntity machine = monde.m_7702_(ANCRE);
        IEnergyStorage courant = machine.getCapability(ForgeCapabilities.ENERGY, Direction.NORTH).orElseThrow();
        return courant.receiveEnergy(fe, false);
    }

    /**
     * The machine answers each click with a chat message, so the last one is its latest report or
     * refusal.
     */
    private static String dernier(ServerPlayer joueur) {
        List<String> messages = Essai.messages(joueur);
        return messages.get(messages.size() - 1);
    }

    /**
     * Scans every item entity in the world, including drops from earlier steps of the same test,
     * and keeps only stacks of the given item.
     */
    private static List<ItemStack> lache(ServerLevel monde, Item quoi) {
        return monde.entities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_())
                .filter(s -> s.m_150930_(quoi)).toList();
    }

    @Test
    void unReservoirEtDesGranulesVerseesFontUnePiece() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poserLaMachine(monde);
        // Holding an empty tank item and clicking installs the tank: the hand empties and a shell
        // block appears in the tank's second cell.
        tenirEtCliquer(joueur, ReservoirGranulesItem.avec(0));
        assertTrue(joueur.m_21120_(MAIN_HAND).m_41619_());
        assertTrue(monde.m_8055_(new BlockPos(1, 7, 0)).m_60713_(Dramezo.COQUILLE.get()));
        tenirEtCliquer(joueur, new ItemStack(Dramezo.GRANULES.get(), 20));
        assertEquals("Granulés : 20 / 300 - moulage 0 % - 0 FE", dernier(joueur));
        // 200 ticks à 16 FE : 3200 FE, reçus en deux fois.
        alimenter(monde, 1600);
        alimenter(monde, 1600);
        // After one tick with 3200 FE stored, the cycle has started.
        Essai.ticks(monde, 1);
        assertTrue(monde.m_8055_(ANCRE).m_61143_(MouleuseInjectionBlock.EN_MARCHE));
        // One tick plus 199 more makes the full 200-tick cycle, so the machine stops once the
        // piece is done.
        Essai.ticks(monde, 199);
        assertFalse(monde.m_8055_(ANCRE).m_61143_(MouleuseInjectionBlock.EN_MARCHE));
        // Main vide : le panneau ; son bouton 1 rend la pièce.
        tenirEtCliquer(joueur, ItemStack.f_41583_);
        assertTrue(joueur.f_36096_ instanceof PanneauMenu);
        // Button 1 of the panel menu hands the finished piece to the player's main hand.
        joueur.f_36096_.m_6366_(joueur, 1);
        assertTrue(joueur.m_21120_(MAIN_HAND).m_150930_(Dramezo.PIECE_POLYPROPYLENE.get()));
        // Accroupi, main vide : le réservoir revient avec les douze granules restantes.
        joueur.setShiftKeyDown(true);
        tenirEtCliquer(joueur, ItemStack.f_41583_);
        ItemStack reservoir = joueur.m_21120_(MAIN_HAND);
        // Twenty granules poured and twelve left means one moulding used 8. The power test
        // therefore starts with exactly 8 granules, and the breaking test expects 40 to become 32.
        assertEquals(12, ReservoirGranulesItem.granules(reservoir));
        assertTrue(monde.m_8055_(new BlockPos(0, 7, 0)).m_60795_());
    }

    @Test
    void lesRefusSansReservoirSansPlaceDejaPoseEtAuDelaDe300() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poserLaMachine(monde);
        tenirEtCliquer(joueur, new ItemStack(Dramezo.GRANULES.get(), 20));
        assertEquals("Posez d'abord un réservoir de granulés.", dernier(joueur));
        assertEquals(20, joueur.m_21120_(MAIN_HAND).m_41613_());
        // Un tuyau non plus ne verse rien sans réservoir.
        var cases = monde.m_7702_(ANCRE).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElseThrow();
        // insertItem returns what it could not take, so a remainder of 20 means nothing entered
        // without a tank.
        assertEquals(20, cases.insertItem(0, new ItemStack(Dramezo.GRANULES.get(), 20), false).m_41613_());

        // Stone in the tank's second cell blocks installation, and the hand keeps its single tank
        // item.
        monde.m_46597_(new BlockPos(1, 7, 0), Blocks.f_50069_.m_49966_());
        tenirEtCliquer(joueur, ReservoirGranulesItem.avec(290));
        assertEquals("Pas la place de poser le réservoir.", dernier(joueur));
        assertEquals(1, joueur.m_21120_(MAIN_HAND).m_41613_());
        assertTrue(monde.m_8055_(new BlockPos(0, 7, 0)).m_60795_());

        monde.m_46597_(new BlockPos(1, 7, 0), Blocks.f_50016_.m_49966_());
        // With the cell cleared, the same click with the still-held 290-granule tank now installs
        // it.
        Essai.cliquer(joueur, MAIN_HAND, ANCRE, Direction.SOUTH);
        tenirEtCliquer(joueur, ReservoirGranulesItem.avec(5));
        assertEquals("Un réservoir est déjà posé.", dernier(joueur));
        assertEquals(1, joueur.m_21120_(MAIN_HAND).m_41613_());

        // 290 + 64 : dix entrent, la main garde le reste.
        tenirEtCliquer(joueur, new ItemStack(Dramezo.GRANULES.get(), 64));
        // The tank holds at most 300, so of 290 + 64 only 10 enter and 64 − 10 = 54 stay in hand.
        assertEquals(54, joueur.m_21120_(MAIN_HAND).m_41613_());
        assertEquals("Granulés : 300 / 300 - moulage 0 % - 0 FE", dernier(joueur));
    }

    @Test
    void leCourantParAppelLeDemarrageEtLAttenteQuandIlManque() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poserLaMachine(monde);
        tenirEtCliquer(joueur, ReservoirGranulesItem.avec(8));
        // Granules alone are not enough: with no energy stored the machine never starts.
        Essai.ticks(monde, 5);
        assertFalse(monde.m_8055_(ANCRE).m_61143_(MouleuseInjectionBlock.EN_MARCHE));
        // Un dixième de la capacité par appel : 1600 FE, de quoi mouler 100 ticks.
        assertEquals(1600, alimenter(monde, 5000));
        // 1600 FE at 16 FE per tick runs 100 ticks, then the cycle stalls. It stays marked as
        // running but no longer powered, instead of resetting.
        Essai.ticks(monde, 150);
        assertTrue(monde.m_8055_(ANCRE).m_61143_(MouleuseInjectionBlock.EN_MARCHE));
        assertFalse(monde.m_8055_(ANCRE).m_61143_(MouleuseInjectionBlock.ALIMENTE));
        // Les cent ticks qui restent, le courant revenu.
        alimenter(monde, 1600);
        // Finishing after exactly 100 more ticks, not 200, shows that the 100 ticks done before
        // the stall were kept.
        Essai.ticks(monde, 99);
        assertTrue(monde.m_8055_(ANCRE).m_61143_(MouleuseInjectionBlock.EN_MARCHE));
        Essai.ticks(monde, 1);
        assertFalse(monde.m_8055_(ANCRE).m_61143_(MouleuseInjectionBlock.EN_MARCHE));
    }

    @Test
    void laCasseDuReservoirPuisDeLaMachineLacheCeQuIlsTiennent() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poserLaMachine(monde);
        tenirEtCliquer(joueur, ReservoirGranulesItem.avec(40));
        alimenter(monde, 1600);
        alimenter(monde, 1600);
        // 3200 FE and 200 ticks complete one piece, leaving 40 − 8 = 32 granules in the tank.
        Essai.ticks(monde, 200);
        // Une case du réservoir cassée : le réservoir tombe avec ses 32 granules, la machine reste.
        monde.m_46961_(new BlockPos(0, 7, 0), true);
        // Breaking one tank cell drops the tank item with its granules and removes the other cell,
        // while the machine stays.
        List<ItemStack> reservoirs = lache(monde, Dramezo.RESERVOIR_GRANULES.get());
        assertEquals(1, reservoirs.size());
        assertEquals(32, ReservoirGranulesItem.granules(reservoirs.get(0)));
        assertTrue(monde.m_8055_(new BlockPos(1, 7, 0)).m_60795_());
        assertTrue(monde.m_8055_(ANCRE).m_60713_(Dramezo.MOULEUSE_INJECTION.get()));
        // Reposé (la pile au sol passe en main) puis la machine cassée par une coquille : la pièce finie et le réservoir tombent.
        tenirEtCliquer(joueur, reservoirs.get(0));
        // Breaking one of the machine's shell blocks removes the whole machine, including the
        // anchor and the reinstalled tank.
        monde.m_46961_(new BlockPos(1, 6, 0), true);
        assertTrue(monde.m_8055_(ANCRE).m_60795_());
        assertTrue(monde.m_8055_(new BlockPos(0, 7, 0)).m_60795_());
        assertEquals(1, lache(monde, Dramezo.PIECE_POLYPROPYLENE.get()).size());
        // The scan runs again over every entity, and it must find exactly one tank, still holding
        // 32 granules.
        reservoirs = lache(monde, Dramezo.RESERVOIR_GRANULES.get());
        assertEquals(1, reservoirs.size());
        assertEquals(32, ReservoirGranulesItem.granules(reservoirs.get(0)));
    }
}
