/*
 * Names the game's own components that the mod reads. Their ids are set when the class
 * initialises, not by a registry.
 */
package com.morecubic.port1201;

import net.minecraft.resources.ResourceLocation;

/** Les composants du jeu dont le mod se sert. */
public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = nomme("custom_data",
            DataComponentType.<CustomData>builder().persistent(CustomData.CODEC).build());

    private DataComponents() {
    }

    /**
     * The id is the tag key Composants reads and writes, so changing it moves where values are
     * stored on stacks.
     */
    private static <T> DataComponentType<T> nomme(String nom, DataComponentType<T> type) {
        type.id = new ResourceLocation("minecraft", nom);
        return type;
    }
}
