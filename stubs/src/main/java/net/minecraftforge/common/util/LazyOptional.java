// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's LazyOptional (lazily resolved, invalidatable).
package net.minecraftforge.common.util;

import java.util.NoSuchElementException;
import java.util.Optional;

import javax.annotation.Nullable;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;
    private T resolved;
    /**
     * Nothing in this stub ever sets this to false, because it has no invalidate(). Forge's
     * LazyOptional.invalidate() clears it and then runs the registered listeners.
     */
    private boolean isValid = true;

    private LazyOptional(@Nullable NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(@Nullable NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        return EMPTY.cast();
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    @Nullable
    private T getValue() {
        if (!isValid || supplier == null) return null;
        if (resolved == null) {
            resolved = supplier.get();
            if (resolved == null) throw new IllegalStateException("Supplier should not return null value");
        }
        return resolved;
    }

    public boolean isPresent() {
        return supplier != null && isValid;
    }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        T val = getValue();
        if (val != null) consumer.accept(val);
    }

    public <U> Optional<U> map(NonNullFunction<? super T, ? extends U> mapper) {
        return isPresent() ? Optional.ofNullable(mapper.apply(getValue())) : Optional.empty();
    }

    public Optional<T> resolve() {
        return isPresent() ? Optional.of(getValue()) : Optional.empty();
    }

    public T orElse(T other) {
        T val = getValue();
        return val != null ? val : other;
    }

    public T orElseThrow() {
        T val = getValue();
        if (val == null) throw new NoSuchElementException("No value present");
        return val;
    }
}
