// Stand-in for the host (Minecraft 1.20.1 / Forge 47): SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    /**
     * Drops the sound and pitch, unlike the game.
     */
    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) {
        return new SimpleSoundInstance();
    }
}
