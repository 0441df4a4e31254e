// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the language table, read from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Language {
    private static volatile Language instance;
    private final Map<String, String> table;

    protected Language(Map<String, String> table) { this.table = table; }

    /** getInstance */
    public static Language m_128107_() {
        if (instance == null) {
            synchronized (Language.class) {
                // Loaded once, from en_us only; the game replaces this with the selected language
                // on resource reload.
                if (instance == null) instance = new Language(load());
            }
        }
        return instance;
    }

    /** getOrDefault(key) */
    public String m_118919_(String key) { return table.getOrDefault(key, key); }

    /** Stand-in: reads every assets/<ns>/lang/en_us.json that the class path holds. */
    private static Map<String, String> load() {
        Map<String, String> table = new HashMap<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = Language.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) readRoot(roots.nextElement(), table);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the lang files", e);
        }
        return table;
    }

    private static void readRoot(URL root, Map<String, String> table) throws IOException {
        if ("file".equals(root.getProtocol())) {
            java.io.File[] namespaces = new java.io.File(decode(root.getPath())).listFiles();
            if (namespaces == null) return;
            for (java.io.File ns : namespaces) {
                java.io.File f = new java.io.File(ns, "lang/en_us.json");
                if (f.isFile()) try (Reader r = new InputStreamReader(new java.io.FileInputStream(f), StandardCharsets.UTF_8)) { read(r, table); }
            }
        } else if ("jar".equals(root.getProtocol())) {
            URLConnection c = root.openConnection();
            if (!(c instanceof java.net.JarURLConnection jc)) return;
            JarFile jar = jc.getJarFile();
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                    try (Reader r = new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8)) { read(r, table); }
                }
            }
        }
    }

    private static String decode(String path) { return java.net.URLDecoder.decode(path, StandardCharsets.UTF_8); }

    private static void read(Reader reader, Map<String, String> table) {
        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
        // Values are kept as written; the game rewrites %d and %f style specifiers to %s while
        // loading.
        for (Map.Entry<String, JsonElement> e : json.entrySet()) table.put(e.getKey(), e.getValue().getAsString());
    }
}
