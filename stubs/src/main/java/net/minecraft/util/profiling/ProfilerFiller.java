// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the profiler (the stand-in profiles nothing).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
