// Stand-in for the host (Minecraft 1.20.1 / Forge 47): BakedModel (no quads here: a baked model is known by its location).
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public interface BakedModel {
    /** Stand-in: the location it was baked from. */
    ResourceLocation location();
}
