// Stand-in for the host (Minecraft 1.20.1 / Forge 47): FML's @Mod annotation.
package net.minecraftforge.fml.common;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    /** The mod id. */
    String value();
}
