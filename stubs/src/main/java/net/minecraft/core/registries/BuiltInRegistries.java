// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the built-in registries, created on demand by key.
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> REGISTRIES = new ConcurrentHashMap<>();

    /** Stand-in: the registry of this key, created when first asked. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> of(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key, k -> new MappedRegistry<>(key));
    }

    /** ITEM */
    public static final Registry<Item> f_257033_ = of(Registries.f_256913_);
    /** ENTITY_TYPE */
    public static final Registry<EntityType<?>> f_256780_ = of(Registries.f_256939_);
}
