// Stand-in for the host (Minecraft 1.20.1 / Forge 47): blaze3d's RenderSystem, keeping the state it is given.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    public static final float[] SHADER_COLOR = {1, 1, 1, 1};
    public static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    /**
     * Ignores the supplier here; Minecraft's RenderSystem makes it the active shader.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) {
    }

    public static void setShaderTexture(int slot, ResourceLocation texture) {
        SHADER_TEXTURES[slot] = texture;
    }
}
