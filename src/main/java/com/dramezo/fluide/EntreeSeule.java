/*
 * Wraps a fluid handler so that it can only be filled. Tank queries and fill pass straight to the
 * wrapped handler, while both drain overloads answer without touching it.
 */
package com.dramezo.fluide;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Un réservoir vu depuis le tuyau : on y verse, on n'en tire pas.
 */
public record EntreeSeule(IFluidHandler reelle) implements IFluidHandler {

    @Override
    public int getTanks() {
        return reelle.getTanks();
    }

    @Override
    public FluidStack getFluidInTank(int cuve) {
        return reelle.getFluidInTank(cuve);
    }

    @Override
    public int getTankCapacity(int cuve) {
        return reelle.getTankCapacity(cuve);
    }

    @Override
    public boolean isFluidValid(int cuve, FluidStack quoi) {
        return reelle.isFluidValid(cuve, quoi);
    }

    @Override
    public int fill(FluidStack quoi, FluidAction action) {
        return reelle.fill(quoi, action);
    }

    @Override
    public FluidStack drain(FluidStack quoi, FluidAction action) {
        // Returns FluidStack.EMPTY whatever the request or action, even when simulating, so
        // callers always see nothing to extract.
        return FluidStack.EMPTY;
    }

    @Override
    public FluidStack drain(int combien, FluidAction action) {
        return FluidStack.EMPTY;
    }
}
