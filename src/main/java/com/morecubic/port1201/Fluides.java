package com.morecubic.port1201;

import net.minecraft.network.chat.Component;
import net.minecraftforge.fluids.FluidStack;

/** Petits gestes sur les piles de fluide. */
public final class Fluides {
    private Fluides() {
    }

    /** Une copie de cette quantité ; vide reste vide. */
    public static FluidStack copyWithAmount(FluidStack fluide, int quantite) {
        if (fluide.isEmpty()) return FluidStack.EMPTY;
        FluidStack copie = fluide.copy();
        copie.setAmount(quantite);
        return copie;
    }

    /** Le nom du fluide, traduit. */
    public static Component getHoverName(FluidStack fluide) {
        return fluide.getDisplayName();
    }
}
