/*
 * Builds fuel tanks with a player standing south of them: modules are stacked by sneaking with the
 * item on a shell, fluid enters by bucket or through the flange capability, and an empty-hand
 * click opens the panel. Small explosions beside the east shell then light the fuse. Gasoline or
 * naphtha destroy the tank and the ground around it, while an empty tank or diesel lets the fuse
 * die. The helpers' fixed positions hold only for the facing that the player's spot gives.
 */
package com.dramezo.block;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.dramezo.block.entity.FuelTankBlockEntity;
import com.dramezo.menu.PanneauMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

/** La cuve : modules empilés sur un seul réservoir, panneau, mèche et explosion. */
class FuelTankBlockTest {

    // Le joueur (lacet 0) regarde au sud : la cuve fait face au nord, sa bride est sur la face est de (1, 5, 0).
    private static final BlockPos BAS = new BlockPos(0, 5, 0);
    /**
     * The second module's block sits two levels above BAS; a block at (1, 8, 1) blocks stacking,
     * so a module spans more than one level.
     */
    private static final BlockPos HAUT = new BlockPos(0, 7, 0);

    /**
     * The player stands four blocks south of BAS and is returned for the clicks that follow.
     */
    private static ServerPlayer poser(ServerLevel monde) {
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, 4));
        Essai.poser(joueur, new ItemStack(Dramezo.FUEL_TANK_OBJET.get()), BAS.m_7495_());
        return joueur;
    }

    /** Accroupi, la cuve en main sur une coquille : un module de plus au sommet. */
    private static void empiler(ServerPlayer joueur, ItemStack cuves) {
        // The flag is set only around this one click, so the later clicks in each test are made
        // standing.
        joueur.setShiftKeyDown(true);
        joueur.m_21008_(MAIN_HAND, cuves);
        // The stack passed in is used on the east face of the shell at (1, 6, 0); a successful
        // stack uses one item, so two become one.
        Essai.cliquer(joueur, MAIN_HAND, new BlockPos(1, 6, 0), Direction.EAST);
        joueur.setShiftKeyDown(false);
    }

    /**
     * Returns the amount accepted, and EXECUTE really fills: 30 000 mB of naphtha offered to one
     * module gives back 25 000. orElseThrow fails the test if the flange side has no handler.
     */
    private static int remplirParLaBride(ServerLevel monde, FluidStack quoi) {
        IFluidHandler bride = monde.m_7702_(new BlockPos(1, 5, 0))
                .getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.EAST).orElseThrow();
        return bride.fill(quoi, IFluidHandler.FluidAction.EXECUTE);
    }

    /** Une petite explosion contre la coquille est de la cuve. */
    private static void souffler(ServerLevel monde) {
        // Power 1, no fire, no source entity; (2.5, 5.5, 0.5) is the middle of the block just east
        // of the shell at (1, 5, 0).
        monde.m_255391_(null, 2.5, 5.5, 0.5, 1.0f, false, Level.ExplosionInteraction.BLOCK);
    }

    private static FuelTank partie(ServerLevel monde, BlockPos ou) {
        return monde.m_8055_(ou).m_61143_(FuelTankBlock.PARTIE);
    }

    @Test
    void deuxModulesUnReservoirUnPanneauPuisLExplosion() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poser(monde);
        assertEquals(FuelTank.SEUL, partie(monde, BAS));
        empiler(joueur, new ItemStack(Dramezo.FUEL_TANK_OBJET.get(), 2));
        assertEquals(1, joueur.m_21120_(MAIN_HAND).m_41613_());
        assertEquals(FuelTank.BAS, partie(monde, BAS));
        assertEquals(FuelTank.HAUT, partie(monde, HAUT));
        // Un seau d'essence versé en haut remplit la cuve du bas, qui vaut deux modules.
        joueur.m_21008_(MAIN_HAND, new ItemStack(Dramezo.ESSENCE.seau().get()));
        Essai.cliquer(joueur, MAIN_HAND, HAUT, Direction.UP);
        assertTrue(joueur.m_21120_(MAIN_HAND).m_150930_(Items.f_42446_));
        FuelTankBlockEntity cuve = (FuelTankBlockEntity) monde.m_7702_(BAS);
        assertEquals(1000, cuve.contenu().getAmount());
        // Two modules of 25 000 mB each, the one-module capacity checked in the last test.
        assertEquals(50_000, cuve.capacite());
        // Main vide : le panneau lit le niveau, les modules et le fluide.
        joueur.m_21008_(MAIN_HAND, ItemStack.f_41583_);
        Essai.cliquer(joueur, MAIN_HAND, HAUT, Direction.UP);
        PanneauMenu panneau = (PanneauMenu) joueur.f_36096_;
        // The amount is split over two slots, with the low 15 bits in slot 0 and the rest in slot
        // 1 (<< binds tighter than |). 1000 fits in 15 bits, so slot 1 is 0, while a full 50 000
        // would read 17 232 | 1 << 15.
        assertEquals(1000, panneau.donnee(0) | panneau.donnee(1) << 15);
        assertEquals(2, panneau.donnee(2));
        assertSame(Dramezo.ESSENCE, FuelTankBlockEntity.coupeDuRang(panneau.donnee(3)));

        souffler(monde);
        // The blast only arms the fuse; the tank still stands until the ticks below run.
        assertTrue(monde.m_8055_(BAS).m_61143_(FuelTankBlock.AMORCE));
        Essai.ticks(monde, 16);
        assertTrue(monde.m_8055_(BAS).m_60795_());
        assertTrue(monde.m_8055_(HAUT).m_60795_());
        assertTrue(monde.m_8055_(new BlockPos(1, 8, 1)).m_60795_());
        // Force 7 × (0,4 + 0,6 × 0,02) × √2 ≈ 4,08, depuis (0,5 ; 8 ; 0,5) : le sol est touché jusqu'à z = 2.
        assertTrue(monde.m_8055_(new BlockPos(0, 4, 2)).m_60795_());
        // Limits of the blast: one block further along z and the level under the floor stay in
        // place.
        assertFalse(monde.m_8055_(new BlockPos(0, 4, 3)).m_60795_());
        assertFalse(monde.m_8055_(new BlockPos(0, 3, 0)).m_60795_());
    }

    @Test
    void videLaMecheSEteintPleineDeNaphtaElleSauteEnPlastique() {
        ServerLevel monde = Essai.monde();
        poser(monde);
        souffler(monde);
        Essai.ticks(monde, 16);
        assertTrue(monde.m_8055_(BAS).m_60713_(Dramezo.FUEL_TANK.get()));
        assertFalse(monde.m_8055_(BAS).m_61143_(FuelTankBlock.AMORCE));

        assertEquals(25_000, remplirParLaBride(monde, new FluidStack(Dramezo.NAPHTA.source().get(), 30_000)));
        souffler(monde);
        Essai.ticks(monde, 16);
        assertTrue(monde.m_8055_(BAS).m_60795_());
        // Force 4,5 depuis (0,5 ; 6 ; 0,5) : le sol part jusqu'à z = 4.
        assertTrue(monde.m_8055_(new BlockPos(0, 4, 4)).m_60795_());
        assertFalse(monde.m_8055_(new BlockPos(0, 4, 5)).m_60795_());
        // Besides the crater, the blast leaves at least one falling block entity in the world.
        assertTrue(monde.entities().stream().anyMatch(e -> e instanceof FallingBlockEntity));
    }

    @Test
    void empilerSansPlaceEstRefuseEtCasserLeHautRameneLaCuveAUnModule() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poser(monde);
        // This block takes space the second module needs, so stacking is refused and the single
        // item stays in hand.
        monde.m_46597_(new BlockPos(1, 8, 1), Blocks.f_50069_.m_49966_());
        empiler(joueur, new ItemStack(Dramezo.FUEL_TANK_OBJET.get()));
        assertEquals(1, joueur.m_21120_(MAIN_HAND).m_41613_());
        assertFalse(monde.m_8055_(HAUT).m_60713_(Dramezo.FUEL_TANK.get()));

        monde.m_46597_(new BlockPos(1, 8, 1), Blocks.f_50016_.m_49966_());
        empiler(joueur, joueur.m_21120_(MAIN_HAND));
        // All 40 000 fit because two modules hold 50 000.
        assertEquals(40_000, remplirParLaBride(monde, new FluidStack(Dramezo.DIESEL.source().get(), 40_000)));
        // Le haut cassé : le bas redevient seul, et ce qui dépasse un module est perdu.
        monde.m_46961_(HAUT, true);
        assertEquals(FuelTank.SEUL, partie(monde, BAS));
        FuelTankBlockEntity cuve = (FuelTankBlockEntity) monde.m_7702_(BAS);
        // The capacity returns to 25 000 and the content is cut from 40 000 down to it.
        assertEquals(25_000, cuve.capacite());
        assertEquals(25_000, cuve.contenu().getAmount());
        assertTrue(monde.m_8055_(new BlockPos(1, 8, 1)).m_60795_());
        // Le diesel ne brûle pas : la mèche s'éteint et la cuve garde son contenu.
        souffler(monde);
        // The fuse is armed just as with gasoline; the difference shows only after the ticks.
        assertTrue(monde.m_8055_(BAS).m_61143_(FuelTankBlock.AMORCE));
        Essai.ticks(monde, 16);
        assertFalse(monde.m_8055_(BAS).m_61143_(FuelTankBlock.AMORCE));
        assertEquals(25_000, cuve.contenu().getAmount());
    }
}
