// Stand-in for the host (Minecraft 1.20.1 / Forge 47): blaze3d's BufferUploader; "drawing" keeps the buffer for reading back.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferUploader {
    /** Stand-in: every buffer drawn, in order. */
    public static final List<BufferBuilder.RenderedBuffer> DRAWN = new ArrayList<>();

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        DRAWN.add(buffer);
    }
}
