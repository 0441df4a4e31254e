// Stand-in for the host (Minecraft 1.20.1 / Forge 47): TextureAtlas; sprites take the next 16x16 cell of a 1024x1024 atlas when first asked.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    private static final int CELLS = 64;
    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
    }

    public synchronized TextureAtlasSprite m_118316_(ResourceLocation name) {
        return sprites.computeIfAbsent(name, n -> {
            int cell = sprites.size();
            float u = (cell % CELLS) / (float) CELLS, v = (cell / CELLS) / (float) CELLS;
            return new TextureAtlasSprite(location, n, u, u + 1F / CELLS, v, v + 1F / CELLS);
        });
    }
}
