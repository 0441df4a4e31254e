// Stand-in for the host (Minecraft 1.20.1 / Forge 47): ResourceManager; the class path is the one pack (assets/ for the client).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Serves one pack made from every class path copy of the root folder. A lookup takes the class
 * loader's first match. A listing merges file and jar roots into a map sorted by path, then
 * namespace, where a later root replaces an equal id. Unlike the game, which logs and skips a file
 * whose name is not a valid id, this stub throws on such a file, and read failures surface as
 * unchecked exceptions.
 */
public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation location);

    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);

    /** Stand-in: the resources of the class path under assets/ (client) or data/ (server). */
    static ResourceManager classpath(String root) {
        ClassLoader loader = ResourceManager.class.getClassLoader();
        return new ResourceManager() {
            @Override
            public Optional<Resource> m_213713_(ResourceLocation location) {
                URL url = loader.getResource(root + "/" + location.m_135827_() + "/" + location.m_135815_());
                return Optional.ofNullable(url).map(Resource::new);
            }

            @Override
            public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
                Map<ResourceLocation, Resource> found = new TreeMap<>();
                try {
                    Enumeration<URL> roots = loader.getResources(root);
                    while (roots.hasMoreElements()) {
                        URL top = roots.nextElement();
                        if (top.getProtocol().equals("file")) fromDirectory(Path.of(top.toURI()), path, filter, found);
                        else if (top.getProtocol().equals("jar")) fromJar(top, path, filter, found);
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                } catch (URISyntaxException e) {
                    throw new IllegalStateException(e);
                }
                return found;
            }

            private void fromDirectory(Path top, String path, Predicate<ResourceLocation> filter,
                                       Map<ResourceLocation, Resource> found) throws IOException {
                try (Stream<Path> namespaces = Files.list(top)) {
                    for (Path ns : namespaces.toList()) {
                        Path start = ns.resolve(path);
                        if (!Files.isDirectory(start)) continue;
                        try (Stream<Path> files = Files.walk(start)) {
                            for (Path file : files.filter(Files::isRegularFile).toList()) {
                                String rel = path + "/" + start.relativize(file).toString().replace('\\', '/');
                                ResourceLocation id = new ResourceLocation(ns.getFileName().toString(), rel);
                                if (filter.test(id)) found.put(id, new Resource(file.toUri().toURL()));
                            }
                        }
                    }
                }
            }

            private void fromJar(URL top, String path, Predicate<ResourceLocation> filter,
                                 Map<ResourceLocation, Resource> found) throws IOException {
                JarURLConnection connection = (JarURLConnection) top.openConnection();
                try (JarFile jar = new JarFile(connection.getJarFileURL().getPath())) {
                    for (JarEntry entry : jar.stream().toList()) {
                        String[] parts = entry.getName().split("/", 3);
                        if (entry.isDirectory() || parts.length < 3 || !parts[0].equals(root)
                                || !parts[2].startsWith(path + "/")) continue;
                        ResourceLocation id = new ResourceLocation(parts[1], parts[2]);
                        if (filter.test(id)) found.put(id, new Resource(loader.getResource(entry.getName())));
                    }
                }
            }
        };
    }
}
