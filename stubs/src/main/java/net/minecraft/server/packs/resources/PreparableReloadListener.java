// Stand-in for the host (Minecraft 1.20.1 / Forge 47): PreparableReloadListener; a reload runs at once on the calling thread.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** Stand-in for the staged reload: prepare and apply, now. */
    void reload(ResourceManager manager);
}
