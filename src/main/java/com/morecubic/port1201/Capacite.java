package com.morecubic.port1201;

import net.minecraft.core.Direction;
import net.minecraftforge.common.capabilities.Capability;

/** Une capacité du portage, portée par une capacité de Forge. C : Direction ou Void. */
public abstract class Capacite<T, C> {
    private final Capability<T> forge;
    private final boolean avecCote;

    Capacite(Capability<T> forge, boolean avecCote) {
        this.forge = forge;
        this.avecCote = avecCote;
    }

    /** La capacité de Forge qui la porte : getCapability(forge(), côté) la voit aussi. */
    public Capability<T> forge() {
        return forge;
    }

    /** Le contexte donné aux fournisseurs pour ce côté. */
    @SuppressWarnings("unchecked")
    C contexte(Direction cote) {
        return avecCote ? (C) cote : null;
    }
}
