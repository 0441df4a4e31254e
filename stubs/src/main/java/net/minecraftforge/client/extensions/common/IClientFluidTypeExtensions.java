// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's client extensions of a fluid type (textures, tint, fog).
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;

import org.joml.Vector3f;

public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {
    };

    static IClientFluidTypeExtensions of(FluidType type) {
        return type.getRenderPropertiesInternal() instanceof IClientFluidTypeExtensions e ? e : DEFAULT;
    }

    static IClientFluidTypeExtensions of(Fluid fluid) {
        return of(fluid.getFluidType());
    }

    default int getTintColor() {
        return 0xFFFFFFFF;
    }

    default ResourceLocation getStillTexture() {
        return null;
    }

    default ResourceLocation getFlowingTexture() {
        return null;
    }

    default ResourceLocation getOverlayTexture() {
        return null;
    }

    default Vector3f modifyFogColor(Camera camera, float partialTick, ClientLevel level, int renderDistance,
                                    float darkenWorldAmount, Vector3f fluidFogColor) {
        return fluidFogColor;
    }

    default ResourceLocation getStillTexture(FluidStack stack) {
        return getStillTexture();
    }

    default int getTintColor(FluidStack stack) {
        return getTintColor();
    }
}
