// Stand-in for the host (Minecraft 1.20.1 / Forge 47): DataFixerUpper's Codec (encodes and decodes for real).
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<Integer> INT = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer v) { return DataResult.success(ops.createInt(v)); }
        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T in) { return ops.getNumberValue(in).map(Number::intValue); }
    };
    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean v) { return DataResult.success(ops.createBoolean(v)); }
        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T in) { return ops.getBooleanValue(in); }
    };
    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String v) { return DataResult.success(ops.createString(v)); }
        public <T> DataResult<String> parse(DynamicOps<T> ops, T in) { return ops.getStringValue(in); }
    };

    static <A> Codec<List<A>> list(Codec<A> element) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> values) {
                List<T> out = new ArrayList<>();
                for (A v : values) {
                    DataResult<T> r = element.encodeStart(ops, v);
                    if (r.result().isEmpty()) return r;
                    out.add(r.result().get());
                }
                return DataResult.success(ops.createList(out.stream()));
            }
            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T in) {
                return ops.getStream(in).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    for (T t : (Iterable<T>) stream::iterator) {
                        DataResult<A> r = element.parse(ops, t);
                        // Stops at the first element that fails, while DataFixerUpper reads every
                        // element and keeps the good ones as a partial result.
                        if (r.result().isEmpty()) return DataResult.error(() -> r.error().get().message());
                        out.add(r.result().get());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    default Codec<List<A>> listOf() { return list(this); }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S v) { return self.encodeStart(ops, from.apply(v)); }
            @SuppressWarnings("unchecked")
            public <T> DataResult<S> parse(DynamicOps<T> ops, T in) { return self.parse(ops, in).flatMap(a -> (DataResult<S>) to.apply(a)); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return comapFlatMap(a -> DataResult.success(to.apply(a)), from);
    }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this, false, null); }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.field(name, this, true, null).xmap(Optional::ofNullable, o -> o.orElse(null));
    }
}
