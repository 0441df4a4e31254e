// Stand-in for the host (Minecraft 1.20.1 / Forge 47): blaze3d's BufferBuilder, recording the vertices instead of packing them.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    /** One recorded vertex: position, colour (ARGB), uv, overlay, light, normal. */
    public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                         float nx, float ny, float nz) {
    }

    /** Stand-in: every vertex ended since the last begin. */
    public final List<Vertex> vertices = new ArrayList<>();
    private VertexFormat.Mode mode = VertexFormat.Mode.QUADS;
    private VertexFormat format;
    private float x, y, z, u, v, nx, ny, nz;
    private int color = 0xFFFFFFFF, overlay, light;

    public BufferBuilder(int capacity) {
    }

    /**
     * Resets and clears even when a build is already open, where Minecraft's BufferBuilder throws;
     * its end also throws when nothing was begun, which m_231175_ here does not.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
        vertices.clear();
    }

    public RenderedBuffer m_231175_() {
        RenderedBuffer fait = new RenderedBuffer(mode, format, List.copyOf(vertices));
        vertices.clear();
        return fait;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        color = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        overlay = u & 0xFFFF | v << 16;
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        light = u & 0xFFFF | v << 16;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        nx = x;
        ny = y;
        nz = z;
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(new Vertex(x, y, z, color, u, v, overlay, light, nx, ny, nz));
        color = 0xFFFFFFFF;
    }

    /** What end() hands to the uploader. */
    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {
    }
}
