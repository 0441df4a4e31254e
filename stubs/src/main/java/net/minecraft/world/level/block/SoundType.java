// Stand-in for the host (Minecraft 1.20.1 / Forge 47): a block's sound set (volume and pitch only).
package net.minecraft.world.level.block;

public class SoundType {
    /** STONE */
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F);
    /** METAL */
    public static final SoundType f_56743_ = new SoundType(1.0F, 1.5F);
    /** the geyser's */
    public static final SoundType f_56750_ = new SoundType(1.0F, 1.0F);
    /** GRAVEL */
    public static final SoundType f_56739_ = new SoundType(1.0F, 1.0F);
    /** GRASS */
    public static final SoundType f_56740_ = new SoundType(1.0F, 1.0F);
    /** SAND */
    public static final SoundType f_56746_ = new SoundType(1.0F, 1.0F);

    private final float volume;
    private final float pitch;

    public SoundType(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }
}
