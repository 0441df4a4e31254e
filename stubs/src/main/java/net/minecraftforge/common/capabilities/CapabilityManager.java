// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's capability manager (one Capability per type name).
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum CapabilityManager {
    INSTANCE;

    private final Map<String, Capability<?>> providers = new ConcurrentHashMap<>();

    public static <T> Capability<T> get(CapabilityToken<T> type) {
        return INSTANCE.get(type.getType());
    }

    @SuppressWarnings("unchecked")
    <T> Capability<T> get(String name) {
        return (Capability<T>) providers.computeIfAbsent(name, Capability::new);
    }
}
