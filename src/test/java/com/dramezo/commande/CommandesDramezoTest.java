/*
 * Runs the mod's /dramezo commands through Demarrage.commande, which returns the lines sent back
 * to the source, against a test world. One test places a deposit and reads it back with info. The
 * other checks that the argument parser rejects 0 before the command runs, and that a source with
 * permission level 0 does not see the command at all.
 */
package com.dramezo.commande;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dramezo.Dramezo;
import com.dramezo.Essai;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.Demarrage;
import org.junit.jupiter.api.Test;

class CommandesDramezoTest {

    @Test
    void gisementPuisInfoDisentCeQuiEstPose() {
        ServerLevel monde = Essai.monde();
        // The source has permission level 4 and stands at (8.5, 5, 8.5), which lies in chunk 0, 0.
        CommandSourceStack op = new CommandSourceStack(monde, new Vec3(8.5, 5, 8.5), null, 4);
        List<String> pose = Demarrage.commande(op, "/dramezo gisement 230");
        // 230 seaux : rayon 4, la tache couvre le sol du chunk 0, 0.
        assertTrue(pose.get(0).startsWith("Gisement de 230 seaux sous le chunk 0, 0 ("), pose.toString());
        // (8, 4, 8) is the ground block under the source, inside the patch.
        assertTrue(monde.m_8055_(new BlockPos(8, 4, 8)).m_60713_(Dramezo.TERRE_SUINTANTE.get()));
        assertEquals(List.of("Chunk 0, 0 : 230 seaux restants sur 230"), Demarrage.commande(op, "/dramezo info"));
    }

    @Test
    void unNombreHorsBornesEstRefuseParLAnalyseur() {
        ServerLevel monde = Essai.monde();
        CommandSourceStack op = new CommandSourceStack(monde, new Vec3(8.5, 5, 8.5), null, 4);
        List<String> retour = Demarrage.commande(op, "/dramezo gisement 0");
        assertTrue(retour.get(0).startsWith("Integer must not be less than 1"), retour.toString());
        // Seul l'échec est rapporté : la commande n'a pas tourné.
        assertEquals(op.failures.size(), op.messages.size());
        CommandSourceStack sansDroit = new CommandSourceStack(monde, new Vec3(8.5, 5, 8.5), null, 0);
        assertTrue(Demarrage.commande(sansDroit, "/dramezo info").get(0).startsWith("Unknown command"));
    }
}
