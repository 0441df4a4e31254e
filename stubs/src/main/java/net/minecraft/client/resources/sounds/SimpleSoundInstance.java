// Stand-in for the host (Minecraft 1.20.1 / Forge 47): SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    public final float pitch;

    private SimpleSoundInstance(SoundEvent sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) {
        return new SimpleSoundInstance(sound.m_203334_(), pitch);
    }

    @Override
    public SoundEvent sound() {
        return sound;
    }
}
