// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's capability handle.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public final class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    public <R> LazyOptional<R> orEmpty(Capability<R> toCheck, LazyOptional<T> inst) {
        return this == toCheck ? inst.cast() : LazyOptional.empty();
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
