/*
 * Places each machine from a fixed table with a player east of the anchor, collects the anchor's
 * block entity plus every shell in a 9×9×9 box tied to that anchor, and probes each of them on
 * seven sides for energy, item, fluid and connection-point capabilities. Energy and items must be
 * present everywhere or nowhere, connection points must collapse to one or none, and fluid ports
 * are compared as a sorted text list. A shell placed without a machine must expose none of them.
 */
package com.dramezo.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dramezo.Dramezo;
import com.dramezo.Essai;
import com.dramezo.PointDeConnexion;
import com.dramezo.block.entity.CoquilleBlockEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import org.junit.jupiter.api.Test;

class CapacitesTest {

    /** Le point de connexion, demandé à Forge par son type comme un autre mod le ferait. */
    private static final Capability<Vec3> POINT = CapabilityManager.get(new CapabilityToken<Vec3>() {});

    /** Une machine tournée vers l'est : ses cases, ce qu'elle expose partout, et ses ports de fluide (décalage, face). */
    private record Ligne(Item objet, int cases, boolean courant, boolean objets, boolean point, String fluides) {
    }

    /**
     * null comes first so the side-less query is probed too; with seven entries, a capability
     * present everywhere counts parts × 7, e.g. 12 × 7 = 84 for the drill.
     */
    private static final Direction[] COTES = {null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH,
            Direction.WEST, Direction.EAST};

