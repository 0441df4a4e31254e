// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the client Options read by the code.
package net.minecraft.client;

public class Options {
    public boolean f_92126_ = true;
}
