// Stand-in for the host (Minecraft 1.20.1 / Forge 47): FML's lifecycle event with enqueueWork.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class ParallelDispatchEvent extends Event implements IModBusEvent {
    /** The host is single-threaded: queued work runs at once, on the main thread. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
