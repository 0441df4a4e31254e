// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a bucket, empty or holding a fluid.
package net.minecraft.world.item;

import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluidSupplier;

    public BucketItem(Fluid content, Properties properties) {
        this(() -> content, properties);
    }

    /** Forge: the fluid may be registered after the bucket. */
    public BucketItem(Supplier<? extends Fluid> supplier, Properties properties) {
        super(properties);
        this.fluidSupplier = supplier;
    }

    /** Forge: the fluid held. */
    public Fluid getFluid() {
        return fluidSupplier.get();
    }

    /** Forge: a plain bucket's fluid handler (FluidUtil fills and drains it). */
    @Override
    public net.minecraftforge.common.capabilities.ICapabilityProvider initCapabilities(ItemStack stack,
            @Nullable net.minecraft.nbt.CompoundTag nbt) {
        if (getClass() == BucketItem.class) return new net.minecraftforge.fluids.capability.wrappers.FluidBucketWrapper(stack);
        return super.initCapabilities(stack, nbt);
    }

    /** use: picks up the source looked at (empty), or pours before the block looked at. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        boolean empty = getFluid() == Fluids.f_76191_;
        BlockHitResult hit = lookedAt(level, player, empty);
        if (hit == null) return InteractionResultHolder.m_19098_(held);
        BlockPos pos = hit.m_82425_();
        if (empty) {
            FluidState fluid = level.m_6425_(pos);
            if (!fluid.m_76170_()) return InteractionResultHolder.m_19100_(held);
            // This stub sets any source to air; the game asks the block to give up its fluid, so a
            // waterlogged block loses only its water.
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
            ItemStack filled = new ItemStack(fluid.m_76152_().m_6859_());
            return InteractionResultHolder.m_19092_(result(held, player, filled), level.m_5776_());
        }
        BlockPos target = level.m_8055_(pos).m_247087_() ? pos : pos.m_121945_(hit.m_82434_());
        if (!m_142073_(player, level, target, hit)) return InteractionResultHolder.m_19100_(held);
        return InteractionResultHolder.m_19092_(result(held, player, new ItemStack(Items.f_42446_)), level.m_5776_());
    }

    /** emptyContents: places the fluid's source block. */
    public boolean m_142073_(@Nullable Player player, Level level, BlockPos pos, @Nullable BlockHitResult hit) {
        if (!(getFluid() instanceof FlowingFluid)) return false;
        BlockState there = level.m_8055_(pos);
        // This stub skips the game's steps: water does not boil away in ultrawarm dimensions,
        // fluid containers are not waterlogged, replaceable blocks are overwritten without drops,
        // and no sound plays.
        if (!there.m_60795_() && !there.m_247087_()) return false;
        return level.m_7731_(pos, getFluid().m_76145_().m_76188_(), 11);
    }

    private static ItemStack result(ItemStack held, Player player, ItemStack other) {
        // A creative player keeps the held stack and gets nothing; when filling, the game also
        // puts the filled bucket in their inventory if it is not there.
        if (player.m_150110_().f_35937_) return held;
        held.m_41774_(1);
        if (held.m_41619_()) return other;
        if (!player.m_150109_().m_36054_(other)) player.m_36176_(other, false);
        return held;
    }

    /** Stand-in of the game's ray cast: 5 blocks from the eyes along the look; sources count for an empty bucket. */
    @Nullable
    private static BlockHitResult lookedAt(Level level, Player player, boolean sources) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20154_();
        BlockPos previous = BlockPos.m_274561_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
        for (double d = 0; d <= 5.0; d += 0.05) {
            Vec3 at = eye.m_82520_(look.f_82479_ * d, look.f_82480_ * d, look.f_82481_ * d);
            BlockPos pos = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
            BlockState state = level.m_8055_(pos);
            FluidState fluid = level.m_6425_(pos);
            boolean solid = !state.m_60795_() && fluid.m_76178_();
            if (solid || (sources && fluid.m_76170_())) {
                Direction face = Direction.UP;
                for (Direction d2 : Direction.values()) {
                    if (pos.m_121945_(d2).equals(previous)) face = d2;
                }
                return new BlockHitResult(at, face, pos, false);
            }
            previous = pos;
        }
        return null;
    }
}
