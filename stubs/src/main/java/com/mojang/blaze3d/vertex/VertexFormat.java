// Stand-in for the host (Minecraft 1.20.1 / Forge 47): blaze3d's VertexFormat (a name only).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Mode {
        LINES, TRIANGLES, QUADS
    }
}
