// Stand-in for the host (Minecraft 1.20.1 / Forge 47): DataFixerUpper's MapCodec (fields of a map).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /** Stand-in core: reads this codec's fields from a decoded map. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);
    /** Stand-in core: writes this codec's fields into a map being built. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> out);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A v) {
                return self.encode(v, ops, new LinkedHashMap<>()).map(ops::createMap);
            }
            public <T> DataResult<A> parse(DynamicOps<T> ops, T in) { return ops.getMap(in).flatMap(m -> self.decode(ops, m)); }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<String, T> in) { return self.decode(ops, in).map(to); }
            public <T> DataResult<Map<String, T>> encode(S v, DynamicOps<T> ops, Map<String, T> out) {
                return self.encode(from.apply(v), ops, out);
            }
        };
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec, boolean optional, A defaultValue) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in) {
                T value = in.get(name);
                if (value == null) {
                    return optional ? DataResult.success(defaultValue) : DataResult.error(() -> "No key " + name + " in " + in);
                }
                DataResult<A> r = codec.parse(ops, value);
                return optional && r.result().isEmpty() ? DataResult.success(defaultValue) : r;
            }
            public <T> DataResult<Map<String, T>> encode(A v, DynamicOps<T> ops, Map<String, T> out) {
                // A null value is dropped without error here even for a required field, whereas
                // DataFixerUpper's field encoder hands it to the element codec; leaving out a
                // value equal to the default matches its optionalFieldOf.
                if (v == null || optional && v.equals(defaultValue)) return DataResult.success(out);
                return codec.encodeStart(ops, v).map(t -> { out.put(name, t); return out; });
            }
        };
    }
}
