// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the server's player.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private int containerCounter;

    /** Stand-in constructor: a player of this name who has joined the level, standing at its origin. */
    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        level.m_7967_(this);
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** Forge (public there): the next container id, 1..100. */
    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }
}
