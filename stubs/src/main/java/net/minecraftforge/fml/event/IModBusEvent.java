// Stand-in for the host (Minecraft 1.20.1 / Forge 47): FML's marker of mod-bus events.
package net.minecraftforge.fml.event;

public interface IModBusEvent {
}
