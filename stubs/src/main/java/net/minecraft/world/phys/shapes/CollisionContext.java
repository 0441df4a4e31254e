// Stand-in for the host (Minecraft 1.20.1 / Forge 47): context of a collision query.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    /** empty */
    static CollisionContext m_82749_() { return Empty.INSTANCE; }

    enum Empty implements CollisionContext { INSTANCE }
}
