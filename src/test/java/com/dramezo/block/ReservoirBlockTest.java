package com.dramezo.block;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.dramezo.block.entity.ReservoirBlockEntity;
import com.dramezo.item.ReservoirGranulesItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Le réservoir à granules : le contenu suit l'objet à la pose comme à la casse. */
class ReservoirBlockTest {

    private static final BlockPos OU = new BlockPos(0, 5, 0);

    private static String infobulle(ItemStack objet) {
        List<Component> lignes = new ArrayList<>();
        objet.m_41720_().m_7373_(objet, null, lignes, TooltipFlag.f_256752_);
        return lignes.get(0).getString();
    }

    private static String dernier(ServerPlayer joueur) {
        List<String> messages = Essai.messages(joueur);
        return messages.get(messages.size() - 1);
    }

    private static ReservoirBlockEntity reservoir(ServerLevel monde) {
        return (ReservoirBlockEntity) monde.m_7702_(OU);
    }

    @Test
    void leContenuSuitLaPoseLaMainEtLaCasse() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, 3));
        assertEquals("Granulés de polypropylène : 120 / 300", infobulle(ReservoirGranulesItem.avec(120)));
        Essai.poser(joueur, ReservoirGranulesItem.avec(120), OU.m_7495_());
        assertTrue(monde.m_8055_(OU.m_7494_()).m_60713_(Dramezo.COQUILLE.get()));
        assertEquals(120, reservoir(monde).dedans().m_41613_());
        // Main vide, par la coquille : une pile de 64 sort.
        Essai.cliquer(joueur, MAIN_HAND, OU.m_7494_(), Direction.SOUTH);
        assertEquals(64, joueur.m_21120_(MAIN_HAND).m_41613_());
        assertEquals("Réservoir : Granulés de polypropylène, 56 / 300", dernier(joueur));
        // Cassé : un seul objet tombe, qui garde les 56 granules.
        monde.m_46961_(OU, true);
        List<ItemStack> lache = monde.entities().stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).m_32055_()).toList();
        assertEquals(1, lache.size());
        assertEquals("Granulés de polypropylène : 56 / 300", infobulle(lache.get(0)));
        assertTrue(monde.m_8055_(OU.m_7494_()).m_60795_());
    }

    /** Accroupi, main vide : tout le contenu sort par piles ; ce que l'inventaire refuse tombe aux pieds du joueur. */
    @Test
    void accroupiLaMainVideReprendToutLeContenu() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, 3));
        Essai.poser(joueur, ReservoirGranulesItem.avec(236), OU.m_7495_());
        joueur.setShiftKeyDown(true);
        Essai.cliquer(joueur, MAIN_HAND, OU, Direction.SOUTH);
        assertEquals(236, Essai.compter(joueur, Dramezo.GRANULES.get()));
        assertTrue(reservoir(monde).dedans().m_41619_());
        // Encore 236, la main vidée et l'inventaire plein ailleurs : 84 y entrent, les 152 autres tombent.
        reservoir(monde).contenu().insertItem(0, new ItemStack(Dramezo.GRANULES.get(), 236), false);
        joueur.m_21008_(MAIN_HAND, ItemStack.f_41583_);
        for (int i = 4; i < 36; i++) joueur.m_150109_().m_6836_(i, new ItemStack(Items.f_42446_, 16));
        Essai.cliquer(joueur, MAIN_HAND, OU, Direction.SOUTH);
        assertEquals(256, Essai.compter(joueur, Dramezo.GRANULES.get()));
        assertEquals(152, Essai.tombes(joueur, Dramezo.GRANULES.get()));
        assertTrue(reservoir(monde).dedans().m_41619_());
    }

    /** Count d'une pile sauvée n'est qu'un octet : 150, 200 et 300 reviennent pourtant entiers, du chunk comme au client. */
    @Test
    void leContenuPasseLaSauvegardeEtLaMiseAJourDuClient() {
        for (int n : new int[]{150, 200, 300}) {
            ServerLevel monde = Essai.monde();
            Essai.poser(Essai.joueur(monde, new BlockPos(0, 5, 3)), ReservoirGranulesItem.avec(n), OU.m_7495_());
            // Le client lit l'étiquette de mise à jour comme Forge le fait par défaut (load).
            ReservoirBlockEntity client = new ReservoirBlockEntity(OU, monde.m_8055_(OU));
            client.m_142466_(reservoir(monde).m_5995_());
            assertEquals(n, client.dedans().m_41613_());
            monde.reloadChunk(new ChunkPos(OU));
            assertEquals(n, reservoir(monde).dedans().m_41613_());
        }
    }

    @Test
    void laMainVerseAuDelaDUnePileMaisRefuseUnAutreObjet() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, 3));
        Essai.poser(joueur, ReservoirGranulesItem.avec(100), OU.m_7495_());
        // 100 + 64 : tout entre, la limite est 300 et non la pile.
        joueur.m_21008_(MAIN_HAND, new ItemStack(Dramezo.GRANULES.get(), 64));
        Essai.cliquer(joueur, MAIN_HAND, OU, Direction.SOUTH);
        assertTrue(joueur.m_21120_(MAIN_HAND).m_41619_());
        assertEquals("Réservoir : Granulés de polypropylène, 164 / 300", dernier(joueur));
        joueur.m_21008_(MAIN_HAND, new ItemStack(Dramezo.PROFILE.get(), 5));
        Essai.cliquer(joueur, MAIN_HAND, OU, Direction.SOUTH);
        assertEquals(5, joueur.m_21120_(MAIN_HAND).m_41613_());
        assertEquals(164, reservoir(monde).dedans().m_41613_());
    }

    @Test
    void unAutreObjetLeVideEtUneCaseOccupee() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, 3));
        ItemStack vide = ReservoirGranulesItem.avec(0);
        assertEquals("Vide", infobulle(vide));
        assertFalse(vide.m_41720_().m_142522_(vide));
        // Un autre objet garde son id et son nombre, et passe dans le bloc posé.
        ItemStack profiles = ReservoirGranulesItem.avec(new ItemStack(Dramezo.PROFILE.get(), 150));
        assertEquals("Profilé de polyéthylène : 150 / 300", infobulle(profiles));
        assertEquals(0, ReservoirGranulesItem.granules(profiles));
        assertEquals(7, profiles.m_41720_().m_142158_(profiles));
        // La case de coquille prise : pas de pose, la main garde l'objet.
        monde.m_46597_(new BlockPos(5, 6, 0), Blocks.f_50069_.m_49966_());
        Essai.poser(joueur, profiles, new BlockPos(5, 4, 0));
        assertTrue(monde.m_8055_(new BlockPos(5, 5, 0)).m_60795_());
        assertEquals(1, joueur.m_21120_(MAIN_HAND).m_41613_());
        Essai.poser(joueur, profiles, OU.m_7495_());
        assertTrue(reservoir(monde).dedans().m_150930_(Dramezo.PROFILE.get()));
        assertEquals(150, reservoir(monde).dedans().m_41613_());
    }
}
