// Stand-in for the host (Minecraft 1.20.1 / Forge 47): FML's client lifecycle event.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
