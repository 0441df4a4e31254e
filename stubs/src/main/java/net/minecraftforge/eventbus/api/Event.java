// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's event base class.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Event not cancelable: " + getClass().getName());
        canceled = cancel;
    }
}
