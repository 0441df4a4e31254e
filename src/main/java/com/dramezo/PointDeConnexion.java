/*
 * Registers, for each listed machine type, a capability that gives the world position where a pipe
 * connects to it. The position is a fixed local offset for a North-facing machine, turned with the
 * block's facing. enregistrer records each machine's entity class and offset in BORNES while
 * registering it. It then registers the shell type with a provider that walks BORNES in the same
 * order to find the machine a shell belongs to. Both providers turn the offset into a world point
 * through versMonde.
 */
package com.dramezo;

import com.morecubic.port1201.BlockCapability;
import com.morecubic.port1201.RegisterCapabilitiesEvent;
import com.dramezo.block.entity.ColonneBlockEntity;
import com.dramezo.block.entity.CoquilleBlockEntity;
import com.dramezo.block.entity.DistributeurBlockEntity;
import com.dramezo.block.entity.ExtrudeuseBlockEntity;
import com.dramezo.block.entity.FractionneurBlockEntity;
import com.dramezo.block.entity.MouleuseInjectionBlockEntity;
import com.dramezo.block.entity.MouleuseSoufflageBlockEntity;
import com.dramezo.block.entity.PompeBlockEntity;
import com.dramezo.block.entity.ReacteurBlockEntity;
import com.dramezo.block.entity.VapocraqueurBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/**
 * Déclare, en un seul endroit, où les tuyaux se branchent sur chaque machine.
 *
 * <p>Chaque point est un décalage local à partir du coin de la case d'ancrage,
 * orienté vers le Nord ; on le fait pivoter avec le bloc.</p>
 */
public final class PointDeConnexion {

    /** Capacité qui donne, au monde, le point de branchement d'une machine. */
    public static final BlockCapability<Vec3, Void> CAPACITE = BlockCapability.createVoid(
            new ResourceLocation("moreindustry", "point_de_connexion"),
            Vec3.class
    );

    /** Toutes les bornes, pour relier chaque coque à son ancrage. */
    private static final List<Borne> BORNES = new ArrayList<>();

    /**
     * Not instantiable; everything here is static.
     */
    private PointDeConnexion() {
    }

    static void enregistrer(RegisterCapabilitiesEvent evenement) {
        // Cleared first so that running registration again rebuilds the list rather than appending
        // every borne a second time.
        BORNES.clear();
        // The three numbers are the x, y, z offsets in blocks from the anchor's corner when the
        // machine faces North; the order of these calls is also the order in which the shell
        // provider searches.
        machine(evenement, Dramezo.POMPE_BE.get(),               PompeBlockEntity.class,              2.96875,  1.0375,   1.3375  );
        machine(evenement, Dramezo.COLONNE_BE.get(),             ColonneBlockEntity.class,            0.1875,   0.5625,   1.8125  );
        machine(evenement, Dramezo.VAPOCRAQUEUR_BE.get(),        VapocraqueurBlockEntity.class,       1.96875,  0.46875,  1.66875 );
        machine(evenement, Dramezo.FRACTIONNEUR_BE.get(),        FractionneurBlockEntity.class,       0.109375, 1.0625,   0.125   );
        machine(evenement, Dramezo.REACTEUR_BE.get(),            ReacteurBlockEntity.class,           0.196875, 0.625,    0.1375  );
        machine(evenement, Dramezo.EXTRUDEUSE_BE.get(),          ExtrudeuseBlockEntity.class,         0.890625, 0.953125, 0.5125  );
        machine(evenement, Dramezo.MOULEUSE_INJECTION_BE.get(),  MouleuseInjectionBlockEntity.class,  1.496875, 1.109375, 0.725   );
        machine(evenement, Dramezo.MOULEUSE_SOUFFLAGE_BE.get(),  MouleuseSoufflageBlockEntity.class,  0.753125, 0.140625, 0.0875  );
        machine(evenement, Dramezo.DISTRIBUTEUR_BE.get(),        DistributeurBlockEntity.class,       0.5,      2.0,      0.546875);

        // Une coque n'a pas de tuyau à elle : elle renvoie le point de la
        // première machine dont elle dépend.
        evenement.registerBlockEntity(CAPACITE, Dramezo.COQUILLE_BE.get(), (piece, rien) -> {
            CoquilleBlockEntity part = piece;
            // First match wins: if a shell resolves a machine for more than one borne, the one
            // registered earlier decides the point.
            for (Borne borne : BORNES) {
                BlockEntity machine = part.machine(borne.genre());
                if (machine != null) {
                    return versMonde(machine.m_58899_(), machine.m_58900_(), borne.point());
                }
            }
            // No borne matched, so the shell exposes no point.
            return null;
        });
    }

    private static <T extends BlockEntity> void machine(RegisterCapabilitiesEvent evenement,
                                                        BlockEntityType<T> type, Class<T> genre,
                                                        double x, double y, double z) {
        // The Vec3 is built once per machine type and captured by the provider below, so each
        // query only rotates it.
        Vec3 point = new Vec3(x, y, z);
        // Keeping the class next to the point lets the shell provider reach the same offset
        // without a second table.
        BORNES.add(new Borne(genre, point));
        evenement.registerBlockEntity(CAPACITE, type, (entite, rien) -> {
            BlockEntity machine = entite;
            return versMonde(machine.m_58899_(), machine.m_58900_(), point);
        });
    }

    /**
     * Convertit un point local au coin de l'ancrage en coordonnées du monde, selon l'orientation du bloc.
     */
    public static Vec3 versMonde(BlockPos ancrage, BlockState etat, Vec3 point) {
        // A block without the horizontal facing property is treated as facing North, which means
        // no rotation.
        Direction face = etat.m_61138_(BlockStateProperties.f_61374_)
                ? etat.m_61143_(BlockStateProperties.f_61374_) : Direction.NORTH;
        // Offsets are shifted to the centre of the anchor cell so the quarter turn pivots around
        // that centre; y is never rotated.
        double rx = point.f_82479_ - 0.5;
        double rz = point.f_82481_ - 0.5;
        double ex;
        double ez;
        // Example: the pump offset (2.96875, 1.0375, 1.3375) gives rx = 2.46875 and rz = 0.8375.
        // Facing East this becomes ex = -0.8375 and ez = 2.46875, so the point is anchor +
        // (-0.3375, 1.0375, 2.96875). Facing North it stays anchor + (2.96875, 1.0375, 1.3375).
        switch (face) {
            case EAST  -> { ex = -rz; ez =  rx; }
            case SOUTH -> { ex = -rx; ez = -rz; }
            case WEST  -> { ex =  rz; ez = -rx; }
            // North, and any other value, keep the offset as it is.
            default    -> { ex =  rx; ez =  rz; }
        }
        return new Vec3(ancrage.m_123341_() + 0.5 + ex, ancrage.m_123342_() + point.f_82480_,
                ancrage.m_123343_() + 0.5 + ez);
    }

    /**
     * Pairs a machine's entity class with its North-facing local connection point.
     */
    private record Borne(Class<? extends BlockEntity> genre, Vec3 point) {
    }
}
