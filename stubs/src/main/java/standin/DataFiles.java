// Our own: the data files on the class path (data/... in directories and jars), as the server's data packs would give them.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class DataFiles {
    private DataFiles() {
    }

    /** Hands each JSON file whose path matches pattern to action, with its matched path; where two have one path, the first on the class path. */
    public static void forEach(Pattern pattern, BiConsumer<Matcher, JsonObject> action) {
        Set<String> seen = new HashSet<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = DataFiles.class.getClassLoader();
        try {
            for (URL root : Collections.list(loader.getResources("data"))) {
                if (root.getProtocol().equals("file")) {
                    Path base = Path.of(root.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(base.resolve("data"))) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            String name = base.relativize(file).toString().replace('\\', '/');
                            if (Files.isRegularFile(file)) read(pattern, action, seen, name, Files.newInputStream(file));
                        }
                    }
                } else if (root.openConnection() instanceof JarURLConnection connection) {
                    JarFile jar = connection.getJarFile();
                    for (JarEntry entry : Collections.list(jar.entries()))
                        if (!entry.isDirectory()) read(pattern, action, seen, entry.getName(), jar.getInputStream(entry));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read the data files", e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void read(Pattern pattern, BiConsumer<Matcher, JsonObject> action, Set<String> seen, String name, InputStream in) throws IOException {
        try (in) {
            Matcher m = pattern.matcher(name);
            // A path is marked seen only once it matches, and a later match with the same path is
            // skipped unread, so the first class-path root wins, where a server's pack stack lets
            // the higher pack override.
            if (!m.matches() || !seen.add(name)) return;
            action.accept(m, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }
}
