// Stand-in for the host (Minecraft 1.20.1 / Forge 47): an entity type.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ = register("item", new EntityType<>(0.25F, 0.25F));
    /** FALLING_BLOCK */
    public static final EntityType<FallingBlockEntity> f_20450_ = register("falling_block", new EntityType<>(0.98F, 0.98F));
    /** PLAYER */
    public static final EntityType<Player> f_20532_ = register("player", new EntityType<>(0.6F, 1.8F));

    public final float height;

    private static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
        return BuiltInRegistries.f_256780_.register(new ResourceLocation("minecraft", name), type);
    }

    /** Stand-in constructor: a type with its box size. */
    public EntityType(float width, float height) {
        // width is dropped, unlike the game, which keeps both dimensions.
        this.height = height;
    }
}
