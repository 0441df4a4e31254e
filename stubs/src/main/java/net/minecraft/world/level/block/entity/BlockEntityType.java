// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a kind of block entity, its factory and its blocks.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    private final BlockEntitySupplier<? extends T> factory;

    /** dataType: the data-fixer type in the host (com.mojang.datafixers Type); unused, the project passes null. */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, @Nullable Object dataType) {
        // validBlocks and dataType are dropped, so this stub cannot check a state against the type
        // as vanilla does.
        this.factory = factory;
    }

    @Nullable
    public T m_155264_(BlockPos pos, BlockState state) { return factory.m_155267_(pos, state); }

    @Nullable
    public static ResourceLocation m_58954_(BlockEntityType<?> type) {
        return BuiltInRegistries.of(Registries.f_256922_).m_7981_(type);
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            // Set.of throws on a block listed twice; vanilla's set copy just drops the repeat.
            return new Builder<>(factory, Set.of(blocks));
        }

        /** dataType: see the BlockEntityType constructor. */
        public BlockEntityType<T> m_58966_(@Nullable Object dataType) {
            return new BlockEntityType<>(factory, validBlocks, dataType);
        }
    }
}
