// Stand-in for the host (Minecraft 1.20.1 / Forge 47): RenderBuffers, holding the shared recording buffer source.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public MultiBufferSource.BufferSource m_110104_() {
        return bufferSource;
    }
}
