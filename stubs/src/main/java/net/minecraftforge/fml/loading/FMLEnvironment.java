// Stand-in for the host (Minecraft 1.20.1 / Forge 47): FML's environment (the physical side).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Stand-in: settable; the host sets CLIENT when it starts as a client. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
