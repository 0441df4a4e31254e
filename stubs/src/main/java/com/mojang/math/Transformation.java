// Stand-in for the host (Minecraft 1.20.1 / Forge 47): com.mojang.math.Transformation (translation, rotations, scale as one matrix).
package com.mojang.math;

import javax.annotation.Nullable;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class Transformation {
    private final Matrix4f matrix;

    public Transformation(@Nullable Vector3f translation, @Nullable Quaternionf left, @Nullable Vector3f scale,
                          @Nullable Quaternionf right) {
        matrix = new Matrix4f();
        if (translation != null) matrix.translation(translation);
        if (left != null) matrix.rotate(left);
        if (scale != null) matrix.scale(scale);
        if (right != null) matrix.rotate(right);
    }

    public Matrix4f m_252783_() {
        return new Matrix4f(matrix);
    }
}
