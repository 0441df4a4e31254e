// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a block shape, kept as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = boxes; }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
