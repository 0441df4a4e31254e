// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's RegisterClientReloadListenersEvent.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterClientReloadListenersEvent extends Event implements IModBusEvent {
    private final List<PreparableReloadListener> listeners;

    /** Stand-in: the listeners land in the list given, for the host to run on each reload. */
    public RegisterClientReloadListenersEvent(List<PreparableReloadListener> listeners) {
        this.listeners = listeners;
    }

    public void registerReloadListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }
}
