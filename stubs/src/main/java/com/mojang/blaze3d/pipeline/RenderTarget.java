// Stand-in for the host (Minecraft 1.20.1 / Forge 47): blaze3d's RenderTarget (the window's frame buffer, by its size).
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public RenderTarget(int width, int height) {
    }
}
