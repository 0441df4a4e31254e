// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's NonNullConsumer, a consumer of non-null values.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(T t);
}
