package com.morecubic.port1201;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Les composants d'une pile, gardés dans son étiquette sous l'id du composant, encodés par son
 * codec ; un objet peut donner une valeur par défaut à un composant.
 */
public final class Composants {
    private static final Map<Item, Map<DataComponentType<?>, Object>> DEFAUTS = new HashMap<>();

    private Composants() {
    }

    /** La valeur d'un composant absent des piles de cet objet. */
    public static <T> void defaut(Item objet, DataComponentType<T> type, T valeur) {
        DEFAUTS.computeIfAbsent(objet, o -> new HashMap<>()).put(type, valeur);
    }

    /** La valeur du composant ; à défaut celle de l'objet ; sinon null. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> T get(ItemStack pile, DataComponentType<T> type) {
        CompoundTag tag = pile.m_41783_();
        String cle = type.id.toString();
        if (tag != null && tag.m_128441_(cle)) {
            T lu = type.codec.parse(NbtOps.f_128958_, tag.m_128423_(cle)).result().orElse(null);
            if (lu != null) return lu;
        }
        return (T) DEFAUTS.getOrDefault(pile.m_41720_(), Map.of()).get(type);
    }

    public static <T> T getOrDefault(ItemStack pile, DataComponentType<T> type, T sinon) {
        T valeur = get(pile, type);
        return valeur != null ? valeur : sinon;
    }

    /** Pose la valeur ; null retire le composant. */
    public static <T> void set(ItemStack pile, DataComponentType<T> type, @Nullable T valeur) {
        String cle = type.id.toString();
        if (valeur == null) {
            CompoundTag tag = pile.m_41783_();
            if (tag == null) return;
            tag.m_128473_(cle);
            // An empty tag would keep the stack from stacking with a fresh one.
            if (tag.m_128456_()) pile.m_41751_(null);
            return;
        }
        pile.m_41784_().m_128365_(cle, type.codec.encodeStart(NbtOps.f_128958_, valeur).result()
                .orElseThrow(() -> new IllegalArgumentException("Composant " + cle + " impossible à encoder")));
    }
}
