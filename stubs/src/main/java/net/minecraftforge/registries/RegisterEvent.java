// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's registry event, fired once per registry on the mod bus.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;

    /** Stand-in: the host builds one per registry key; entries go to BuiltInRegistries.of(key). */
    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    /** Only acts when the key is this event's. */
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name,
            Supplier<T> valueSupplier) {
        if (this.registryKey.equals(registryKey)) {
            T value = valueSupplier.get();
            if (value == null) throw new IllegalStateException("Null value for " + name + " in " + registryKey);
            BuiltInRegistries.of(registryKey).register(name, value);
        }
    }
}
