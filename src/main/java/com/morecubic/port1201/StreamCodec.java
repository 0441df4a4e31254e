/*
 * Pairs a write and a read of one value over a buffer. of adapts two functions into a codec, and
 * composite chains three field codecs and a constructor into one.
 */
package com.morecubic.port1201;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** Écrit et relit une valeur dans un tampon réseau. */
public interface StreamCodec<B, V> {
    V decode(B tampon);

    void encode(B tampon, V valeur);

    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> ecrire, Function<B, V> lire) {
        return new StreamCodec<>() {
            @Override
            public V decode(B tampon) {
                // Both methods simply forward to the given functions, adding no checks.
                return lire.apply(tampon);
            }

            @Override
            public void encode(B tampon, V valeur) {
                ecrire.accept(tampon, valeur);
            }
        };
    }

    /** Trois champs dans l'ordre donné, puis le constructeur. */
    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> codec1, Function<C, T1> champ1,
            StreamCodec<? super B, T2> codec2, Function<C, T2> champ2,
            StreamCodec<? super B, T3> codec3, Function<C, T3> champ3,
            Fabrique3<T1, T2, T3, C> fabrique) {
        // Fields are written in the order one, two, three, and decoding reads them back in that
        // same order; both sides of the stream must agree on it.
        return of((tampon, valeur) -> {
            codec1.encode(tampon, champ1.apply(valeur));
            codec2.encode(tampon, champ2.apply(valeur));
            codec3.encode(tampon, champ3.apply(valeur));
        }, tampon -> fabrique.apply(codec1.decode(tampon), codec2.decode(tampon), codec3.decode(tampon)));
    }

    @FunctionalInterface
    interface Fabrique3<T1, T2, T3, R> {
        /**
         * Receives the three decoded fields in codec order and builds the value.
         */
        R apply(T1 a, T2 b, T3 c);
    }
}
