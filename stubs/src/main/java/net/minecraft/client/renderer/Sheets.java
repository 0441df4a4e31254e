// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Sheets, the block-atlas render types of block-entity renderers.
package net.minecraft.client.renderer;

public class Sheets {
    public static RenderType m_110790_() {
        return RenderType.named("cutout_block_sheet");
    }

    public static RenderType m_110792_() {
        return RenderType.named("translucent_cull_block_sheet");
    }
}
