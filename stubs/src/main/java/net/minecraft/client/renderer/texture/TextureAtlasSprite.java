// Stand-in for the host (Minecraft 1.20.1 / Forge 47): TextureAtlasSprite, a sprite's place in its atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlas;
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(ResourceLocation atlas, ResourceLocation name, float u0, float u1, float v0, float v1) {
        this.atlas = atlas;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    public ResourceLocation m_247685_() {
        return atlas;
    }

    public float m_118409_() {
        return u0;
    }

    public float m_118410_() {
        return u1;
    }

    public float m_118411_() {
        return v0;
    }

    public float m_118412_() {
        return v1;
    }

    /** As in 1.20.1: u in sprite pixels, 0 to 16. */
    public float m_118367_(double u) {
        return u0 + (u1 - u0) * (float) u / 16.0F;
    }

    /** As in 1.20.1: v in sprite pixels, 0 to 16. */
    public float m_118393_(double v) {
        return v0 + (v1 - v0) * (float) v / 16.0F;
    }
}
