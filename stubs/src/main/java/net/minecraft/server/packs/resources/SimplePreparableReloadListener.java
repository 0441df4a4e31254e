// Stand-in for the host (Minecraft 1.20.1 / Forge 47): SimplePreparableReloadListener (prepare, then apply).
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Prepare and apply share one profiler here, while the game passes two.
 */
public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    @Override
    public final void reload(ResourceManager manager) {
        ProfilerFiller profiler = new ProfilerFiller() {
        };
        m_5787_(m_5944_(manager, profiler), manager, profiler);
    }

    protected abstract T m_5944_(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void m_5787_(T prepared, ResourceManager manager, ProfilerFiller profiler);
}
