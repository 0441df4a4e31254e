// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's capability token (subclassed anonymously).
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    protected final String getType() {
        Type t = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (t instanceof ParameterizedType p) t = p.getRawType();
        if (t instanceof Class<?> c) return c.getName();
        // Forge reads the type from the class signature when the token class loads; a type variable is no class.
        throw new IllegalStateException("Could not find signature for CapabilityToken on " + getClass().getName());
    }
}
