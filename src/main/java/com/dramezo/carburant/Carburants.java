package com.dramezo.carburant;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

/**
 * <p>Le carburant se reconnaît au tag {@code c:gasoline} (ou {@code c:diesel})
 * posé sur le fluide.</p>
 */
public final class Carburants {

    /** Le tag des fluides qui comptent comme essence. */
    public static final TagKey<Fluid> ESSENCE =
            TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("c", "gasoline"));

    /** Le tag des fluides qui comptent comme diesel. */
    public static final TagKey<Fluid> DIESEL =
            TagKey.m_203882_(Registries.f_256808_, new ResourceLocation("c", "diesel"));

    private Carburants() {
    }

    /** {@code true} si le fluide porte le tag essence. */
    public static boolean estDeLEssence(FluidStack quoi) {
        // An empty stack is never fuel, whatever its fluid; the tag test only runs on a non-empty
        // stack.
        return !quoi.isEmpty() && quoi.getFluid().m_205067_(ESSENCE);
    }

    /** {@code true} si le fluide porte le tag diesel. */
    public static boolean estDuDiesel(FluidStack quoi) {
        return !quoi.isEmpty() && quoi.getFluid().m_205067_(DIESEL);
    }

    /** {@code true} si le fluide est de l'essence ou du diesel. */
    public static boolean estUnCarburant(FluidStack quoi) {
        // A fluid tagged both gasoline and diesel counts as fuel just once; the check stops at the
        // gasoline tag.
        return estDeLEssence(quoi) || estDuDiesel(quoi);
    }
}
