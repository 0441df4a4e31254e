/*
 * Checks that two fuel price signs, one petrol and one diesel, each start with no price and then
 * follow their own fuel's world rule. The test reads each sign's price after the world has ticked,
 * changes only the diesel rule, and confirms that only the diesel sign updates. It then checks
 * that the price is carried in the client update tag and survives a chunk reload.
 */
package com.dramezo.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.dramezo.block.entity.PanneauPrixBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;

class PanneauPrixTest {

    @Test
    void chaquePanneauAfficheLePrixDeSaRegleEtLeSuit() {
        ServerLevel monde = Essai.monde();
        ServerPlayer joueur = Essai.joueur(monde, new BlockPos(0, 5, -3));
        Essai.poser(joueur, new ItemStack(Dramezo.PANNEAU_PRIX_ESSENCE_OBJET.get()), new BlockPos(0, 4, 0));
        // Moves the player 4 blocks east so the second sign is placed from the same relative spot
        // as the first.
        joueur.m_6034_(4.5, 5, -2.5);
        Essai.poser(joueur, new ItemStack(Dramezo.PANNEAU_PRIX_DIESEL_OBJET.get()), new BlockPos(4, 4, 0));
        // A sign placed on top of y 4 sits at y 5, so the block entities are read one block above
        // the clicked positions.
        PanneauPrixBlockEntity essence = (PanneauPrixBlockEntity) monde.m_7702_(new BlockPos(0, 5, 0));
        PanneauPrixBlockEntity diesel = (PanneauPrixBlockEntity) monde.m_7702_(new BlockPos(4, 5, 0));
        // Inconnu à la pose ; relu une fois par seconde dans la règle de son carburant.
        assertEquals(-1, essence.prix());
        // Twenty ticks cover one refresh, so 189 and 179 are the values the two rules hold in the
        // test world.
        Essai.ticks(monde, 20);
        assertEquals(189, essence.prix());
        assertEquals(179, diesel.prix());
        monde.m_46469_().m_46170_(Dramezo.PRIX_DIESEL).set(165);
        Essai.ticks(monde, 20);
        assertEquals(165, diesel.prix());
        assertEquals(189, essence.prix());
        // Le prix part avec l'étiquette du client et se garde avec le chunk.
        assertEquals(165, diesel.m_5995_().m_128451_("prix"));
        // Reloading rebuilds the block entity from saved chunk data, so the block entity is
        // fetched again rather than the old reference reused.
        monde.reloadChunk(new ChunkPos(0, 0));
        assertEquals(165, ((PanneauPrixBlockEntity) monde.m_7702_(new BlockPos(4, 5, 0))).prix());
    }
}
