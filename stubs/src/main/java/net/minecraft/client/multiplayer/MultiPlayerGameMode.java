// Stand-in for the host (Minecraft 1.20.1 / Forge 47): MultiPlayerGameMode; in single player a menu button reaches the server player's menu.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    /** Stand-in: the server-side player whose menu answers (the integrated server's). */
    private final Player serverPlayer;

    public MultiPlayerGameMode(Player serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public void m_105208_(int containerId, int buttonId) {
        if (serverPlayer.f_36096_ != null && serverPlayer.f_36096_.f_38840_ == containerId)
            serverPlayer.f_36096_.m_6366_(serverPlayer, buttonId);
    }
}
