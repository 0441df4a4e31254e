/*
 * Holds a FluidStack privately and hands out only copies, so callers cannot change a stored
 * content. copyOf maps every empty stack onto the shared EMPTY instance, so an empty content never
 * holds its own stack.
 */
package com.morecubic.port1201;

import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.fluids.FluidStack;

/** Un contenu de fluide immuable, pour un composant : on n'en sort que des copies. */
public final class SimpleFluidContent {
    public static final SimpleFluidContent EMPTY = new SimpleFluidContent(FluidStack.EMPTY);
    /**
     * Decoding copies the decoded stack once more, and encoding works on a copy rather than the
     * held stack.
     */
    public static final Codec<SimpleFluidContent> CODEC = FluidStack.CODEC.xmap(SimpleFluidContent::copyOf, SimpleFluidContent::copy);
    /**
     * Network reads also pass through copyOf, so an empty fluid read from the buffer becomes
     * EMPTY.
     */
    public static final StreamCodec<FriendlyByteBuf, SimpleFluidContent> STREAM_CODEC = StreamCodec.of(
            (tampon, contenu) -> contenu.fluide.writeToPacket(tampon),
            tampon -> copyOf(FluidStack.readFromPacket(tampon)));

    private final FluidStack fluide;

    private SimpleFluidContent(FluidStack fluide) {
        this.fluide = fluide;
    }

    public static SimpleFluidContent copyOf(FluidStack fluide) {
        return fluide.isEmpty() ? EMPTY : new SimpleFluidContent(fluide.copy());
    }

    public FluidStack copy() {
        return fluide.copy();
    }

    public boolean isEmpty() {
        return fluide.isEmpty();
    }
}
