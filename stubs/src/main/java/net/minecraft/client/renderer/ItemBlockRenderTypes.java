// Stand-in for the host (Minecraft 1.20.1 / Forge 47): ItemBlockRenderTypes, the render layer chosen for each fluid.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.material.Fluid;

public class ItemBlockRenderTypes {
    private static final Map<Fluid, RenderType> FLUIDS = new HashMap<>();

    public static synchronized void setRenderLayer(Fluid fluid, RenderType type) {
        FLUIDS.put(fluid, type);
    }

    /** Stand-in: the layer a fluid is drawn in (solid when never set). */
    public static synchronized RenderType layerOf(Fluid fluid) {
        return FLUIDS.getOrDefault(fluid, RenderType.named("solid"));
    }
}
