// Stand-in for the host (Minecraft 1.20.1 / Forge 47): RenderType, one named instance per kind (and per texture).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<String, RenderType> TYPES = new HashMap<>();
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    static RenderType named(String name) {
        synchronized (TYPES) {
            return TYPES.computeIfAbsent(name, RenderType::new);
        }
    }

    public static RenderType m_110463_() {
        return named("cutout");
    }

    public static RenderType m_110466_() {
        return named("translucent");
    }

    public static RenderType m_110475_() {
        return named("leash");
    }

    public static RenderType m_110504_() {
        return named("lines");
    }

    public static RenderType m_110458_(ResourceLocation texture) {
        return named("entity_cutout[" + texture + "]");
    }

    public static RenderType m_110473_(ResourceLocation texture) {
        return named("entity_translucent[" + texture + "]");
    }

    @Override
    public String toString() {
        return name;
    }
}
