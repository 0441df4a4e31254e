// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a painting's variant (its size in pixels).
package net.minecraft.world.entity.decoration;

public class PaintingVariant {
    private final int width;
    private final int height;

    public PaintingVariant(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getWidth */
    public int m_218908_() {
        return width;
    }

    /** getHeight */
    public int m_218909_() {
        return height;
    }
}
