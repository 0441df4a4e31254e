// Stand-in for the host (Minecraft 1.20.1 / Forge 47): DataFixerUpper's RecordCodecBuilder (records from named fields).
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> built = builder.apply(new Instance<>());
        return built.codec.codec();
    }

    public interface F3<A, B, C, R> { R apply(A a, B b, C c); }

    public static final class Instance<O> {
        /**
         * Only three-field groups exist here, while DataFixerUpper has group overloads for one to
         * sixteen fields.
         */
        public <A, B, C> P<O> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P<>(List.of(a, b, c));
        }
    }

    /** The grouped fields (Products.P1..P4 in DataFixerUpper). */
    public static final class P<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;
        P(List<RecordCodecBuilder<O, ?>> fields) { this.fields = fields; }

        @SuppressWarnings("unchecked")
        public <A, B, C, R> RecordCodecBuilder<O, R> apply(Instance<O> i, F3<A, B, C, R> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2]));
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private <R> RecordCodecBuilder<O, R> build(Function<Object[], R> make) {
            MapCodec<R> codec = new MapCodec<>() {
                public <T> DataResult<R> decode(DynamicOps<T> ops, Map<String, T> in) {
                    Object[] values = new Object[fields.size()];
                    for (int k = 0; k < values.length; k++) {
                        DataResult<?> r = fields.get(k).codec.decode(ops, in);
                        // Returns on the first failing field with its message alone, while
                        // DataFixerUpper decodes every field and joins all the error messages.
                        if (r.error().isPresent()) return DataResult.error(() -> r.error().get().message());
                        values[k] = r.result().orElse(null);
                    }
                    return DataResult.success(make.apply(values));
                }
                public <T> DataResult<Map<String, T>> encode(R value, DynamicOps<T> ops, Map<String, T> out) {
                    for (RecordCodecBuilder field : fields) {
                        DataResult<Map<String, T>> r = field.codec.encode(field.getter.apply(value), ops, out);
                        if (r.error().isPresent()) return r;
                    }
                    return DataResult.success(out);
                }
            };
            return new RecordCodecBuilder<>(o -> (R) o, codec);
        }
    }
}
