/*
 * Keeps per-chunk values in a Forge capability. brancher declares the capability type on the mod
 * bus, attacher gives every new LevelChunk a fresh Donnees, and getData and setData reach that
 * Donnees through CAPACITE. Donnees holds decoded values in a map keyed by AttachmentType, and it
 * keeps loaded NBT raw until a type is first read. That means decoding needs the type's id and
 * codec only at read time. A save writes the raw leftovers plus every mapped value whose type has
 * a codec.
 */
package com.morecubic.port1201;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Les données attachées aux chunks. Chaque LevelChunk porte une capacité de Forge qui les garde et
 * qui se sauve et se recharge avec lui ; une donnée jamais posée vaut sa valeur par défaut.
 */
public final class Attaches {
    /**
     * The token for Donnees; getCapability answers only when given this exact object.
     */
    static final Capability<Donnees> CAPACITE = CapabilityManager.get(new CapabilityToken<>() {});
    /**
     * The name under which each chunk's Donnees is attached, and so the key of its entry in the
     * chunk's saved capabilities.
     */
    private static final ResourceLocation CLE = new ResourceLocation("port1201", "attaches");

    private Attaches() {
    }

    /**
     * The first read of a type decodes its stored NBT or falls back to the default, and the result
     * then stays in the map for later reads.
     */
    public static <T> T getData(LevelChunk chunk, Supplier<AttachmentType<T>> type) {
        return donnees(chunk).lire(type.get());
    }

    /**
     * This replaces any earlier value. Any raw NBT under the same id is left in place, but
     * serializeNBT writes this value over it.
     */
    public static <T> void setData(LevelChunk chunk, Supplier<AttachmentType<T>> type, T valeur) {
        donnees(chunk).valeurs.put(type.get(), valeur);
        chunk.m_8092_(true);
    }

    /**
     * Throws IllegalStateException when the chunk has no Donnees attached.
     */
    private static Donnees donnees(LevelChunk chunk) {
        return chunk.getCapability(CAPACITE).resolve()
                .orElseThrow(() -> new IllegalStateException("Chunk sans données attachées"));
    }

    /** Déclare la capacité à Forge, sur le bus du mod. */
    static void brancher(IEventBus bus) {
        // Registering Donnees on RegisterCapabilitiesEvent is what lets CapabilityManager fill
        // CAPACITE.
        bus.addListener(EventPriority.NORMAL, false,
                net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent.class,
                e -> e.register(Donnees.class));
    }

    /** Donne ses données à chaque chunk que Forge crée. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void attacher() {
        // The raw double cast gives addGenericListener the event class it needs for a generic
        // event. Each chunk gets its own new Donnees, so chunks never share a map.
        MinecraftForge.EVENT_BUS.addGenericListener(LevelChunk.class, EventPriority.NORMAL, false,
                (Class<AttachCapabilitiesEvent<LevelChunk>>) (Class) AttachCapabilitiesEvent.class,
                e -> e.addCapability(CLE, new Donnees()));
    }

    /** Les données d'un chunk ; celles qu'on n'a pas encore lues restent en NBT. */
    static final class Donnees implements ICapabilitySerializable<CompoundTag> {
        /**
         * Values already decoded or set, keyed by type instance.
         */
        private final Map<AttachmentType<?>, Object> valeurs = new HashMap<>();
        /**
         * Entries from the last load that no read has decoded yet, keyed by type id.
         */
        private final CompoundTag bruts = new CompoundTag();
        /**
         * A single LazyOptional is built once and returned for every capability query.
         */
        private final LazyOptional<Donnees> moi = LazyOptional.of(() -> this);

        @SuppressWarnings("unchecked")
        <T> T lire(AttachmentType<T> type) {
            // computeIfAbsent runs only once per type. The raw entry is removed even when decoding
            // fails, so bad data gives way to the default. A type without a codec always starts
            // from its default.
            return (T) valeurs.computeIfAbsent(type, t -> {
                String cle = type.id.toString();
                if (type.codec != null && bruts.m_128441_(cle)) {
                    T lu = type.codec.parse(NbtOps.f_128958_, bruts.m_128423_(cle)).result().orElse(null);
                    bruts.m_128473_(cle);
                    if (lu != null) return lu;
                }
                return type.defaut.get();
            });
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> capacite, @Nullable Direction cote) {
            // Any side, including null, gets the same data; any other capability is answered with
            // empty.
            return capacite == CAPACITE ? moi.cast() : LazyOptional.empty();
        }

        @Override
        @SuppressWarnings("unchecked")
        public CompoundTag serializeNBT() {
            // Starting from a copy of the raw leftovers keeps entries for types never read in this
            // session. Values whose encoding fails are skipped, and any raw entry with the same id
            // stays.
            CompoundTag tag = bruts.m_6426_();
            valeurs.forEach((type, valeur) -> {
                if (type.codec == null) return;
                ((AttachmentType<Object>) type).codec.encodeStart(NbtOps.f_128958_, valeur).result()
                        .ifPresent(t -> tag.m_128365_(type.id.toString(), t));
            });
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            // Incoming entries are merged into the raw store. Nothing is decoded here; each type
            // waits for its first lire.
            valeurs.clear();
            for (String cle : tag.m_128431_()) bruts.m_128365_(cle, tag.m_128423_(cle));
        }
    }
}
