// Stand-in for the host (Minecraft 1.20.1 / Forge 47): LootParams and its Builder (a map of parameters).
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    public static class Builder {
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        /**
         * Drops the level; vanilla's builder keeps it for building params.
         */
        public Builder(ServerLevel level) {
        }

        public <T> Builder m_287289_(LootContextParam<T> param, @Nullable T value) {
            if (value == null) {
                params.remove(param);
            } else {
                params.put(param, value);
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> T m_287159_(LootContextParam<T> param) {
            T value = (T) params.get(param);
            if (value == null) {
                throw new NoSuchElementException(param.toString());
            }
            return value;
        }
    }
}
