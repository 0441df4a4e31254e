// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's event bus implementation.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCancelled, Class<?> eventType,
            Class<?> generic, Consumer<Event> consumer) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private synchronized void add(EventPriority priority, boolean receiveCancelled, Class<?> eventType,
            Class<?> generic, Consumer<?> consumer) {
        listeners.add(new Listener(priority, receiveCancelled, eventType, generic, (Consumer<Event>) consumer));
        // stable sort: registration order kept within one priority
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
            Consumer<T> consumer) {
        // Unlike Forge's bus, which throws IllegalArgumentException when addListener is given a
        // GenericEvent type, this stub accepts it and stores no generic filter, so such a listener
        // gets the event for every generic type.
        add(priority, receiveCancelled, eventType, null, consumer);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter,
            EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(priority, receiveCancelled, eventType, genericClassFilter, consumer);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener l : snapshot) {
            if (!l.eventType().isInstance(event)) continue;
            if (l.generic() != null
                    && !(event instanceof GenericEvent<?> g && g.getGenericType() == l.generic())) continue;
            if (event.isCanceled() && !l.receiveCancelled()) continue;
            l.consumer().accept(event);
        }
        return event.isCanceled();
    }
}
