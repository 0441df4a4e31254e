// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a registry of ids to values.
package net.minecraft.core;

import java.util.Collection;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** getKey */
    @Nullable ResourceLocation m_7981_(T value);
    /** get */
    @Nullable T m_7745_(@Nullable ResourceLocation id);

    /** Stand-in: stores a value under its id (what the host does when a registry event fires). */
    <V extends T> V register(ResourceLocation id, V value);
    /** Stand-in: the ids in registration order. */
    Set<ResourceLocation> keys();
    /** Stand-in: the values in registration order. */
    Collection<T> values();
}
