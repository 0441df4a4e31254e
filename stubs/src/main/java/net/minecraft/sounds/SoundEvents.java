// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the vanilla sounds the mod plays (ids carry the SRG field name).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11668_ = sound("f_11668_");
    public static final SoundEvent f_11677_ = sound("f_11677_");
    public static final SoundEvent f_11705_ = sound("f_11705_");
    public static final SoundEvent f_11745_ = sound("f_11745_");
    public static final SoundEvent f_11773_ = sound("f_11773_");
    public static final SoundEvent f_11774_ = sound("f_11774_");
    public static final SoundEvent f_11778_ = sound("f_11778_");
    public static final SoundEvent f_11781_ = sound("f_11781_");
    public static final SoundEvent f_11794_ = sound("f_11794_");
    public static final SoundEvent f_11937_ = sound("f_11937_");
    public static final SoundEvent f_12019_ = sound("f_12019_");
    public static final SoundEvent f_12030_ = sound("f_12030_");
    public static final SoundEvent f_12056_ = sound("f_12056_");
    public static final SoundEvent f_12088_ = sound("f_12088_");
    public static final SoundEvent f_12200_ = sound("f_12200_");
    public static final SoundEvent f_12311_ = sound("f_12311_");
    public static final SoundEvent f_12312_ = sound("f_12312_");
    public static final SoundEvent f_12334_ = sound("f_12334_");
    public static final SoundEvent f_12512_ = sound("f_12512_");
    public static final SoundEvent f_144108_ = sound("f_144108_");

    /** UI_BUTTON_CLICK */
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(
            ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("sound_event")), new ResourceLocation("ui.button.click")),
            SoundEvent.m_262824_(new ResourceLocation("ui.button.click")));

    /**
     * Each event is only created here and never added to a registry, unlike the game, where every
     * vanilla sound event is registered in the sound-event registry.
     */
    private static SoundEvent sound(String name) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", name)); }
}
