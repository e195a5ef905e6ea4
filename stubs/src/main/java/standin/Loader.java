// Stand-in for the NeoForge loader: finds the mod by its neoforge.mods.toml, constructs its @Mod class with a mod
// event bus and a ModContainer, registers its @EventBusSubscriber classes, starts a server with one overworld,
// builds the creative tabs, posts the payload, game-test and client registration events. Both sides run in one JVM.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class Loader {
    /** Items of the mods the mod expects beside it (Create, and the creatorsword enchantment mod's templates). */
    private static final String[] OTHER_ITEMS = {"create:copper_backtank", "create:netherite_backtank", "create:brass_sheet",
            "create:iron_sheet", "create:sturdy_sheet", "create:andesite_alloy", "create:cogwheel", "create:flywheel",
            "create:precision_mechanism", "create:weighted_ejector", "create:factory_gauge", "create:encased_fan",
            "creatorsword:trial_smithing_template", "creatorsword:crimson_afterglow_smithing_template"};
    private static Loader instance;

    public final String modId;
    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container;
    public final Object mod;
    public final MinecraftServer server;
    public final ServerLevel level;
    /** The annotated classes found among the mod's classes, by annotation descriptor. */
    public final Map<String, List<String>> annotated = new LinkedHashMap<>();
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new LinkedHashMap<>();
    public final List<Class<?>> gameTests = new ArrayList<>();

    /** Loads the mod once per JVM; later calls return the same loaded mod. */
    public static synchronized Loader load() {
        if (instance == null) instance = new Loader();
        return instance;
    }

    private Loader() {
        try {
            URL toml = ClassLoader.getSystemResource("META-INF/neoforge.mods.toml");
            String text;
            try (InputStream in = toml.openStream()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
            // Only the first modId in the file is read, by a regex rather than a TOML parser, so
            // one mod loads where FML loads every [[mods]] entry.
            Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
            if (!id.find()) throw new IllegalStateException("No modId in " + toml);
            modId = id.group(1);
            scan(toml);
            ModList.get().add(modId);
            Registry<Item> items = BuiltInRegistries.ITEM;
            java.util.Objects.requireNonNull(Items.AIR, "the vanilla items come first");
            for (String other : OTHER_ITEMS)
                Registry.register(items, ResourceLocation.parse(other), new Item(new Item.Properties().stacksTo(other.contains("backtank") ? 1 : 64)));
            container = new ModContainer(modId, modBus);
            for (String name : annotated.getOrDefault("Lnet/neoforged/fml/common/EventBusSubscriber;MOD", List.of()))
                modBus.register(Class.forName(name));
            for (String name : annotated.getOrDefault("Lnet/neoforged/fml/common/EventBusSubscriber;GAME", List.of()))
                NeoForge.EVENT_BUS.register(Class.forName(name));
            String modClass = annotated.get("Lnet/neoforged/fml/common/Mod;").getFirst();
            // The @Mod class needs a public constructor taking exactly (IEventBus, ModContainer);
            // FML also accepts other combinations of its allowed arguments, such as Dist, or none.
            mod = Class.forName(modClass).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            server = new MinecraftServer();
            level = server.overworld();
            // Each tab is built once, with operator-only items shown, and kept as a snapshot; the
            // game rebuilds tab contents on the client when permissions or features change.
            for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
                var key = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).orElseThrow();
                var parameters = new CreativeModeTab.ItemDisplayParameters(true, server.registryAccess());
                tab.buildContents(parameters);
                modBus.post(new net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent(tab, key, parameters));
                tabs.put(key, List.copyOf(tab.getDisplayItems()));
            }
            modBus.post(new RegisterPayloadHandlersEvent());
            gameTests.addAll(modBus.post(new RegisterGameTestsEvent()).getGameTestHolders());
            // The client side, in the same JVM.
            FMLClientSetupEvent setup = modBus.post(new FMLClientSetupEvent());
            // The queued setup work runs right after the event on this thread, not deferred as in
            // FML's parallel loading.
            setup.runEnqueuedWork();
            Minecraft mc = Minecraft.getInstance();
            mc.joinLevel(server.registryAccess(), server.getRecipeManager());
            modBus.post(new EntityRenderersEvent.RegisterRenderers(mc.getEntityRenderDispatcher()));
            modBus.post(new EntityRenderersEvent.AddLayers(mc.getEntityRenderDispatcher()));
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Loading the mod failed", e);
        }
    }

    /** Reads the annotations of every class beside the mods.toml from its bytes, as FML's scan does, loading none. */
    private void scan(URL toml) throws IOException {
        List<byte[]> classes = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                for (var entries = jar.entries(); entries.hasMoreElements(); ) {
                    var entry = entries.nextElement();
                    if (entry.getName().endsWith(".class")) try (InputStream in = jar.getInputStream(entry)) { classes.add(in.readAllBytes()); }
                }
            }
        } else {
            Path root;
            try { root = Path.of(toml.toURI()).getParent().getParent(); } catch (java.net.URISyntaxException e) { throw new IOException(e); }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) classes.add(Files.readAllBytes(file));
            }
        }
        for (byte[] bytes : classes) {
            ClassReader reader = new ClassReader(bytes);
            String name = reader.getClassName().replace('/', '.');
            reader.accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
                        annotated.computeIfAbsent(descriptor, d -> new ArrayList<>()).add(name);
                        return null;
                    }
                    // The bus defaults to GAME, as in NeoForge.
                    String[] bus = {"GAME"};
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        // Only the bus attribute is read; the Dist and modid filters NeoForge
                        // applies are ignored, so client-only subscribers are registered too.
                        @Override public void visitEnum(String field, String type, String value) { if (field.equals("bus")) bus[0] = value; }
                        @Override public void visitEnd() { annotated.computeIfAbsent(descriptor + bus[0], d -> new ArrayList<>()).add(name); }
                    };
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }
    }
}