    @Test
    void chaqueMachineExposeSesCapacitesSurLAncrageEtSaCoquille() {
        Essai.monde();
        List<Ligne> table = List.of(
                new Ligne(Dramezo.FOREUSE_OBJET.get(), 12, true, false, false, "0,0,1 south"),
                new Ligne(Dramezo.POMPE_OBJET.get(), 20, true, false, true, "-1,0,2 south"),
                new Ligne(Dramezo.FUEL_TANK_OBJET.get(), 18, false, false, false, "-1,0,0 west; 0,0,-1 north; 0,0,1 south"),
                new Ligne(Dramezo.RESERVOIR_GRANULES.get(), 2, false, true, false, ""),
                new Ligne(Dramezo.VAPOCRAQUEUR_OBJET.get(), 12, true, false, true, "-1,0,0 north; -2,1,1 west; 0,1,1 east"),
                new Ligne(Dramezo.COLONNE_OBJET.get(), 20, true, false, true, "-1,0,0 west; -1,1,0 west; -1,2,0 west; "
                        + "-1,3,0 west; 0,0,0 north; 0,1,0 north; 0,2,0 north; 0,3,0 north"),
                new Ligne(Dramezo.FRACTIONNEUR_OBJET.get(), 16, true, false, true, "-1,1,0 west; -1,3,1 up; 0,0,1 east; "
                        + "0,1,0 east; 0,2,1 east; 0,3,1 up"),
                new Ligne(Dramezo.REACTEUR_OBJET.get(), 5, true, true, true, "0,1,1 south"),
                new Ligne(Dramezo.EXTRUDEUSE_OBJET.get(), 3, true, true, true, "0,0,0 west"),
                new Ligne(Dramezo.MOULEUSE_INJECTION_OBJET.get(), 4, true, true, true, ""),
                new Ligne(Dramezo.MOULEUSE_SOUFFLAGE_OBJET.get(), 4, true, true, true, ""),
                new Ligne(Dramezo.DISTRIBUTEUR_OBJET.get(), 7, true, false, true, "0,-2,-1 west; 0,-2,0 west"));
        BlockPos ancrage = new BlockPos(0, 5, 0);
        for (Ligne ligne : table) {
            ServerLevel monde = Essai.monde();
            // Le joueur à l'est regarde l'ouest : la machine se tourne vers lui, à l'est.
            ServerPlayer joueur = Essai.joueur(monde, new BlockPos(6, 5, 0));
            joueur.m_146922_(90F);
            // Only the pump row first sets a geyser block at the very position the item is then
            // placed against.
            if (ligne.objet() == Dramezo.POMPE_OBJET.get()) {
                monde.m_7731_(ancrage.m_7495_(), Dramezo.GEYSER.get().m_49966_(), 3);
            }
            Essai.poser(joueur, new ItemStack(ligne.objet()), ancrage.m_7495_());
            // The list starts with the anchor's own block entity, so the expected case counts
            // include the anchor itself.
            List<BlockEntity> parts = new ArrayList<>(List.of(monde.m_7702_(ancrage)));
            for (int i = 0; i < 9 * 9 * 9; i++) {
                // Index i covers 729 offsets: x = i % 9 − 4 and z = i / 81 − 4 span −4..4, while y
                // = i / 9 % 9 − 3 spans −3..5; i = 0 gives (−4, −3, −4) and i = 728 gives (4, 5,
                // 4).
                BlockPos ou = ancrage.m_7918_(i % 9 - 4, i / 9 % 9 - 3, i / 81 - 4);
                // A shell counts only when its anchor equals this one, so shells of any other
                // structure in the box are ignored.
                if (monde.m_7702_(ou) instanceof CoquilleBlockEntity part && part.ancrage().equals(ancrage)) parts.add(part);
            }
            String nom = ligne.objet().toString();
            assertEquals(ligne.cases(), parts.size(), nom);
            List<String> fluides = new ArrayList<>();
            Set<Vec3> points = new HashSet<>();
            int courant = 0, objets = 0, sansPoint = 0;
            for (BlockEntity part : parts) {
                for (Direction cote : COTES) {
                    if (present(part, ForgeCapabilities.ENERGY, cote)) courant++;
                    if (present(part, ForgeCapabilities.ITEM_HANDLER, cote)) objets++;
                    if (present(part, ForgeCapabilities.FLUID_HANDLER, cote)) {
                        BlockPos ou = part.m_58899_();
                        // A port is written as the offset from the anchor plus the side, so a part
                        // at (0, 5, 1) answering on the south side gives "0,0,1 south".
                        fluides.add((ou.m_123341_() - ancrage.m_123341_()) + "," + (ou.m_123342_() - ancrage.m_123342_())
                                + "," + (ou.m_123343_() - ancrage.m_123343_()) + " " + cote);
                    }
                    // A set keeps equal points once, so one point reported by many parts and sides
                    // counts as one.
                    part.getCapability(POINT, cote).ifPresent(points::add);
                }
            }
            int toutes = ligne.cases() * COTES.length;
            assertEquals(ligne.courant() ? toutes : 0, courant, nom);
            assertEquals(ligne.objets() ? toutes : 0, objets, nom);
            assertEquals(ligne.point() ? 1 : 0, points.size(), nom);
            // Natural string order makes the result independent of scan order; '-' sorts before
            // digits, which is why negative x offsets come first in the table strings.
            fluides.sort(null);
            assertEquals(ligne.fluides(), String.join("; ", fluides), nom);
            // From the existing comment: y 5 + 2 = 7, and 0.046875 past the centre along z becomes
            // 0.046875 short of it along x, 0.5 − 0.046875 = 0.453125; next() runs only after the
            // single-point check has passed.
            if (ligne.objet() == Dramezo.DISTRIBUTEUR_OBJET.get()) {
                // (0,5 ; 2 ; 0,546875) vu du nord, tourné vers l'est autour du centre de l'ancrage.
                assertEquals(new Vec3(0.453125, 7.0, 0.5), points.iterator().next());
            }
        }
        // Une coquille sans machine n'expose rien.
        ServerLevel monde = Essai.monde();
        monde.m_7731_(ancrage, Dramezo.COQUILLE.get().m_49966_(), 3);
        // Here the connection point is taken from PointDeConnexion.CAPACITE instead of the POINT
        // token obtained from Forge.
        for (Capability<?> capacite : List.of(ForgeCapabilities.ENERGY, ForgeCapabilities.FLUID_HANDLER,
                ForgeCapabilities.ITEM_HANDLER, PointDeConnexion.CAPACITE.forge())) {
            for (Direction cote : COTES) assertFalse(present(monde.m_7702_(ancrage), capacite, cote));
        }
    }

    private static boolean present(BlockEntity part, Capability<?> capacite, Direction cote) {
        return part.getCapability(capacite, cote).isPresent();
    }
}
