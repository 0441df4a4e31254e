/*
 * Exposes one item stack as a single-tank Forge fluid handler whose contents live in a data
 * component, read and written through Composants. getFluid turns the component into a FluidStack
 * copy. fill and drain first work out an amount, and only on execute do they write a new
 * SimpleFluidContent back or remove the component once the tank is empty. canFillFluidType and
 * canDrainFluidType are public hooks that accept every fluid here.
 */
package com.morecubic.port1201;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

/** Le réservoir d'une pile (un seul objet), son contenu gardé dans un composant. */
public class FluidHandlerItemStack implements IFluidHandlerItem {
    /**
     * Supplied lazily and resolved on each read or write, so the component type is looked up only
     * when the handler is used.
     */
    protected final Supplier<DataComponentType<SimpleFluidContent>> composant;
    protected ItemStack container;
    protected int capacity;

    public FluidHandlerItemStack(Supplier<DataComponentType<SimpleFluidContent>> composant, ItemStack container,
            int capacity) {
        this.composant = composant;
        this.container = container;
        this.capacity = capacity;
    }

    @Override
    public ItemStack getContainer() {
        return container;
    }

    public FluidStack getFluid() {
        SimpleFluidContent contenu = Composants.get(container, composant.get());
        return contenu == null ? FluidStack.EMPTY : contenu.copy();
    }

    protected void setFluid(FluidStack fluide) {
        Composants.set(container, composant.get(), SimpleFluidContent.copyOf(fluide));
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int cuve) {
        return getFluid();
    }

    @Override
    public int getTankCapacity(int cuve) {
        return capacity;
    }

    @Override
    public boolean isFluidValid(int cuve, FluidStack fluide) {
        return true;
    }

    @Override
    public int fill(FluidStack offert, FluidAction action) {
        // A stack holding two or more items takes nothing, as do an empty offer and a refused
        // fluid type.
        if (container.m_41613_() != 1 || offert.isEmpty() || !canFillFluidType(offert)) return 0;
        FluidStack dedans = getFluid();
        if (!dedans.isEmpty() && !dedans.isFluidEqual(offert)) return 0;
        // Example: with capacity 1000 holding 800 and 500 offered, it pours min(200, 500) = 200
        // and on execute stores 1000; a full tank yields 0 and writes nothing.
        int verse = Math.min(capacity - dedans.getAmount(), offert.getAmount());
        if (action.execute() && verse > 0) setFluid(Fluides.copyWithAmount(offert, dedans.getAmount() + verse));
        return verse;
    }

    @Override
    public FluidStack drain(FluidStack voulu, FluidAction action) {
        // The requested fluid must match the held one; the amount path then checks the stack count
        // and the drain hook again.
        if (voulu.isEmpty() || !voulu.isFluidEqual(getFluid())) return FluidStack.EMPTY;
        return drain(voulu.getAmount(), action);
    }

    @Override
    public FluidStack drain(int voulu, FluidAction action) {
        if (container.m_41613_() != 1 || voulu <= 0) return FluidStack.EMPTY;
        FluidStack dedans = getFluid();
        if (dedans.isEmpty() || !canDrainFluidType(dedans)) return FluidStack.EMPTY;
        // Example: holding 300, a request for 500 takes 300 and empties the tank, while a request
        // for 100 leaves 200.
        int pris = Math.min(dedans.getAmount(), voulu);
        if (action.execute()) {
            // Taking everything removes the component instead of storing an empty content.
            if (pris == dedans.getAmount()) setContainerToEmpty();
            else setFluid(Fluides.copyWithAmount(dedans, dedans.getAmount() - pris));
        }
        // Simulated drains return the same stack as real ones, built from the fluid read before
        // any change.
        return Fluides.copyWithAmount(dedans, pris);
    }

    public boolean canFillFluidType(FluidStack fluide) {
        return true;
    }

    public boolean canDrainFluidType(FluidStack fluide) {
        return true;
    }

    /** Vide : le composant est retiré. */
    protected void setContainerToEmpty() {
        Composants.set(container, composant.get(), null);
    }
}
