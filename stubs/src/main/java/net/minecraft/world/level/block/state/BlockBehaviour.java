// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a block's behaviour, its Properties and the state base.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    public BlockBehaviour(Properties properties) { this.f_60439_ = properties; }

    public abstract Item m_5456_();

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83144_(); }

    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }

    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) { }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { m_213897_(state, level, pos, random); }

    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos from, boolean moving) { }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        return state.m_247087_() && (context.m_43722_().m_41619_() || !context.m_43722_().m_150930_(m_5456_()));
    }

    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }

    /** Stand-in loot: the block's own item, unless it has no loot table. */
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder params) {
        // Vanilla rolls the block's loot table with these params and gives nothing only for the
        // empty table; this stub ignores params and gives one stack of the block's own item, or
        // nothing when noLootTable is set, the item is null or its stack is empty.
        Item item = m_5456_();
        if (f_60439_.noLootTable || item == null || new ItemStack(item).m_41619_()) return List.of();
        return List.of(new ItemStack(item));
    }

    /** Stand-in: the properties this block was built with. */
    public Properties properties() { return f_60439_; }

    public static class Properties {
        public MapColor mapColor = MapColor.f_283808_;
        public float destroyTime;
        public float explosionResistance;
        public boolean requiresCorrectToolForDrops;
        public SoundType soundType = SoundType.f_56742_;
        public boolean hasCollision = true;
        public boolean canOcclude = true;
        public boolean isRandomlyTicking;
        public boolean replaceable;
        public boolean noLootTable;
        public boolean isAir;
        public boolean liquid;
        public PushReaction pushReaction = PushReaction.NORMAL;

        private Properties() { }

        public static Properties m_284310_() { return new Properties(); }

        public static Properties m_60926_(BlockBehaviour block) {
            Properties o = block.f_60439_, p = new Properties();
            p.mapColor = o.mapColor; p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance;
            p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops; p.soundType = o.soundType;
            p.hasCollision = o.hasCollision; p.canOcclude = o.canOcclude; p.isRandomlyTicking = o.isRandomlyTicking;
            p.replaceable = o.replaceable; p.noLootTable = o.noLootTable; p.isAir = o.isAir; p.liquid = o.liquid;
            p.pushReaction = o.pushReaction;
            return p;
        }

        public Properties m_284180_(MapColor color) { mapColor = color; return this; }

        public Properties m_60913_(float destroy, float resistance) { destroyTime = destroy; explosionResistance = Math.max(0f, resistance); return this; }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }

        public Properties m_60999_() { requiresCorrectToolForDrops = true; return this; }

        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }

        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }

        public Properties m_60955_() { canOcclude = false; return this; }

        public Properties m_60977_() { isRandomlyTicking = true; return this; }

        public Properties m_278788_() { replaceable = true; return this; }

        public Properties m_278166_(PushReaction reaction) { pushReaction = reaction; return this; }

        public Properties m_222994_() { noLootTable = true; return this; }

        /** Stand-in: marks air. */
        public Properties air() { isAir = true; replaceable = true; hasCollision = false; canOcclude = false; noLootTable = true; return this; }

        /** Stand-in: marks a liquid block. */
        public Properties liquid() { liquid = true; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }

        protected abstract BlockState m_7160_();

        public Block m_60734_() { return f_61112_; }

        public boolean m_60713_(Block block) { return f_61112_ == block; }

        public boolean m_204336_(TagKey<Block> tag) { return TagLoader.contains(tag, Block.idOf(f_61112_)); }

        public boolean m_60795_() { return f_61112_.properties().isAir; }

        public boolean m_247087_() { return f_61112_.properties().replaceable; }

        public boolean m_60629_(BlockPlaceContext context) { return f_61112_.m_6864_(m_7160_(), context); }

        public boolean m_155947_() { return f_61112_ instanceof EntityBlock; }

        public boolean m_60823_() { return f_61112_.m_6724_(m_7160_()); }

        public FluidState m_60819_() { return f_61112_.m_5888_(m_7160_()); }

        public float m_60800_(BlockGetter level, BlockPos pos) { return f_61112_.properties().destroyTime; }

        public boolean m_60838_(BlockGetter level, BlockPos pos) {
            return f_61112_.properties().hasCollision
                    && f_61112_.m_5940_(m_7160_(), level, pos, CollisionContext.m_82749_()) == Shapes.m_83144_();
        }

        public boolean m_60804_(BlockGetter level, BlockPos pos) { return m_60838_(level, pos); }

        public BlockState m_60717_(Rotation rotation) { return f_61112_.m_6843_(m_7160_(), rotation); }

        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }

        public boolean m_60710_(LevelReader level, BlockPos pos) { return f_61112_.m_7898_(m_7160_(), level, pos); }

        public List<ItemStack> m_287290_(LootParams.Builder params) { return f_61112_.m_49635_(m_7160_(), params); }
    }
}
