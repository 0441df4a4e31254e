// Stand-in for the host (Minecraft 1.20.1 / Forge 47): DataFixerUpper's DynamicOps (simplified: map keys are strings).
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number n);
    T createString(String s);
    T createList(Stream<T> values);
    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Map<String, T>> getMap(T input);

    default T createByte(byte v) { return createNumeric(v); }
    default T createShort(short v) { return createNumeric(v); }
    default T createInt(int v) { return createNumeric(v); }
    default T createLong(long v) { return createNumeric(v); }
    default T createFloat(float v) { return createNumeric(v); }
    default T createDouble(double v) { return createNumeric(v); }
    default T createBoolean(boolean v) { return createByte((byte) (v ? 1 : 0)); }
    /** Rewrites a value of these ops into another ops' form. */
    @SuppressWarnings("unchecked")
    default <U> U convertTo(DynamicOps<U> out, T input) {
        // DataFixerUpper leaves convertTo to each ops; this default probes map, list, string, then
        // number, in that order, and input that none of them reads becomes out.empty().
        if (out == this) return (U) input;
        DataResult<Map<String, T>> map = getMap(input);
        if (map.result().isPresent()) {
            Map<String, U> converted = new java.util.LinkedHashMap<>();
            map.result().get().forEach((k, v) -> converted.put(k, convertTo(out, v)));
            return out.createMap(converted);
        }
        DataResult<Stream<T>> list = getStream(input);
        if (list.result().isPresent()) return out.createList(list.result().get().map(v -> convertTo(out, v)));
        DataResult<String> string = getStringValue(input);
        if (string.result().isPresent()) return out.createString(string.result().get());
        DataResult<Number> number = getNumberValue(input);
        return number.result().isPresent() ? out.createNumeric(number.result().get()) : out.empty();
    }

    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }
}
