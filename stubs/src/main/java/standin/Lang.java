// Our own: the en_us translation table, read once from every assets/<namespace>/lang/en_us.json on the class path.
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;

public final class Lang {
    /**
     * Only en_us files are read; Minecraft's client layers the selected language over en_us, which
     * has no counterpart here.
     */
    private static final List<String> KNOWN = List.of("minecraft", "pneumatictrident", "gearworkcrossbow", "gearworkarsenal", "create");
    private static final Pattern JAR_ENTRY = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private Lang() {
    }

    /** The translation of key, or null when no lang file has it. */
    public static String get(String key) {
        return Table.MAP.get(key);
    }

    /** The translation of key with its arguments put in (%s, %d, %1$s; %% is a percent sign), or the key itself. */
    public static String translate(String key, Object[] args) {
        String template = get(key);
        if (template == null) return key;
        StringBuilder out = new StringBuilder();
        Matcher m = ARG.matcher(template);
        int last = 0;
        int next = 0;
        while (m.find()) {
            out.append(template, last, m.start());
            String type = m.group(2);
            if (type.equals("%")) {
                out.append('%');
            } else if (type.equals("s") || type.equals("d")) {
                // %d is filled the same as %s here; Minecraft's translatable text accepts only %s
                // and %%, showing the raw template for any other specifier.
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (index < 0 || index >= args.length) return template;
                Object arg = args[index];
                out.append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
            } else {
                return template;
            }
            last = m.end();
        }
        return out.append(template.substring(last)).toString();
    }

    private static final class Table {
        static final Map<String, String> MAP = load();
    }

    private static Map<String, String> load() {
        ClassLoader loader = Lang.class.getClassLoader();
        Set<String> files = new LinkedHashSet<>();
        try {
            for (String ns : KNOWN)
                for (URL u : Collections.list(loader.getResources("assets/" + ns + "/lang/en_us.json"))) files.add(u.toString());
            for (URL u : Collections.list(loader.getResources("assets"))) {
                if (u.getProtocol().equals("file")) {
                    try (Stream<Path> dirs = Files.list(Path.of(u.toURI()))) {
                        dirs.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).forEach(f -> files.add(f.toUri().toString()));
                    }
                } else if (u.getProtocol().equals("jar")) {
                    JarURLConnection c = (JarURLConnection) u.openConnection();
                    c.setUseCaches(false);
                    try (JarFile jar = c.getJarFile()) {
                        for (JarEntry e : Collections.list(jar.entries()))
                            if (JAR_ENTRY.matcher(e.getName()).matches()) files.add("jar:" + c.getJarFileURL() + "!/" + e.getName());
                    }
                }
            }
            Map<String, String> map = new HashMap<>();
            for (String f : files) {
                try (Reader r = new InputStreamReader(URI.create(f).toURL().openStream(), StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet())
                        map.put(e.getKey(), e.getValue().getAsString());
                }
            }
            return map;
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot read the lang files", e);
        }
    }
}
