// Stand-in for the host (Minecraft 1.20.1 / Forge 47): SoundInstance.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
