// Stand-in for NeoForge's mod loader: applies the mods' mixins with the real Mixin and constructs each @Mod class.
package stubs.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Defines the Minecraft, NeoForge, Brigadier and CodX stand-ins and the mods' own classes itself, passing
 * each through the Mixin transformer; everything else comes from the parent class loader.
 */
public final class ModLoader extends ClassLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Map<String, String> VERSIONS = new HashMap<>();
    static IMixinTransformer transformer;

    private ModLoader(ClassLoader parent) {
        super("mods", parent);
    }

    /** The version that META-INF/neoforge.mods.toml gives the mod. */
    public static String modVersion(String modId) {
        return VERSIONS.get(modId);
    }

    /**
     * Loads the mods as the game does on the given side: Mixin is booted on the first call (its side is
     * fixed from then on), then the @Mod classes are constructed and, on a client, client commands are
     * registered as when joining a world.
     */
    public static synchronized ClassLoader boot(boolean client) throws Exception {
        String toml = new String(ModLoader.class.getClassLoader().getResourceAsStream(MODS_TOML).readAllBytes(),
                StandardCharsets.UTF_8);
        // Only a version line right after its modId line is read, whereas NeoForge parses the
        // whole TOML, where these keys may come in any order.
        Matcher mod = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"\\s*\\n\\s*version\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        while (mod.find()) VERSIONS.put(mod.group(1), mod.group(2));
        if (transformer == null) {
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(client ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
            Matcher mixins = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(toml);
            while (mixins.find()) Mixins.addConfiguration(mixins.group(1));
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        }
        ModLoader loader = new ModLoader(ModLoader.class.getClassLoader());
        Field dist = loader.loadClass("net.neoforged.fml.loading.FMLEnvironment").getDeclaredField("dist");
        dist.setAccessible(true);
        dist.set(null, Enum.valueOf(loader.loadClass("net.neoforged.api.distmarker.Dist").asSubclass(Enum.class),
                client ? "CLIENT" : "DEDICATED_SERVER"));
        // All mods share this one bus, whereas NeoForge gives each mod its own.
        IEventBus modEventBus = BusBuilder.builder().build();
        for (String modClass : modClasses()) {
            // Only a constructor taking just the bus is looked up; NeoForge also accepts ones
            // taking the ModContainer or Dist.
            loader.loadClass(modClass).getConstructor(IEventBus.class).newInstance(modEventBus);
        }
        if (client) loader.loadClass("net.neoforged.neoforge.client.ClientCommandHandler").getMethod("init").invoke(null);
        return loader;
    }

    /** The classes annotated with @Mod beside the mods.toml, as NeoForge finds them by scanning. */
    private static List<String> modClasses() throws IOException, URISyntaxException {
        URL toml = ModLoader.class.getClassLoader().getResource(MODS_TOML);
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<String> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        // A @Mod class is taken whatever its dist value, whereas NeoForge skips
                        // mods whose dist leaves out the running side.
                        if (descriptor.equals("Lnet/neoforged/fml/common/Mod;")) {
                            String path = root.relativize(file).toString();
                            found.add(path.substring(0, path.length() - 6).replace('/', '.').replace('\\', '.'));
                        }
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
        return found;
    }

    private static boolean definedHere(String name) {
        return name.startsWith("net.minecraft.") || name.startsWith("com.mojang.") || name.startsWith("codx.")
                || (name.startsWith("net.neoforged.") && !name.startsWith("net.neoforged.bus."));
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!definedHere(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = transformer.transformClassBytes(name, name, classBytes(name));
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            return loaded;
        }
    }

    static byte[] classBytes(String name) throws ClassNotFoundException {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
