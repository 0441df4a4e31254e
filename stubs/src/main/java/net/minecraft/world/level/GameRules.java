// Stand-in for the host (Minecraft 1.20.1 / Forge 47): GameRules, a registry of typed rules with per-level values.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<String, Key<?>> KEYS = new LinkedHashMap<>();

    public static final Key<IntegerValue> f_46143_ = m_46189_("randomTickSpeed", Category.UPDATES, IntegerValue.m_46312_(3));

    private final Map<Key<?>, Value<?>> values = new HashMap<>();

    public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        // The category is dropped here; the game's key keeps it to group rules.
        Key<T> key = new Key<>(name, type);
        if (KEYS.putIfAbsent(name, key) != null) {
            throw new IllegalStateException("Duplicate game rule registration for " + name);
        }
        return key;
    }

    /** Stand-in: every registered rule, in registration order. */
    public static Map<String, Key<?>> keys() {
        return KEYS;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        return (T) values.computeIfAbsent(key, k -> key.type.factory.get());
    }

    public int m_46215_(Key<IntegerValue> key) {
        return m_46170_(key).m_46288_();
    }

    public static final class Key<T extends Value<T>> {
        final String id;
        final Type<T> type;

        Key(String id, Type<T> type) {
            this.id = id;
            this.type = type;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    public static class Type<T extends Value<T>> {
        final Supplier<T> factory;

        Type(Supplier<T> factory) {
            this.factory = factory;
        }
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        IntegerValue(int value) {
            this.value = value;
        }

        public static Type<IntegerValue> m_46312_(int initial) {
            return new Type<>(() -> new IntegerValue(initial));
        }

        public int m_46288_() {
            return value;
        }

        /** Stand-in setter (vanilla: set(int, MinecraftServer)). */
        public void set(int value) {
            // This only stores the value; the game's setter also runs the rule's change callback.
            this.value = value;
        }
    }

    public enum Category {
        PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC
    }
}
