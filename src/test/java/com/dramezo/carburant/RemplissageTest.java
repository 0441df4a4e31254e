/*
 * Checks what a held nozzle does when the player interacts with an entity. A minimal entity
 * exposes a fluid tank through Forge's fluid-handler capability, or exposes none when given null.
 * Each test readies a dispenser with DistributeurTest.pret and calls DistributeurTest.decrocher
 * with index 2. It then drives the player's entity interaction and checks the returned result, the
 * main hand, the chat messages and what the dispenser records for index 2 through planteDans. The
 * first test covers a successful plug-in and the brief lock after it; the second covers a missing,
 * refusing or full tank.
 */
package com.dramezo.carburant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Essai;
import com.dramezo.block.DistributeurTest;
import com.dramezo.block.entity.DistributeurBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import org.junit.jupiter.api.Test;

public class RemplissageTest {

    /** Un engin tout simple : une entité qui porte un réservoir (ou rien) par la capacité de Forge. */
    public static final class Engin extends Entity {
        /**
         * May be null; getCapability then defers to Entity, so the engine exposes no fluid handler
         * at all.
         */
        public final FluidTank reservoir;

        public Engin(ServerLevel monde, FluidTank reservoir, double x, double z) {
            // Each engine gets its own fresh entity type with a 1.5 by 1.5 box.
            super(new EntityType<>(1.5F, 1.5F), monde);
            this.reservoir = reservoir;
            // Positioned at y 5 and added to the level from the constructor, so creating an Engin
            // is all a test needs to make it reachable.
            m_6034_(x, 5, z);
            monde.m_7967_(this);
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capacite, Direction cote) {
            // The tank is offered only for the fluid-handler capability and only when present; the
            // LazyOptional supplier hands back this same tank, cast to the requested type.
            return capacite == ForgeCapabilities.FLUID_HANDLER && reservoir != null
                    ? LazyOptional.of(() -> reservoir).cast() : super.getCapability(capacite, cote);
        }
    }

    @Test
    void lePistoletSePlanteDansUnEnginAReservoir() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, -3));
        DistributeurBlockEntity pompe = DistributeurTest.pret(joueur);
        DistributeurTest.decrocher(joueur, 2);
        Essai.ticks(monde, 20);
        Engin engin = new Engin(monde, new FluidTank(4000), 0.5, -4.5);
        // SUCCESS here is the planted case.
        assertEquals(InteractionResult.SUCCESS, joueur.m_36157_(engin, InteractionHand.MAIN_HAND));
        // Planté : la main se vide et la pompe note l'engin sur le bec.
        assertTrue(joueur.m_21205_().m_41619_());
        // planteDans reports the entity id of the engine holding that nozzle, or -1 when none, as
        // the second test checks.
        assertEquals(engin.m_19879_(), pompe.planteDans(2));
        // La main vide qui suit aussitôt est ignorée (10 tics), puis l'engin répond de nouveau.
        assertEquals(InteractionResult.FAIL, joueur.m_36157_(engin, InteractionHand.MAIN_HAND));
        Essai.ticks(monde, 10);
        // Once the lock has passed, an empty hand gets PASS, meaning the engine no longer reacts.
        assertEquals(InteractionResult.PASS, joueur.m_36157_(engin, InteractionHand.MAIN_HAND));
        // Le même joueur dans un monde plus jeune : la date notée dans l'autre ne le bloque pas.
        ServerLevel jeune = Essai.monde();
        // The instance initializer runs after the ServerPlayer constructor and overwrites uuid, so
        // this player carries the first player's identity into the second level.
        ServerPlayer revenu = new ServerPlayer(jeune, "Essai") {{ uuid = joueur.m_20148_(); }};
        assertEquals(InteractionResult.PASS,
                revenu.m_36157_(new Engin(jeune, new FluidTank(4000), 0.5, -4.5), InteractionHand.MAIN_HAND));
    }

    @Test
    void sansReservoirOuReservoirQuiRefuseLePistoletResteEnMain() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, -3));
        DistributeurBlockEntity pompe = DistributeurTest.pret(joueur);
        DistributeurTest.decrocher(joueur, 2);
        // Kept so the final assertSame can prove the very same stack stayed in hand through all
        // three attempts.
        ItemStack pistolet = joueur.m_21205_();
        // Sans réservoir : l'interaction suit son cours, rien n'est dit.
        assertEquals(InteractionResult.PASS, joueur.m_36157_(new Engin(monde, null, 0.5, -4.5), InteractionHand.MAIN_HAND));
        assertTrue(joueur.messages.isEmpty());
        // Un réservoir à diesel refuse l'essence ; plein d'essence, il n'a plus de place.
        FluidTank diesel = new FluidTank(4000, Carburants::estDuDiesel);
        // A refusal still returns SUCCESS: the interaction is consumed and only a message is sent.
        assertEquals(InteractionResult.SUCCESS, joueur.m_36157_(new Engin(monde, diesel, 0.5, -4.5), InteractionHand.MAIN_HAND));
        FluidTank plein = new FluidTank(1000);
        // The copy leaves the dispenser's own tank untouched while giving this tank the same
        // fluid.
        plein.fill(pompe.cuve(2).getFluid().copy(), IFluidHandler.FluidAction.EXECUTE);
        joueur.m_36157_(new Engin(monde, plein, 0.5, -4.5), InteractionHand.MAIN_HAND);
        // Messages come back in the order of the two attempts: refusal first, then full tank.
        assertEquals(java.util.List.of("Ce réservoir n'accepte pas ce carburant.", "Le réservoir est plein."),
                Essai.messages(joueur));
        assertSame(pistolet, joueur.m_21205_());
        assertEquals(-1, pompe.planteDans(2));
    }
}
