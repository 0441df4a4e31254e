// Stand-in for the host (Minecraft 1.20.1 / Forge 47): DataFixerUpper's DataResult (success or error message).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message;

    private DataResult(R value, Supplier<String> message) { this.value = value; this.message = message; }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    public Optional<R> result() { return message == null ? Optional.ofNullable(value) : Optional.empty(); }
    /**
     * Errors here never carry a partial value, while DataFixerUpper's errors may hold one next to
     * the message.
     */
    public Optional<PartialResult<R>> error() {
        return message == null ? Optional.empty() : Optional.of(new PartialResult<>(message.get()));
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
        return message == null ? success(f.apply(value)) : error(message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
        return message == null ? f.apply(value) : error(message);
    }

    @Override public String toString() { return message == null ? "DataResult[" + value + "]" : "DataResult.Error[" + message.get() + "]"; }

    public static final class PartialResult<R> {
        private final String message;
        PartialResult(String message) { this.message = message; }
        public String message() { return message; }
    }
}
