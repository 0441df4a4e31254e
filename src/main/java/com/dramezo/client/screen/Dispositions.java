/*
 * Maps each kind of panel to a fixed layout: a title start value plus an ordered list of elements
 * built from the Elements records. Sizes, capacities and timings come from the matching block
 * entity's constants, so changing a machine's tank size or cycle length updates its panel without
 * editing this file. Fluids and items are passed as lambdas, so the registry objects behind them
 * are looked up only when an element calls the supplier, not when the layout is built. Each call
 * to pour builds a new Disposition.
 */
package com.dramezo.client.screen;

import com.dramezo.Dramezo;
import com.dramezo.block.entity.ColonneBlockEntity;
import com.dramezo.block.entity.DistributeurBlockEntity;
import com.dramezo.block.entity.ExtrudeuseBlockEntity;
import com.dramezo.block.entity.FractionneurBlockEntity;
import com.dramezo.block.entity.FuelTankBlockEntity;
import com.dramezo.block.entity.MouleuseInjectionBlockEntity;
import com.dramezo.block.entity.MouleuseSoufflageBlockEntity;
import com.dramezo.block.entity.PompeBlockEntity;
import com.dramezo.block.entity.ReacteurBlockEntity;
import com.dramezo.block.entity.VapocraqueurBlockEntity;
import com.dramezo.menu.Panneau;

import java.util.List;

import net.minecraft.world.level.material.Fluids;

/** Disposition des elements de chaque panneau */
public final class Dispositions {
    /**
     * An immutable pair of values; because every list here comes from List.of, the element list
     * cannot be modified and cannot hold null entries.
     */
    public record Disposition(int debutTitre, List<Elements.Element> elements) {
    }

    /**
     * The class only holds the static factory below, so it is never instantiated.
     */
    private Dispositions() {
    }

