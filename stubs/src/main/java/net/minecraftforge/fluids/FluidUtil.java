// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's FluidUtil (filling and emptying fluid containers).
package net.minecraftforge.fluids;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.SoundAction;
import net.minecraftforge.common.SoundActions;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.ItemHandlerHelper;

public class FluidUtil {
    /** Fills the held container from the handler, else empties it into the handler; the result goes to the hand. */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, IFluidHandler handler) {
        ItemStack heldItem = player.m_21120_(hand);
        if (heldItem.m_41619_()) return false;
        FluidActionResult result = andStow(heldItem, handler, Integer.MAX_VALUE, player, true,
                FluidUtil::tryFillContainer);
        if (!result.isSuccess())
            result = andStow(heldItem, handler, Integer.MAX_VALUE, player, true, FluidUtil::tryEmptyContainer);
        if (result.isSuccess()) {
            player.m_21008_(hand, result.getResult());
            return true;
        }
        return false;
    }

    public static FluidActionResult tryFillContainer(ItemStack container, IFluidHandler fluidSource, int maxAmount,
            @Nullable Player player, boolean doFill) {
        ItemStack containerCopy = ItemHandlerHelper.copyStackWithSize(container, 1);
        return getFluidHandler(containerCopy).map(containerFluidHandler -> {
            FluidStack simulatedTransfer = tryFluidTransfer(containerFluidHandler, fluidSource, maxAmount, false);
            if (simulatedTransfer.isEmpty()) return FluidActionResult.FAILURE;
            if (doFill) {
                tryFluidTransfer(containerFluidHandler, fluidSource, maxAmount, true);
                playSound(player, simulatedTransfer, SoundActions.BUCKET_FILL);
            } else {
                containerFluidHandler.fill(simulatedTransfer, IFluidHandler.FluidAction.SIMULATE);
            }
            return new FluidActionResult(containerFluidHandler.getContainer());
        }).orElse(FluidActionResult.FAILURE);
    }

    public static FluidActionResult tryEmptyContainer(ItemStack container, IFluidHandler fluidDestination,
            int maxAmount, @Nullable Player player, boolean doDrain) {
        ItemStack containerCopy = ItemHandlerHelper.copyStackWithSize(container, 1);
        return getFluidHandler(containerCopy).map(containerFluidHandler -> {
            // acting on a copy: changes are fine even when simulating
            FluidStack transfer = tryFluidTransfer(fluidDestination, containerFluidHandler, maxAmount, doDrain);
            if (transfer.isEmpty()) return FluidActionResult.FAILURE;
            if (doDrain) playSound(player, transfer, SoundActions.BUCKET_EMPTY);
            return new FluidActionResult(containerFluidHandler.getContainer());
        }).orElse(FluidActionResult.FAILURE);
    }

    // Forge's tryFill/EmptyContainerAndStow with the player's inventory: extra containers go to the player.
    private static FluidActionResult andStow(ItemStack container, IFluidHandler handler, int maxAmount,
            @Nullable Player player, boolean execute, Transfer transfer) {
        if (container.m_41619_()) return FluidActionResult.FAILURE;
        if (player != null && player.m_150110_().f_35937_) {
            if (transfer.apply(container, handler, maxAmount, player, execute).isSuccess())
                return new FluidActionResult(container);
        } else if (container.m_41613_() == 1) {
            FluidActionResult real = transfer.apply(container, handler, maxAmount, player, execute);
            if (real.isSuccess()) return real;
        } else if (player != null && transfer.apply(container, handler, maxAmount, player, false).isSuccess()) {
            FluidActionResult real = transfer.apply(container, handler, maxAmount, player, execute);
            if (execute) ItemHandlerHelper.giveItemToPlayer(player, real.getResult());
            ItemStack containerCopy = container.m_41777_();
            containerCopy.m_41774_(1);
            return new FluidActionResult(containerCopy);
        }
        return FluidActionResult.FAILURE;
    }

    private interface Transfer {
        FluidActionResult apply(ItemStack container, IFluidHandler handler, int maxAmount, @Nullable Player player,
                boolean execute);
    }

    /** Moves up to maxAmount from source to destination; returns what moved (or would move). */
    public static FluidStack tryFluidTransfer(IFluidHandler fluidDestination, IFluidHandler fluidSource, int maxAmount,
            boolean doTransfer) {
        FluidStack drainable = fluidSource.drain(maxAmount, IFluidHandler.FluidAction.SIMULATE);
        if (drainable.isEmpty()) return FluidStack.EMPTY;
        int fillableAmount = fluidDestination.fill(drainable, IFluidHandler.FluidAction.SIMULATE);
        if (fillableAmount <= 0) return FluidStack.EMPTY;
        drainable.setAmount(fillableAmount);
        if (!doTransfer) return drainable;
        FluidStack drained = fluidSource.drain(drainable, IFluidHandler.FluidAction.EXECUTE);
        if (drained.isEmpty()) return FluidStack.EMPTY;
        drained.setAmount(fluidDestination.fill(drained, IFluidHandler.FluidAction.EXECUTE));
        return drained;
    }

    public static LazyOptional<IFluidHandlerItem> getFluidHandler(ItemStack itemStack) {
        return itemStack.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM);
    }

    public static ItemStack getFilledBucket(FluidStack fluidStack) {
        return fluidStack.getFluid().getFluidType().getBucket(fluidStack);
    }

    private static void playSound(@Nullable Player player, FluidStack fluid, SoundAction action) {
        if (player == null) return;
        SoundEvent sound = fluid.getFluid().getFluidType().getSound(fluid, action);
        // The sound plays at the player's block position in this stub, unlike Forge, which plays
        // it at the player's exact coordinates half a block higher.
        if (sound != null) player.m_9236_().m_5594_(null, player.m_20183_(), sound, SoundSource.BLOCKS, 1.0F, 1.0F);
    }
}
