/*
 * Wraps a fluid handler so that it can only be drained. Tank queries and both drain overloads pass
 * to the wrapped handler, while filling is refused.
 */
package com.dramezo.fluide;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * Un réservoir vu depuis le tuyau : on en tire, on n'y verse pas.
 */
public record SortieSeule(IFluidHandler reelle) implements IFluidHandler {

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
        // Reports every fluid as invalid for every tank, so callers that check validity before
        // filling skip it. The fill method below returns 0 whatever the action.
        return false;
    }

    @Override
    public int fill(FluidStack quoi, FluidAction action) {
        return 0;
    }

    @Override
    public FluidStack drain(FluidStack quoi, FluidAction action) {
        return reelle.drain(quoi, action);
    }

    @Override
    public FluidStack drain(int combien, FluidAction action) {
        return reelle.drain(combien, action);
    }
}
