// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the client Font; fixed-width glyphs, text drawn into a BufferSource is recorded there.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;

public class Font {
    public final int f_92710_ = 9;

    public enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }

    /** Stand-in metrics: 6 pixels a glyph (5 and a gap), 4 for a space. */
    public int m_92895_(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++)
            width += text.charAt(i) == ' ' ? 4 : 6;
        return width;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        if (buffers instanceof MultiBufferSource.BufferSource source)
            source.texts.add(new MultiBufferSource.BufferSource.Text(text, x, y, color, new Matrix4f(pose), light));
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        return m_271703_(text.getString(), x, y, color, shadow, pose, buffers, mode, background, light);
    }
}
