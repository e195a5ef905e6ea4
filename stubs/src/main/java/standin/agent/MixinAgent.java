// Stand-in for the loader's mixin launch: a Java agent applying every [[mixins]] config of the neoforge.mods.toml files.
package standin.agent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final Pattern CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"\\s*(#.*)?");
    private static final List<String> SKIPPED = List.of("java/", "javax/", "jdk/", "sun/", "com/sun/",
        "org/spongepowered/", "org/objectweb/asm/", "com/google/common/", "com/google/gson/", "standin/agent/");

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        PrintStream err = System.err;
        System.setProperty("mixin.service", AgentService.class.getName());
        System.setProperty("mixin.bootstrapService", AgentService.Bootstrap.class.getName());
        MixinBootstrap.init();
        // The side is always client here, whereas a loader sets it from the distribution it runs.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : configs()) {
            if (ClassLoader.getSystemResource(config) == null) throw new IllegalStateException("Mixin config not found: " + config);
            Mixins.addConfiguration(config);
        }
        AgentService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer mixins = AgentService.factory.createTransformer();
        ClassLoader app = ClassLoader.getSystemClassLoader();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader != app || redefined != null || name == null || SKIPPED.stream().anyMatch(name::startsWith)) {
                    return null;
                }
                try {
                    String dotted = name.replace('/', '.');
                    byte[] out = mixins.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM would drop this silently: report it and end the run.
                    err.println("Mixin agent: transforming " + name + " failed");
                    t.printStackTrace(err);
                    err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    /** The [[mixins]] configs of every META-INF/neoforge.mods.toml on the class path. */
    private static List<String> configs() throws Exception {
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
                String table = "";
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    line = line.strip();
                    // Unlike a TOML parser, this reads only a config = "..." line in double quotes
                    // below a header line that is exactly [[mixins]]; single-quoted values or an
                    // inline array of tables are skipped.
                    if (line.startsWith("[")) {
                        table = line;
                    } else if (table.equals("[[mixins]]")) {
                        Matcher m = CONFIG.matcher(line);
                        if (m.matches()) configs.add(m.group(1));
                    }
                }
            }
        }
        return configs;
    }
}
