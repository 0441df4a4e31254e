package com.dramezo.fluide;

import com.morecubic.port1201.DeferredBlock;
import com.morecubic.port1201.DeferredHolder;
import com.morecubic.port1201.DeferredItem;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.ForgeFlowingFluid;

/**
 * Les inscriptions d'une coupe du brut : son type de fluide, sa source, son
 * écoulement, son bloc et son seau.
 */
public record Coupe(
        String nom,
        DeferredHolder<FluidType, FluidType> genre,
        DeferredHolder<Fluid, ForgeFlowingFluid.Source> source,
        DeferredHolder<Fluid, ForgeFlowingFluid.Flowing> ecoulement,
        DeferredBlock<LiquidBlock> bloc,
        DeferredItem<BucketItem> seau) {
}
