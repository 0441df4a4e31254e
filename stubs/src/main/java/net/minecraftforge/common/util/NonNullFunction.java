// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's NonNullFunction, a function of non-null values.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullFunction<T, R> {
    R apply(T t);
}
