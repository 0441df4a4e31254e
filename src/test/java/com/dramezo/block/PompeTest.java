package com.dramezo.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.dramezo.block.entity.PompeBlockEntity;
import com.dramezo.menu.PanneauMenu;
import com.morecubic.port1201.Attaches;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

/**
 * La pompe, posée par le joueur (lacet 0, il regarde au sud) : elle lui fait face, au nord ; l'ancrage en (8, 5, 8),
 * l'emprise de x 6..10, y 5..6, z 8..9 ; la sortie est la coquille (10, 5, 9), face est. Le geyser attend en (8, 5, 10).
 */
class PompeTest {

    static final BlockPos ANCRAGE = new BlockPos(8, 5, 8);
    static final BlockPos GEYSER = new BlockPos(8, 5, 10);
    static final BlockPos SORTIE = new BlockPos(10, 5, 9);

    private static ServerPlayer joueurAvecGeyser(ServerLevel monde, int total, int pompe) {
        Attaches.setData(monde.m_46745_(ANCRAGE), Dramezo.GISEMENT_POSE, total);
        Attaches.setData(monde.m_46745_(ANCRAGE), Dramezo.DEJA_POMPE, pompe);
        monde.m_46597_(GEYSER, Dramezo.GEYSER.get().m_49966_());
        return Essai.joueur(monde, new BlockPos(8, 5, 14));
    }

    private static PompeBlockEntity poserLaPompe(ServerPlayer joueur) {
        Essai.poser(joueur, new ItemStack(Dramezo.POMPE_OBJET.get()), ANCRAGE.m_7495_());
        return (PompeBlockEntity) joueur.m_284548_().m_7702_(ANCRAGE);
    }

    /** Remplit l'énergie par la capacité, au plus 1 200 FE par appel. */
    private static void alimenter(ServerLevel monde, BlockPos ou) {
        IEnergyStorage energie = monde.m_7702_(ou).getCapability(ForgeCapabilities.ENERGY, Direction.UP).orElse(null);
        for (int i = 0; i < 10; i++) energie.receiveEnergy(1_200, false);
    }

    @Test
    void laPompeCapteLeGeyserPompeSeVideParUnSeauEtRendLeGeyser() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = joueurAvecGeyser(monde, 100_000, 0);
        PompeBlockEntity pompe = poserLaPompe(joueur);
        assertEquals(Direction.NORTH, monde.m_8055_(ANCRAGE).m_61143_(PompeBlock.FACING));
        assertTrue(monde.m_8055_(GEYSER).m_60713_(Dramezo.TERRE_SUINTANTE.get()));
        for (BlockPos part : PompeBlock.autresCases(ANCRAGE, monde.m_8055_(ANCRAGE)))
            assertTrue(monde.m_8055_(part).m_60713_(Dramezo.COQUILLE.get()), part.toString());

        // Par une coquille : l'énergie vaut sur toutes les faces.
        alimenter(monde, new BlockPos(6, 6, 9));
        assertEquals(12_000, pompe.courant().getEnergyStored());
        // Deux courses (ticks 5 et 125) : 400 × 2 = 800 mB, puis round(400 × 0,994) × 2 = 796 mB.
        Essai.ticks(monde, 125);
        assertEquals(1_596, pompe.cuve().getFluidInTank(0).getAmount());
        assertEquals(12_000 - 125 * PompeBlockEntity.FE_PAR_TICK, pompe.courant().getEnergyStored());
        BlockState etat = monde.m_8055_(ANCRAGE);
        assertTrue(etat.m_61143_(PompeBlock.EN_MARCHE));
        assertTrue(etat.m_61143_(PompeBlock.PLEIN_DEBIT));

