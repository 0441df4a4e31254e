// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a network packet.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
