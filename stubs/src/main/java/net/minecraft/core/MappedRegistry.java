// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a registry kept in insertion-ordered maps.
package net.minecraft.core;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override @Nullable public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    @Override @Nullable public T m_7745_(@Nullable ResourceLocation id) { return id == null ? null : byId.get(id); }

    @Override public synchronized <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.m_135782_());
        byId.put(id, value);
        // A value registered again under another id is not refused, unlike the game; getKey then
        // gives the later id.
        byValue.put(value, id);
        return value;
    }
    @Override public Set<ResourceLocation> keys() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public Collection<T> values() { return Collections.unmodifiableCollection(byId.values()); }
    @Override public Iterator<T> iterator() { return values().iterator(); }
    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
