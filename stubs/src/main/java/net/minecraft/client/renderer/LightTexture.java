// Stand-in for the host (Minecraft 1.20.1 / Forge 47): LightTexture's light packing.
package net.minecraft.client.renderer;

public class LightTexture {
    public static int m_109885_(int block, int sky) {
        return block << 4 | sky << 20;
    }
}
