package com.morecubic.port1201;

import java.lang.reflect.Field;

import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidType;

/**
 * Donne ses extensions client à un genre de fluide ; lancé à la mise en route du client. Forge
 * 1.20.1 les lit dans le champ {@code renderProperties} du FluidType, qu'initializeClient remplit
 * d'habitude : on le remplit ici.
 */
public final class RegisterClientExtensionsEvent {
    RegisterClientExtensionsEvent() {
    }

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... genres) {
        try {
            Field champ = FluidType.class.getDeclaredField("renderProperties");
            champ.setAccessible(true);
            for (FluidType genre : genres) champ.set(genre, extensions);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