    /**
     * Returns the layout for the given panel; a null panel makes the switch throw before any
     * layout is built.
     */
    public static Disposition pour(Panneau panneau) {
        // Being a switch expression over an enum with no default branch, it must name every
        // Panneau constant, so adding a constant without adding a case here stops the build.
        return switch (panneau) {
            // The three product gauges sit 28 pixels apart (64, 92, 120), and each Mode element is
            // placed 4 pixels right of its gauge at height 70; this offset is kept in every layout
            // that pairs a gauge with a Mode.
            case COLONNE -> new Disposition(23, List.of(
                    new Elements.Jauge(5, 10, true, 0, ColonneBlockEntity.CUVE_BRUT,
                            () -> Dramezo.BRUT.get()),
                    new Elements.Fleche(28, 36, 7, 4, 8, ColonneBlockEntity.TICKS_PAR_CHARGE, 10),
                    new Elements.Jauge(64, 18, false, 1, ColonneBlockEntity.CUVE,
                            () -> Dramezo.DIESEL.source().get()),
                    new Elements.Mode(68, 70, 4, 0),
                    new Elements.Jauge(92, 18, false, 2, ColonneBlockEntity.CUVE,
                            () -> Dramezo.NAPHTA.source().get()),
                    new Elements.Mode(96, 70, 5, 1),
                    new Elements.Jauge(120, 18, false, 3, ColonneBlockEntity.CUVE,
                            () -> Dramezo.ESSENCE.source().get()),
                    new Elements.Mode(124, 70, 6, 2),
                    new Elements.Courant(164, 15, 9, ColonneBlockEntity.CAPACITE,
                            ColonneBlockEntity.FE_PAR_TICK)));

            // The only layout made of a single element; its four consecutive integers 0 to 3 are
            // passed together to one Reservoir.
            case FUEL_TANK -> new Disposition(23, List.of(
                    new Elements.Reservoir(5, 10, 0, 1, 2, 3, FuelTankBlockEntity.PAR_MODULE)));

            // Unlike the refining machines, the arrow here gets -1 and 0 as its third and fourth
            // arguments, which the other fluid machines fill with a number and a DEGRES constant.
            case POMPE -> new Disposition(0, List.of(
                    new Elements.Puits(40, 18, 48, 2),
                    new Elements.Fleche(54, 38, -1, 0, 4, PompeBlockEntity.COURSE, 3),
                    new Elements.Jauge(96, 18, false, 0, PompeBlockEntity.CUVE,
                            () -> Dramezo.BRUT.get()),
                    new Elements.Courant(164, 15, 1, PompeBlockEntity.CAPACITE,
                            PompeBlockEntity.FE_PAR_TICK)));

            // Two input gauges on the left, the arrow in the middle, then one output gauge with
            // its Mode button on the right and the power bar at x 164.
            case VAPOCRAQUEUR -> new Disposition(0, List.of(
                    new Elements.Jauge(30, 18, false, 0, VapocraqueurBlockEntity.CUVE,
                            () -> Fluids.f_76193_),
                    new Elements.Jauge(52, 18, false, 1, VapocraqueurBlockEntity.CUVE,
                            () -> Dramezo.NAPHTA.source().get()),
                    new Elements.Fleche(76, 38, 3, VapocraqueurBlockEntity.DEGRES, 4,
                            VapocraqueurBlockEntity.TICKS_PAR_FOURNEE, 5),
                    new Elements.Jauge(118, 18, false, 2, VapocraqueurBlockEntity.CUVE,
                            () -> Dramezo.MELANGE.source().get()),
                    new Elements.Mode(122, 70, 6, 0),
                    new Elements.Courant(164, 15, 7, VapocraqueurBlockEntity.CAPACITE,
                            VapocraqueurBlockEntity.FE_PAR_TICK)));

            // The same left-to-right order as the steam cracker, with one input gauge and two
            // output gauges, each output followed by its Mode at the gauge's x plus 4.
            case FRACTIONNEUR -> new Disposition(0, List.of(
                    new Elements.Jauge(30, 18, false, 0, FractionneurBlockEntity.CUVE,
                            () -> Dramezo.MELANGE.source().get()),
                    new Elements.Fleche(54, 38, 3, FractionneurBlockEntity.DEGRES, 4,
                            FractionneurBlockEntity.TICKS_PAR_CHARGE, 5),
                    new Elements.Jauge(98, 18, false, 1, FractionneurBlockEntity.CUVE,
                            () -> Dramezo.ETHYLENE.source().get()),
                    new Elements.Mode(102, 70, 7, 0),
                    new Elements.Jauge(126, 18, false, 2, FractionneurBlockEntity.CUVE,
                            () -> Dramezo.PROPYLENE.source().get()),
                    new Elements.Mode(130, 70, 8, 1),
                    new Elements.Courant(164, 15, 6, FractionneurBlockEntity.CAPACITE,
                            FractionneurBlockEntity.FE_PAR_TICK)));

            // Shares its whole structure and every coordinate with the extruder below; only the
            // fluid, the output item and the block entity constants differ.
            case REACTEUR -> new Disposition(0, List.of(
                    new Elements.Jauge(40, 18, false, 0, ReacteurBlockEntity.CUVE,
                            () -> Dramezo.PROPYLENE.source().get()),
                    new Elements.Fleche(66, 38, 2, ReacteurBlockEntity.DEGRES, 3,
                            ReacteurBlockEntity.TICKS_PAR_POIGNEE, 4),
                    new Elements.Case(112, 34, 1, -1,
                            () -> Dramezo.GRANULES.get(), 0, "gui.moreindustry_petrol.prendre"),
                    new Elements.Courant(164, 15, 5, ReacteurBlockEntity.CAPACITE,
                            ReacteurBlockEntity.FE_PAR_TICK)));

            // A change to the positions here usually has to be mirrored in the reactor layout
            // above, since both panels are drawn to the same arrangement.
            case EXTRUDEUSE -> new Disposition(0, List.of(
                    new Elements.Jauge(40, 18, false, 0, ExtrudeuseBlockEntity.CUVE,
                            () -> Dramezo.ETHYLENE.source().get()),
                    new Elements.Fleche(66, 38, 2, ExtrudeuseBlockEntity.DEGRES, 3,
                            ExtrudeuseBlockEntity.TICKS_PAR_PROFILE, 4),
                    new Elements.Case(112, 34, 1, -1,
                            () -> Dramezo.PROFILE.get(), 0, "gui.moreindustry_petrol.prendre"),
                    new Elements.Courant(164, 15, 5, ExtrudeuseBlockEntity.CAPACITE,
                            ExtrudeuseBlockEntity.FE_PAR_TICK)));

            // No arrow in this layout: only two gauges and the power bar.
            case DISTRIBUTEUR -> new Disposition(0, List.of(
                    new Elements.Jauge(52, 18, false, 0, DistributeurBlockEntity.CUVE,
                            () -> Dramezo.DIESEL.source().get()),
                    new Elements.Jauge(96, 18, false, 1, DistributeurBlockEntity.CUVE,
                            () -> Dramezo.ESSENCE.source().get()),
                    new Elements.Courant(164, 15, 2, DistributeurBlockEntity.CAPACITE,
                            DistributeurBlockEntity.FE_PAR_TICK)));

            // Both moulding presses place an item slot on each side of the arrow and pass -1 as
            // the arrow's last argument, where every fluid machine passes a positive value.
            case MOULEUSE_INJECTION -> new Disposition(0, List.of(
                    new Elements.Case(36, 34, 1, 0,
                            () -> Dramezo.GRANULES.get(), 0,
                            "gui.moreindustry_petrol.remplir_granules"),
                    new Elements.Fleche(62, 39, -1, 0, 2, MouleuseInjectionBlockEntity.TICKS_PAR_PIECE, -1),
                    new Elements.Case(106, 34, 3, -1,
                            () -> Dramezo.PIECE_POLYPROPYLENE.get(), 1,
                            "gui.moreindustry_petrol.prendre"),
                    new Elements.Courant(164, 15, 4, MouleuseInjectionBlockEntity.CAPACITE,
                            MouleuseInjectionBlockEntity.FE_PAR_TICK)));

            // Mirrors the injection press exactly except for the items, the translation key of the
            // input slot and the integer arguments, which here start at 0 instead of 1.
            case MOULEUSE_SOUFFLAGE -> new Disposition(0, List.of(
                    new Elements.Case(36, 34, 0, -1,
                            () -> Dramezo.PROFILE.get(), 0,
                            "gui.moreindustry_petrol.remplir_profiles"),
                    new Elements.Fleche(62, 39, -1, 0, 1, MouleuseSoufflageBlockEntity.TICKS_PAR_PIECE, -1),
                    new Elements.Case(106, 34, 2, -1,
                            () -> Dramezo.PIECE_POLYETHYLENE.get(), 1,
                            "gui.moreindustry_petrol.prendre"),
                    new Elements.Courant(164, 15, 3, MouleuseSoufflageBlockEntity.CAPACITE,
                            MouleuseSoufflageBlockEntity.FE_PAR_TICK)));
        };
    }
}
