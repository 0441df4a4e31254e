// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Forge's tick events (game bus), START and END of a tick.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    public enum Phase {
        START, END
    }

    public final Phase phase;

    public TickEvent(Phase phase) {
        this.phase = phase;
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }
}
