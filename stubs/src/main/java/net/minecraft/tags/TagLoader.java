// Stand-in for the host (Minecraft 1.20.1 / Forge 47): tag membership, read from data/<ns>/tags/<folder>/<path>.json on the classpath.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/**
 * Answers membership straight from the JSON files and caches each answer for as long as the class
 * lives. Unlike the game, entries are never checked against a registry, and "required": false is
 * ignored. A missing nested tag counts as empty rather than failing the tag, and a cycle yields a
 * partial set rather than an error.
 */
public final class TagLoader {
    private static final Map<String, Set<ResourceLocation>> CACHE = new ConcurrentHashMap<>();

    /** Stand-in: whether the entry {@code id} is in {@code tag} (nested #tags followed). */
    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return entries(folder(tag.f_203867_().m_135782_()), tag.f_203868_()).contains(id);
    }

    /** The tag folder of a registry: blocks, items, fluids, entity_types, or the registry path (worldgen/biome). */
    private static String folder(ResourceLocation registry) {
        String path = registry.m_135815_();
        return switch (path) {
            case "block", "item", "fluid", "entity_type", "game_event" -> path + "s";
            default -> registry.m_135827_().equals("minecraft") ? path : registry.m_135827_() + "/" + path;
        };
    }

    private static Set<ResourceLocation> entries(String folder, ResourceLocation tag) {
        String key = folder + "|" + tag;
        Set<ResourceLocation> cached = CACHE.get(key);
        if (cached != null) return cached;
        CACHE.put(key, Collections.emptySet());   // guards against cycles
        Set<ResourceLocation> out = new HashSet<>();
        String file = "data/" + tag.m_135827_() + "/tags/" + folder + "/" + tag.m_135815_() + ".json";
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = TagLoader.class.getClassLoader();
            for (Enumeration<URL> urls = loader.getResources(file); urls.hasMoreElements(); ) {
                try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        String value = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (value.startsWith("#")) out.addAll(entries(folder, new ResourceLocation(value.substring(1))));
                        else out.add(new ResourceLocation(value));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read tag " + file, e);
        }
        Set<ResourceLocation> result = Collections.unmodifiableSet(out);
        CACHE.put(key, result);
        return result;
    }
}
