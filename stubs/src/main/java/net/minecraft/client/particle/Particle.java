// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Particle; ticking moves it without collisions.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    private static long seeds;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected final RandomSource f_107223_ = RandomSource.m_216335_(seeds++);
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107230_ = 1;
    protected float f_172258_ = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            f_107220_ = true;
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        f_107212_ += f_107215_;
        f_107213_ += f_107216_;
        f_107214_ += f_107217_;
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    public void m_107253_(float r, float g, float b) {
    }

    public abstract ParticleRenderType m_7556_();
}
