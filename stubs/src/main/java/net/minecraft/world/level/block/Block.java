// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a block, with its state definition and default state.
package net.minecraft.world.level.block;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private String descriptionId;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.m_61101_(Block::m_49966_, BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { }

    protected final void m_49959_(BlockState state) { defaultState = state; }

    public final BlockState m_49966_() { return defaultState; }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) { }

    public boolean m_6724_(BlockState state) { return f_60439_.isRandomlyTicking; }

    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) { }

    public String m_7705_() {
        if (descriptionId == null) {
            ResourceLocation id = idOf(this);
            descriptionId = id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    @Override
    public Item m_5456_() { return Item.m_41439_(this); }

    /** The drops of a state, with its block entity, as the loot of a broken block. */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                            @Nullable Entity entity, ItemStack tool) {
        // Only the block entity is set here. The origin, tool and entity are ignored, where the
        // game passes them to the loot table.
        LootParams.Builder params = new LootParams.Builder(level)
                .m_287289_(LootContextParams.f_81462_, blockEntity);
        return state.m_287290_(params);
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        // Unlike the game, this does not check the doTileDrops game rule. The item appears at the
        // exact centre of the block rather than at a random offset.
        if (level.m_5776_() || stack.m_41619_()) return;
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    public static void m_49881_(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
        if (level instanceof ServerLevel server) {
            for (ItemStack stack : m_49874_(state, server, pos, blockEntity, entity, tool)) m_49840_(level, pos, stack);
        }
    }

    /** Forge (IForgeBlock): the block is blown up; by default it turns to air. */
    public void onBlockExploded(BlockState state, Level level, BlockPos pos, Explosion explosion) {
        // The game's default then calls wasExploded on the block; this stub does not.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Forge (IForgeBlock). */
    public boolean canDropFromExplosion(BlockState state, BlockGetter level, BlockPos pos, Explosion explosion) { return true; }

    /** Stand-in: the block's id in the block registry, or null. */
    @Nullable
    public static ResourceLocation idOf(Block block) { return BuiltInRegistries.of(Registries.f_256747_).m_7981_(block); }

    @Override
    public String toString() {
        ResourceLocation id = idOf(this);
        return "Block{" + (id == null ? "?" : id.toString()) + "}";
    }
}
