// Stand-in for the host (Minecraft 1.20.1 / Forge 47): LocalPlayer, the client's player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
