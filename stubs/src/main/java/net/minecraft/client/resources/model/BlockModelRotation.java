// Stand-in for the host (Minecraft 1.20.1 / Forge 47): BlockModelRotation, a blockstate's x/y quarter turns.
package net.minecraft.client.resources.model;

import com.mojang.math.Transformation;

import org.joml.Quaternionf;

public final class BlockModelRotation {
    private final Transformation rotation;

    private BlockModelRotation(int x, int y) {
        Quaternionf q = new Quaternionf().rotateYXZ((float) -y * ((float) Math.PI / 180F),
                (float) -x * ((float) Math.PI / 180F), 0.0F);
        rotation = new Transformation(null, q, null, null);
    }

    /**
     * A new object for any angle on each call; the game returns shared constants, and null for
     * angles that are not quarter turns.
     */
    public static BlockModelRotation m_119153_(int x, int y) {
        return new BlockModelRotation(Math.floorMod(x, 360), Math.floorMod(y, 360));
    }

    public Transformation m_6189_() {
        return rotation;
    }
}
