// Stand-in for the host (Minecraft 1.20.1 / Forge 47): JSON helpers.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    /** getAsJsonArray */
    public static JsonArray m_13933_(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null) throw new JsonSyntaxException("Missing " + key + ", expected to find a JsonArray");
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + e);
        return e.getAsJsonArray();
    }

    /** getAsFloat(object, key, default) */
    public static float m_13820_(JsonObject o, String key, float fallback) {
        return o.has(key) ? number(o, key).floatValue() : fallback;
    }

    /** getAsDouble(object, key, default) */
    public static double m_144742_(JsonObject o, String key, double fallback) {
        return o.has(key) ? number(o, key).doubleValue() : fallback;
    }

    private static Number number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) {
            throw new JsonSyntaxException("Expected " + key + " to be a number, was " + e);
        }
        return e.getAsNumber();
    }
}
