package com.dramezo.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.dramezo.block.entity.ForeuseBlockEntity;
import com.morecubic.port1201.Attaches;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import org.junit.jupiter.api.Test;

/**
 * La foreuse posée en (8, 5, 8) : elle descend de Y 5 jusqu'à Y -59 (fond du monde -64, plus 5), un bloc par
 * 20 ticks payés 24 FE, soit 1 280 ticks. L'eau des essais est « chaude » (tag c:hot_water des ressources d'essai).
 */
class ForeuseTest {

    static final BlockPos ANCRAGE = new BlockPos(8, 5, 8);

    private static ForeuseBlockEntity poser(ServerPlayer joueur) {
        Essai.poser(joueur, new ItemStack(Dramezo.FOREUSE_OBJET.get()), ANCRAGE.m_7495_());
        return (ForeuseBlockEntity) joueur.m_284548_().m_7702_(ANCRAGE);
    }

    /** Fait le plein par la capacité d'une part de la tour (1 600 FE au plus par appel). */
    private static void alimenter(ServerLevel monde) {
        IEnergyStorage energie = monde.m_7702_(ANCRAGE.m_6630_(3)).getCapability(ForgeCapabilities.ENERGY, Direction.NORTH)
                .orElse(null);
        for (int i = 0; i < 10; i++) energie.receiveEnergy(1_600, false);
    }

    /** Le dernier message du joueur, qui doit aller à la barre d'action. */
    private static String barre(ServerPlayer joueur) {
        joueur.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        Essai.cliquer(joueur, InteractionHand.MAIN_HAND, ANCRAGE, Direction.UP);
        Player.Message dernier = joueur.messages.get(joueur.messages.size() - 1);
        assertTrue(dernier.actionBar());
        return dernier.text().getString();
    }

    /** 1 280 ticks de forage, en trois pleins. */
    private static void forerJusquAuFond(ServerLevel monde) {
        for (int t : new int[] {500, 500, 280}) {
            alimenter(monde);
            Essai.ticks(monde, t);
        }
    }

    @Test
    void laForeuseDescendNoteLEauChaudePompeLeChunkPuisSeTarit() {
        ServerLevel monde = Essai.monde();
        // 500 mB sous le chunk, et une source d'eau enclose dans la pierre en Y 1, sous l'anneau.
        Attaches.setData(monde.m_46745_(ANCRAGE), Dramezo.GISEMENT_POSE, 500);
        monde.m_46597_(new BlockPos(9, 1, 8), Blocks.f_49990_.m_49966_());
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(8, 5, 14));
        ForeuseBlockEntity foreuse = poser(joueur);
        for (BlockPos part : ForeuseBlock.autresCases(ANCRAGE, monde.m_8055_(ANCRAGE)))
            assertTrue(monde.m_8055_(part).m_60713_(Dramezo.COQUILLE.get()), part.toString());
        assertEquals("Forage : Y 5 vers Y -59, 0 FE - pas d'eau chaude", barre(joueur));

        forerJusquAuFond(monde);
        assertEquals(-59, foreuse.fond());
        assertEquals(1, foreuse.eauChaude());
        assertEquals(ForeuseBlockEntity.Phase.POMPAGE, foreuse.phase());
        assertEquals("Pompage : 0 mB, gisement à 100 % - eau chaude en Y 1", barre(joueur));

        // Une course tous les 40 ticks : 300, puis round(300 × 0,55) = 165, puis les 35 qui restent.
        Essai.ticks(monde, 80);
        assertEquals(465, foreuse.remplissage());
        Essai.ticks(monde, 41);
        assertEquals(500, foreuse.remplissage());
        assertEquals(ForeuseBlockEntity.Phase.SEC, foreuse.phase());
        assertFalse(monde.m_8055_(ANCRAGE).m_61143_(ForeuseBlock.EN_MARCHE));
        assertEquals("Gisement épuisé - eau chaude en Y 1", barre(joueur));
    }

    @Test
    void sansCourantRienNeBougeLaDescenteSurvitAuChargementEtUnChunkVideDonneSec() {
        // Le monde commun : rien sous le chunk 0, 0.
        ServerLevel monde = Essai.monde();
        poser(Essai.joueur(monde, new BlockPos(8, 5, 14)));
        Essai.ticks(monde, 40);
        ForeuseBlockEntity foreuse = (ForeuseBlockEntity) monde.m_7702_(ANCRAGE);
        assertEquals(5, foreuse.fond());
        assertFalse(monde.m_8055_(ANCRAGE).m_61143_(ForeuseBlock.EN_MARCHE));

        alimenter(monde);
        Essai.ticks(monde, 410); // 20 blocs et 10 ticks du suivant
        assertTrue(monde.m_8055_(ANCRAGE).m_61143_(ForeuseBlock.EN_MARCHE));
        monde.reloadChunk(new ChunkPos(ANCRAGE));
        foreuse = (ForeuseBlockEntity) monde.m_7702_(ANCRAGE);
        assertEquals(-15, foreuse.fond());
        assertEquals(16_000 - 410 * ForeuseBlockEntity.FE_FORAGE, foreuse.courant().getEnergyStored());
        // Le pas entamé reprend : 870 ticks de plus mènent au fond, où le gisement vide arrête tout.
        Essai.ticks(monde, 250);
        alimenter(monde);
        Essai.ticks(monde, 620);
        assertEquals(-59, foreuse.fond());
        assertEquals(ForeuseBlockEntity.Phase.SEC, foreuse.phase());
        assertFalse(foreuse.aTrouveDeLEauChaude());
    }
}
