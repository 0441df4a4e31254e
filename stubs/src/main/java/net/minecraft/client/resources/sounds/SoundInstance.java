// Stand-in for the host (Minecraft 1.20.1 / Forge 47): SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public interface SoundInstance {
    /** Stand-in: the sound event played. */
    SoundEvent sound();
}
