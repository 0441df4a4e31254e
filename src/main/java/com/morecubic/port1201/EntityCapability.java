/*
 * Wraps a Forge capability as an entity capability by passing true to the Capacite base.
 */
package com.morecubic.port1201;

import net.minecraftforge.common.capabilities.Capability;

/** Une capacité d'entité. */
public final class EntityCapability<T, C> extends Capacite<T, C> {
    EntityCapability(Capability<T> forge) {
        super(forge, true);
    }
}
