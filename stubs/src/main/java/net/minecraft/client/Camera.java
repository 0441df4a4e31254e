// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the client's Camera (its position).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    /** Stand-in: where the camera stands; set by whoever renders. */
    public Vec3 position = Vec3.f_82478_;

    public Vec3 m_90583_() {
        return position;
    }
}
