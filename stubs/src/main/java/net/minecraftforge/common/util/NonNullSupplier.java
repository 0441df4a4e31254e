// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's NonNullSupplier, a value that is never null.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
