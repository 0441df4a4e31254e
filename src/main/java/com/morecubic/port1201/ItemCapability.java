/*
 * Wraps a Forge capability as an item capability by passing false to the Capacite base.
 */
package com.morecubic.port1201;

import net.minecraftforge.common.capabilities.Capability;

/** Une capacité d'objet. */
public final class ItemCapability<T, C> extends Capacite<T, C> {
    ItemCapability(Capability<T> forge) {
        super(forge, false);
    }
}
