// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's hooks called from the game's code.
package net.minecraftforge.common;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ForgeHooks {
    /** From Player.interactOn: null to go on, else the result of the cancelled event. */
    @Nullable
    public static InteractionResult onInteractEntity(Player player, Entity entity, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract evt = new PlayerInteractEvent.EntityInteract(player, hand, entity);
        return MinecraftForge.EVENT_BUS.post(evt) ? evt.getCancellationResult() : null;
    }
}
