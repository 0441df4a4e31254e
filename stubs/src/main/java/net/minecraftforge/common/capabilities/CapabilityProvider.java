// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's base of objects carrying attached capabilities.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    /** Attached providers in order, keyed by name ("Parent" for the object's own provider). */
    private final Map<String, ICapabilityProvider> caps = new LinkedHashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    protected final void gatherCapabilities() {
        gatherCapabilities((ICapabilityProvider) null);
    }

    /** Posts AttachCapabilitiesEvent<B> on the game bus; parent (e.g. an item's own provider) is asked first. */
    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities(@Nullable ICapabilityProvider parent) {
        caps.clear();
        listeners.clear();
        if (parent != null) caps.put("Parent", parent);
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : event.getCapabilities().entrySet())
            caps.put(e.getKey().toString(), e.getValue());
        listeners.addAll(event.getListeners());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider provider : caps.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    /** Saves every serializable provider under its key (public in the stand-in so the host can save chunks). */
    @SuppressWarnings("unchecked")
    public final CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, ICapabilityProvider> e : caps.entrySet())
            if (e.getValue() instanceof INBTSerializable<?> s) {
                Tag saved = ((INBTSerializable<Tag>) s).serializeNBT();
                if (saved != null) tag.m_128365_(e.getKey(), saved);
            }
        return tag;
    }

    @SuppressWarnings("unchecked")
    public final void deserializeCaps(CompoundTag tag) {
        for (Map.Entry<String, ICapabilityProvider> e : caps.entrySet())
            if (e.getValue() instanceof INBTSerializable<?> s && tag.m_128441_(e.getKey()))
                ((INBTSerializable<Tag>) s).deserializeNBT(tag.m_128423_(e.getKey()));
    }

    public void invalidateCaps() {
        valid = false;
        // The listener list in this stub is never filled, because its AttachCapabilitiesEvent has
        // no way to add to it, so this runs nothing. In Forge, this runs the invalidation
        // listeners that mods attached.
        listeners.forEach(Runnable::run);
    }

    public void reviveCaps() {
        valid = true;
    }
}
