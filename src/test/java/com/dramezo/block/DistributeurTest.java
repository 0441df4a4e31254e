package com.dramezo.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.dramezo.block.entity.DistributeurBlockEntity;
import com.dramezo.carburant.RemplissageTest.Engin;
import com.dramezo.item.PistoletItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.network.NetworkHooks;
import org.junit.jupiter.api.Test;

public class DistributeurTest {

    static final BlockPos ANCRAGE = new BlockPos(0, 5, 0);

    /**
     * Le joueur (au nord) pose un distributeur en 0,5,0, face à lui ; y verse un seau d'essence
     * et le courant entre par une coquille, par la capacité de Forge.
     */
    public static DistributeurBlockEntity pret(ServerPlayer joueur) {
        ServerLevel monde = joueur.m_284548_();
        Essai.poser(joueur, new ItemStack(Dramezo.DISTRIBUTEUR_OBJET.get()), new BlockPos(0, 4, 0));
        joueur.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Dramezo.ESSENCE.seau().get()));
        Essai.cliquer(joueur, InteractionHand.MAIN_HAND, ANCRAGE, Direction.NORTH);
        joueur.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        monde.m_7702_(ANCRAGE.m_7495_()).getCapability(ForgeCapabilities.ENERGY, Direction.WEST)
                .orElseThrow().receiveEnergy(1600, false);
        return (DistributeurBlockEntity) monde.m_7702_(ANCRAGE);
    }

    /** Main vide, un clic sur le pan avant de l'ancrage, au droit du crochet {@code rang}. */
    public static void decrocher(ServerPlayer joueur, int rang) {
        // Les crochets se comptent depuis le bord droit, 3,5 seizièmes chacun, à partir de x 15.
        double x = (15 - 3.5 * rang - 1.75) / 16.0;
        Vec3 vise = new Vec3(ANCRAGE.m_123341_() + x, ANCRAGE.m_123342_() + 0.5, ANCRAGE.m_123343_());
        joueur.m_284548_().m_8055_(ANCRAGE).m_60664_(joueur.m_284548_(), joueur, InteractionHand.MAIN_HAND,
                new BlockHitResult(vise, Direction.NORTH, ANCRAGE, false));
    }

    static String dernier(ServerPlayer joueur) {
        List<String> lus = Essai.messages(joueur);
        return lus.get(lus.size() - 1);
    }

    @Test
    void remplitUnEnginAvecDuCourantPuisRaccrocheQuandIlSEloigne() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, -3));
        DistributeurBlockEntity pompe = pret(joueur);
        // Le seau d'essence est allé dans la cuve d'essence : la cuve de diesel refuse c:gasoline.
        assertEquals(1000, pompe.cuve(2).getFluidAmount());
        assertEquals(0, pompe.cuve(0).getFluidAmount());
        // Main vide au milieu du pan : le crochet 2, celui de l'essence.
        Essai.cliquer(joueur, InteractionHand.MAIN_HAND, ANCRAGE, Direction.NORTH);
        assertEquals(2, PistoletItem.bec(joueur.m_21205_()).rang());
        assertTrue(pompe.estDecroche(2));
        Engin engin = new Engin(monde, new FluidTank(4000), 0.5, -4.5);
        joueur.m_36157_(engin, InteractionHand.MAIN_HAND);
        // Une gorgée de 50 mB tous les 4 tics, 40 FE chacune.
        Essai.ticks(monde, 8);
        assertEquals(100, engin.reservoir.getFluidAmount());
        assertEquals(900, pompe.cuve(2).getFluidAmount());
        assertEquals(1600 - 80, pompe.courant().getEnergyStored());
        assertTrue(monde.m_8055_(ANCRAGE).m_61143_(DistributeurBlock.ALIMENTE));
        assertEquals("Plein de Essence en cours : 100 / 4000 mB", Essai.messages(joueur).get(1));
        // L'engin part à plus de 6 blocs : le flexible tendu raccroche le pistolet.
        engin.m_6034_(0.5, 5, -6);
        Essai.ticks(monde, 1);
        assertFalse(pompe.estDecroche(2));
        assertEquals(-1, pompe.planteDans(2));
        assertEquals("Trop loin : le pistolet s'est raccroché au distributeur.", dernier(joueur));
    }

    @Test
    void lesCrochetsDonnentChacunUnPistoletQuiSeRaccroche() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, -3));
        DistributeurBlockEntity pompe = pret(joueur);
        // Crochets 0 et 1 : diesel ; 2 et 3 : essence ; hors de la baie, rien n'est décroché.
        decrocher(joueur, 0);
        ItemStack diesel = joueur.m_21205_();
        assertEquals("Pistolet (Diesel)", diesel.m_41786_().getString());
        ServerPlayer autre = Essai.joueur(monde, new BlockPos(1, 5, -3));
        decrocher(autre, 0);
        assertEquals(List.of("Ce pistolet est déjà décroché."), Essai.messages(autre));
        decrocher(autre, 4);
        assertTrue(autre.m_21205_().m_41619_());
        // Reposé sur la pompe, le pistolet quitte la main et retrouve son crochet.
        decrocher(joueur, 3);
        assertTrue(joueur.m_21205_().m_41619_());
        assertFalse(pompe.estDecroche(0));
        // Un nouveau pistolet périme l'ancien, qui disparaît au tic suivant.
        decrocher(joueur, 0);
        autre.m_21008_(InteractionHand.MAIN_HAND, diesel);
        Essai.ticks(monde, 1);
        assertTrue(autre.m_21205_().m_41619_());
        assertTrue(pompe.estDecroche(0));
        // Tenu à plus de 6 blocs, il se raccroche et le dit ; rangé hors de la main aussi.
        joueur.m_6034_(0.5, 5, -6);
        Essai.ticks(monde, 1);
        assertTrue(joueur.m_21205_().m_41619_());
        assertFalse(pompe.estDecroche(0));
        assertEquals("Trop loin : le pistolet s'est raccroché au distributeur.", dernier(joueur));
        joueur.m_6034_(0.5, 5, -3);
        decrocher(joueur, 1);
        joueur.m_150109_().m_6836_(5, joueur.m_21205_());
        joueur.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Essai.ticks(monde, 1);
        assertFalse(pompe.estDecroche(1));
        assertTrue(joueur.m_150109_().m_8020_(5).m_41619_());
    }

    @Test
    void unSeauQuAucuneCuveNePrendOuvreLePanneauEtToutSeGardeAuRechargement() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, -3));
        DistributeurBlockEntity pompe = pret(joueur);
        joueur.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42447_));
        NetworkHooks.lastOpened = null;
        Essai.cliquer(joueur, InteractionHand.MAIN_HAND, ANCRAGE, Direction.NORTH);
        assertNotNull(NetworkHooks.lastOpened);
        assertEquals(Items.f_42447_, joueur.m_21205_().m_41720_());
        // Un pistolet branché, la pompe rechargée avec son chunk : cuves, courant et becs restent.
        joueur.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        decrocher(joueur, 2);
        monde.reloadChunk(new ChunkPos(ANCRAGE));
        DistributeurBlockEntity relue = (DistributeurBlockEntity) monde.m_7702_(ANCRAGE);
        assertTrue(relue != pompe);
        assertEquals(1000, relue.cuve(2).getFluidAmount());
        assertEquals(1600, relue.courant().getEnergyStored());
        assertTrue(relue.estDecroche(2));
        assertTrue(relue.reconnait(PistoletItem.bec(joueur.m_21205_())));
    }
}
