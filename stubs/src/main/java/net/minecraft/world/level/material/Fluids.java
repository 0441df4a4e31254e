// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the vanilla fluids, registered under minecraft: ids.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = register("empty", new EmptyFluid());
    /** FLOWING_WATER */
    public static final FlowingFluid f_76192_ = register("flowing_water", new WaterFluid.Flowing());
    /** WATER */
    public static final FlowingFluid f_76193_ = register("water", new WaterFluid.Source());
    /** FLOWING_LAVA */
    /** LAVA */

    private static <T extends Fluid> T register(String name, T fluid) {
        BuiltInRegistries.of(Registries.f_256808_).register(new ResourceLocation("minecraft", name), fluid);
        return fluid;
    }
}
