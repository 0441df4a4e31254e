// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's NetworkHooks (opening a menu with extra data).
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    /** Stand-in: what the opening packet would carry, kept so that a client can build its menu from it. */
    public record OpenScreen(ServerPlayer player, int containerId, MenuType<?> type, Component title,
            FriendlyByteBuf extraData) {
    }

    /** Stand-in: the last screen opened by openScreen. */
    public static OpenScreen lastOpened;

    /** Creates the menu on the server side, sets it as the player's containerMenu, keeps the extra data. */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier,
            Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().m_5776_()) return;
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        int containerId = player.nextContainerCounter();
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = containerSupplier.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) return;
        lastOpened = new OpenScreen(player, containerId, menu.m_6772_(), containerSupplier.m_5446_(), extraData);
        player.f_36096_ = menu;
    }
}
