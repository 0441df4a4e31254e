// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a holder of a registry value.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public interface Holder<T> {
    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();
    /** is(TagKey) */
    default boolean m_203656_(TagKey<T> tag) {
        return m_203543_().map(k -> TagLoader.contains(tag, k.m_135782_())).orElse(false);
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        /** Stand-in constructor: a bound reference. */
        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