        // Le brut sort par la coquille de sortie, sur sa face est, et seulement là ; rien n'y entre.
        IFluidHandler port = monde.m_7702_(SORTIE).getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.EAST).orElse(null);
        assertEquals(100, port.drain(100, IFluidHandler.FluidAction.EXECUTE).getAmount());
        assertEquals(0, port.fill(new FluidStack(Dramezo.BRUT.get(), 100), IFluidHandler.FluidAction.EXECUTE));
        assertFalse(monde.m_7702_(SORTIE).getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.SOUTH).isPresent());
        assertFalse(monde.m_7702_(ANCRAGE).getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.EAST).isPresent());

        // Un seau vide se remplit d'un clic.
        joueur.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
        Essai.cliquer(joueur, InteractionHand.MAIN_HAND, ANCRAGE, Direction.UP);
        assertTrue(joueur.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Dramezo.SEAU_DE_BRUT.get()));
        assertEquals(496, pompe.cuve().getFluidInTank(0).getAmount());
        // La main vide ouvre le panneau, même par une coquille.
        joueur.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Essai.cliquer(joueur, InteractionHand.MAIN_HAND, new BlockPos(9, 6, 8), Direction.UP);
        assertTrue(joueur.f_36096_ instanceof PanneauMenu);

        // Cassée, elle rend le geyser et retire ses coquilles.
        monde.m_46961_(ANCRAGE, false);
        assertTrue(monde.m_8055_(GEYSER).m_60713_(Dramezo.GEYSER.get()));
        assertTrue(monde.m_8055_(SORTIE).m_60795_());
    }

    /** Un geyser dans l'emprise est couvert d'une coquille ; la pompe cassée, par l'ancrage ou par cette coquille, le rend. */
    @Test
    void unGeyserDansLEmpriseRevientQuandLaPompeEstCassee() {
        BlockPos dedans = new BlockPos(8, 5, 9);
        for (BlockPos casse : new BlockPos[]{ANCRAGE, dedans}) {
            ServerLevel monde = Essai.monde();
            Attaches.setData(monde.m_46745_(ANCRAGE), Dramezo.GISEMENT_POSE, 199_941);
            monde.m_46597_(dedans, Dramezo.GEYSER.get().m_49966_());
            poserLaPompe(Essai.joueur(monde, new BlockPos(8, 5, 14)));
            assertTrue(monde.m_8055_(dedans).m_60713_(Dramezo.COQUILLE.get()));
            monde.m_46961_(casse, false);
            assertTrue(monde.m_8055_(ANCRAGE).m_60795_());
            assertTrue(monde.m_8055_(dedans).m_60713_(Dramezo.GEYSER.get()), casse.toString());
        }
    }

    @Test
    void sansGeyserOuSansPlaceLaPoseEstRefusee() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(8, 5, 14));
        assertNull(poserLaPompe(joueur));
        assertTrue(monde.m_8055_(ANCRAGE).m_60795_());
        // Un geyser à portée, mais une pierre dans l'emprise.
        joueurAvecGeyser(monde, 100_000, 0);
        monde.m_46597_(new BlockPos(10, 6, 9), Blocks.f_50069_.m_49966_());
        assertNull(poserLaPompe(joueur));
        assertTrue(monde.m_8055_(GEYSER).m_60713_(Dramezo.GEYSER.get()));
    }

    @Test
    void leDebitSuitLeGisementEtRienNeSePompeSansCourantNiBrut() {
        ServerLevel monde = Essai.monde();
        // 60 % déjà puisé : part 0,4, une course donne round(400 × (0,25 + 0,75 × 0,4)) × 2 = 440 mB, sans plein débit.
        PompeBlockEntity pompe = poserLaPompe(joueurAvecGeyser(monde, 100_000, 60_000));
        Essai.ticks(monde, 5);
        assertEquals(0, pompe.cuve().getFluidInTank(0).getAmount()); // hors tension
        assertFalse(monde.m_8055_(ANCRAGE).m_61143_(PompeBlock.EN_MARCHE));
        alimenter(monde, ANCRAGE);
        Essai.ticks(monde, 5);
        assertEquals(440, pompe.cuve().getFluidInTank(0).getAmount());
        assertTrue(monde.m_8055_(ANCRAGE).m_61143_(PompeBlock.EN_MARCHE));
        assertFalse(monde.m_8055_(ANCRAGE).m_61143_(PompeBlock.PLEIN_DEBIT));

        // Gisement tari : la pompe s'arrête sans consommer, et cassée ne rend pas le geyser.
        Attaches.setData(monde.m_46745_(ANCRAGE), Dramezo.DEJA_POMPE, 100_000);
        int courant = pompe.courant().getEnergyStored();
        Essai.ticks(monde, 3);
        assertEquals(courant, pompe.courant().getEnergyStored());
        assertFalse(monde.m_8055_(ANCRAGE).m_61143_(PompeBlock.EN_MARCHE));
        monde.m_46961_(ANCRAGE, false);
        assertTrue(monde.m_8055_(GEYSER).m_60713_(Dramezo.TERRE_SUINTANTE.get()));
    }
}
