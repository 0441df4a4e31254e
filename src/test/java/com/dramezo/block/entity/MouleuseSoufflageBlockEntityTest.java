/*
 * Tests the blow moulder, fed with polyethylene profiles by hand or through the item capability
 * and powered through the energy capability. Each test places the machine at the anchor and loads
 * profiles with a click. The tests read slot 0 as the profile buffer and slot 1 as the finished
 * piece. A finished piece that has not been taken stops the next cycle from starting.
 */
package com.dramezo.block.entity;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.dramezo.block.MouleuseSoufflageBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

/** La mouleuse par soufflage : deux profilés font une pièce de polyéthylène en 200 ticks. */
class MouleuseSoufflageBlockEntityTest {

    private static final BlockPos ANCRE = new BlockPos(0, 5, 0);

    /**
     * Places the machine at the anchor, then loads it with a click while holding the given number
     * of profiles. The player is returned for later clicks.
     */
    private static ServerPlayer poserEtCharger(ServerLevel monde, int profiles) {
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, 3));
        Essai.poser(joueur, new ItemStack(Dramezo.MOULEUSE_SOUFFLAGE_OBJET.get()), ANCRE.m_7495_());
        joueur.m_21008_(MAIN_HAND, new ItemStack(Dramezo.PROFILE.get(), profiles));
        Essai.cliquer(joueur, MAIN_HAND, ANCRE, Direction.SOUTH);
        return joueur;
    }

    /** Le courant par la capacité Forge, reçu par appels de 1600 FE au plus. */
    private static void alimenter(ServerLevel monde, int fois) {
        // Each call offers 1600 FE. In these tests, 2 calls are enough for one piece and 6 calls
        // are described as power for three.
        var courant = monde.m_7702_(ANCRE).getCapability(ForgeCapabilities.ENERGY, Direction.NORTH).orElseThrow();
        for (int i = 0; i < fois; i++) courant.receiveEnergy(1600, false);
    }

    /**
     * The handler comes from the top face. Slot 0 holds the profile buffer and slot 1 holds the
     * finished piece.
     */
    private static IItemHandler cases(ServerLevel monde) {
        return monde.m_7702_(ANCRE).getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).orElseThrow();
    }

    @Test
    void desProfilesEtDuCourantFontUnePiece() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poserEtCharger(monde, 5);
        List<String> messages = Essai.messages(joueur);
        assertEquals("Profilés : 5 / 64 - moulage 0 % - 0 FE", messages.get(messages.size() - 1));
        assertTrue(joueur.m_21120_(MAIN_HAND).m_41619_());
        alimenter(monde, 2);
        Essai.ticks(monde, 200);
        assertFalse(monde.m_8055_(ANCRE).m_61143_(MouleuseSoufflageBlock.EN_MARCHE));
        // Main vide : le panneau, dont le bouton 1 rend la pièce.
        Essai.cliquer(joueur, MAIN_HAND, ANCRE, Direction.SOUTH);
        joueur.f_36096_.m_6366_(joueur, 1);
        assertTrue(joueur.m_21120_(MAIN_HAND).m_150930_(Dramezo.PIECE_POLYETHYLENE.get()));
        // Five loaded minus three left shows that one piece costs two profiles.
        assertEquals(3, cases(monde).getStackInSlot(0).m_41613_());
    }

    @Test
    void uneSeulePieceAttendLeTamponPlafonneEtLaCasseLacheTout() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = poserEtCharger(monde, 60);
        // 60 + 10 : le tampon s'arrête à 64, la main garde 6.
        joueur.m_21008_(MAIN_HAND, new ItemStack(Dramezo.PROFILE.get(), 10));
        Essai.cliquer(joueur, MAIN_HAND, ANCRE, Direction.SOUTH);
        // The buffer stops at 64, so of 60 + 10 only 4 enter and 10 − 4 = 6 stay in hand.
        assertEquals(6, joueur.m_21120_(MAIN_HAND).m_41613_());
        // With the buffer full, a pipe insert returns all 10 as the remainder.
        assertEquals(10, cases(monde).insertItem(0, new ItemStack(Dramezo.PROFILE.get(), 10), false).m_41613_());
        // Du courant pour trois pièces : la première finie, la suivante ne part pas tant qu'elle attend.
        alimenter(monde, 6);
        Essai.ticks(monde, 250);
        assertFalse(monde.m_8055_(ANCRE).m_61143_(MouleuseSoufflageBlock.EN_MARCHE));
        // 64 − 2 = 62 shows that only one piece was made in 250 ticks, despite power for three.
        assertEquals(62, cases(monde).getStackInSlot(0).m_41613_());
        // Un tuyau tire la pièce : une seule, puis rien ; le moulage reprend.
        assertEquals(1, cases(monde).extractItem(1, 64, false).m_41613_());
        assertTrue(cases(monde).extractItem(1, 64, false).m_41619_());
        // Once slot 1 is empty, the next cycle starts on the very next tick. After 199 more ticks
        // a second piece is done, leaving 62 − 2 = 60 profiles.
        Essai.ticks(monde, 1);
        assertTrue(monde.m_8055_(ANCRE).m_61143_(MouleuseSoufflageBlock.EN_MARCHE));
        Essai.ticks(monde, 199);
        // Cassée : la pièce et les 60 profilés du tampon tombent.
        monde.m_46961_(ANCRE, true);
        // The drop scan expects the second piece and the 60 buffered profiles, and the shell at
        // (1, 6, 0) removed along with the machine.
        List<ItemStack> lache = monde.entities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).m_32055_()).toList();
        assertTrue(lache.stream().anyMatch(s -> s.m_150930_(Dramezo.PIECE_POLYETHYLENE.get())));
        assertTrue(lache.stream().anyMatch(s -> s.m_150930_(Dramezo.PROFILE.get()) && s.m_41613_() == 60));
        assertTrue(monde.m_8055_(new BlockPos(1, 6, 0)).m_60795_());
    }
}
