// Stand-in for the host (Minecraft 1.20.1 / Forge 47): every state of a block or fluid, one per combination of values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final List<S> states;

    protected StateDefinition(Function<O, S> defaultState, O owner, Factory<O, S> factory, Map<String, Property<?>> properties) {
        Map<String, Property<?>> propertiesByName = new TreeMap<>(properties);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : propertiesByName.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.m_6908_()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
        List<S> all = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            S s = factory.create(owner, c);
            byValues.put(new HashMap<>(c), s);
            all.add(s);
        }
        for (S s : all) s.populateNeighbours(byValues);
        this.states = List.copyOf(all);
    }

    public S m_61090_() { return states.get(0); }

    /** Stand-in: builds a state (vanilla passes an ImmutableMap and a MapCodec). */
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new HashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(Property<?>... added) {
            for (Property<?> p : added) {
                // Only a repeated name is refused here; vanilla also rejects names with characters
                // other than lowercase letters, digits and underscore, and properties with fewer
                // than two values.
                if (properties.containsKey(p.m_61708_())) throw new IllegalArgumentException("Duplicate property " + p + " in " + owner);
                properties.put(p.m_61708_(), p);
            }
            return this;
        }

        public StateDefinition<O, S> m_61101_(Function<O, S> defaultState, Factory<O, S> factory) {
            return new StateDefinition<>(defaultState, owner, factory, properties);
        }
    }
}
