// Stand-in for the host (Minecraft 1.20.1 / Forge 47): ModelManager; the models registered as additional are the baked ones.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private static final BakedModel MISSING = () -> new ResourceLocation("minecraft", "builtin/missing");
    /** Stand-in: what ModelEvent.RegisterAdditional was given; these bake. */
    public final Set<ResourceLocation> additional = new LinkedHashSet<>();
    private final Map<ResourceLocation, BakedModel> baked = new HashMap<>();
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();

    public synchronized BakedModel getModel(ResourceLocation location) {
        if (!additional.contains(location)) return MISSING;
        return baked.computeIfAbsent(location, l -> () -> l);
    }

    public BakedModel m_119409_() {
        return MISSING;
    }

    public synchronized TextureAtlas m_119428_(ResourceLocation atlas) {
        return atlases.computeIfAbsent(atlas, TextureAtlas::new);
    }
}
