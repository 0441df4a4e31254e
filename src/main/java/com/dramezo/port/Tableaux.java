/*
 * Declares three painting variants under the moreindustry_petrol namespace and attaches their
 * deferred register to the given event bus.
 */
package com.dramezo.port;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

/** Les variantes de tableaux du pétrole. */
public final class Tableaux {

    private static final DeferredRegister<PaintingVariant> TABLEAUX =
            DeferredRegister.create(Registries.f_256836_, "moreindustry_petrol");

    private Tableaux() {
    }

    /** Déclare les variantes et branche le registre sur le bus. */
    public static void inscrire(IEventBus bus) {
        // Sizes are in pixels, width then height, so 32 by 48 gives a painting two blocks wide and
        // three tall.
        TABLEAUX.register("pub_diesel", () -> new PaintingVariant(32, 48));
        TABLEAUX.register("pub_essence", () -> new PaintingVariant(32, 48));
        TABLEAUX.register("station_service", () -> new PaintingVariant(48, 32));

        // Attached only after all three entries are declared, so each is queued before
        // registration runs.
        TABLEAUX.register(bus);
    }

}
