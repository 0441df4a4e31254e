package com.morecubic.port1201;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/** Lit la capacité d'une entité ou d'une pile par Forge ; null quand elle n'y est pas. */
public final class Caps {
    private Caps() {
    }

    @Nullable
    public static <T> T get(Entity entite, EntityCapability<T, Direction> capacite, @Nullable Direction cote) {
        return entite.getCapability(capacite.forge(), cote).resolve().orElse(null);
    }

    @Nullable
    public static <T> T get(ItemStack pile, ItemCapability<T, Void> capacite) {
        return pile.getCapability(capacite.forge()).resolve().orElse(null);
    }
}
