package com.morecubic.port1201;

/** La fin d'un tic du client (TickEvent.ClientTickEvent, phase END, de Forge). */
public abstract class ClientTickEvent {
    public static final class Post extends ClientTickEvent {
        Post() {
        }
    }
}
