// Stand-in for the host (Minecraft 1.20.1 / Forge 47): SimpleJsonResourceReloadListener, reading <namespace>/<directory>/**.json.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    @Override
    protected Map<ResourceLocation, JsonElement> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> read = new HashMap<>();
        manager.m_214159_(directory, id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(),
                    path.substring(directory.length() + 1, path.length() - ".json".length()));
            // An unreadable file is dropped silently here, whereas the game logs an error naming
            // the file before skipping it.
            try (Reader reader = resource.m_215508_()) {
                read.put(id, gson.fromJson(reader, JsonElement.class));
            } catch (IOException | JsonParseException | IllegalArgumentException unreadable) {
                // As the game does, an unreadable file is skipped.
            }
        });
        return read;
    }
}
