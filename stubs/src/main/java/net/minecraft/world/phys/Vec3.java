// Stand-in for the host (Minecraft 1.20.1 / Forge 47): double vector.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

public class Vec3 implements Position {
    /** ZERO */
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    /** x */
    public final double f_82479_;
    /** y */
    public final double f_82480_;
    /** z */
    public final double f_82481_;

    public Vec3(double x, double y, double z) { f_82479_ = x; f_82480_ = y; f_82481_ = z; }

    /** atCenterOf */
    public static Vec3 m_82512_(Vec3i v) { return new Vec3(v.m_123341_() + 0.5, v.m_123342_() + 0.5, v.m_123343_() + 0.5); }
    /** atLowerCornerOf */
    public static Vec3 m_82528_(Vec3i v) { return new Vec3(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    @Override public double m_7096_() { return f_82479_; }
    @Override public double m_7098_() { return f_82480_; }
    @Override public double m_7094_() { return f_82481_; }

    /** add */
    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }
    /** add(Vec3) */
    public Vec3 m_82549_(Vec3 v) { return m_82520_(v.f_82479_, v.f_82480_, v.f_82481_); }
    /** subtract */
    public Vec3 m_82492_(double x, double y, double z) { return m_82520_(-x, -y, -z); }
    /** distanceTo */
    public double m_82554_(Vec3 v) { return Math.sqrt(m_82557_(v)); }
    /** distanceToSqr */
    public double m_82557_(Vec3 v) {
        double dx = v.f_82479_ - f_82479_, dy = v.f_82480_ - f_82480_, dz = v.f_82481_ - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Uses ==, so -0.0 equals 0.0 and a NaN vector never equals itself; vanilla compares with
     * Double.compare.
     */
    @Override public boolean equals(Object o) {
        return o instanceof Vec3 v && v.f_82479_ == f_82479_ && v.f_82480_ == f_82480_ && v.f_82481_ == f_82481_;
    }
    @Override public int hashCode() { return Double.hashCode(f_82479_) * 961 + Double.hashCode(f_82480_) * 31 + Double.hashCode(f_82481_); }
    @Override public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
