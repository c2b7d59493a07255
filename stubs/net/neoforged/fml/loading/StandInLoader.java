// Stand-in for FML's mod loader (the host's part) so the mod can run here.
package net.neoforged.fml.loading;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.StandInJade;

/**
 * Loads the mods found beside a META-INF/neoforge.mods.toml on the classpath, once per JVM, the
 * way FML does: builds the mod bus, constructs each @Mod class with (IEventBus, ModContainer),
 * registers the @EventBusSubscriber classes of the running side, posts RegisterEvent for each
 * static registry, and posts RegisterBrewingRecipesEvent on the game bus. The client side also
 * gets its subscribers, the particle providers and Jade's client registration.
 */
public final class StandInLoader {
    /**
     * Holds one loader per JVM; mods are constructed before any event is posted, so listeners
     * their constructors add to the mod bus receive RegisterEvent, and start adds the client part
     * only while particleEngine is still null.
     */
    private static StandInLoader instance;
    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ModContainer> containers = new ArrayList<>();
    private final List<IWailaPlugin> jadePlugins = new ArrayList<>();
    private final StandInJade jade = new StandInJade();
    private final PotionBrewing brewing;
    private ParticleEngine particleEngine;

    private StandInLoader() {
        ModList.get().setLoaded("jade", true);
        ModList.get().setLoaded("entitycoloroverlay", true);
        scanModFiles();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null) {
                construct(type, mod.value());
            }
        }
        registerSubscribers(Dist.DEDICATED_SERVER);
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(WailaPlugin.class)) {
                IWailaPlugin plugin = (IWailaPlugin) newInstance(type);
                plugin.register(jade);
                jadePlugins.add(plugin);
            }
        }
        Stream.of(BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.POTION, BuiltInRegistries.ITEM, BuiltInRegistries.PARTICLE_TYPE,
                BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB).forEach(registry -> modBus.post(new RegisterEvent(registry)));
        PotionBrewing.Builder builder = new PotionBrewing.Builder();
        NeoForge.EVENT_BUS.post(new RegisterBrewingRecipesEvent(builder));
        brewing = builder.build();
    }

    /** Starts the mods once; a later start on the client adds the client side. */
    public static synchronized StandInLoader start(Dist dist) {
        if (instance == null) {
            instance = new StandInLoader();
        }
        if (dist == Dist.CLIENT && instance.particleEngine == null) {
            instance.startClient();
        }
        return instance;
    }

    private void startClient() {
        particleEngine = new ParticleEngine(new ClientLevel());
        registerSubscribers(Dist.CLIENT);
        modBus.post(new RegisterParticleProvidersEvent(particleEngine));
        jadePlugins.forEach(plugin -> plugin.registerClient(jade));
    }

    public IEventBus modBus() {
        return modBus;
    }

    public ModContainer container(String modId) {
        return containers.stream().filter(container -> container.getModId().equals(modId)).findFirst().orElseThrow();
    }

    public PotionBrewing brewing() {
        return brewing;
    }

    public StandInJade jade() {
        return jade;
    }

    /** The client's particle engine; null until the client side has started. */
    public ParticleEngine particleEngine() {
        return particleEngine;
    }

    private void construct(Class<?> type, String modId) {
        ModContainer container = new ModContainer(modId);
        containers.add(container);
        try {
            Constructor<?> constructor = type.getConstructor(IEventBus.class, ModContainer.class);
            constructor.newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modId, e);
        }
    }

    /** Subscribers listed for this side and not already registered for the other. */
    private void registerSubscribers(Dist dist) {
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null) {
                continue;
            }
            List<Dist> sides = Arrays.asList(subscriber.value());
            // Subscribers listed for both sides were registered at the server start, so skipping
            // them keeps the client start from registering a class twice.
            boolean already = dist == Dist.CLIENT && sides.contains(Dist.DEDICATED_SERVER);
            if (sides.contains(dist) && !already) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    /** Reads each mods.toml for its [[mods]] ids and lists the classes beside it. */
    private void scanModFiles() {
        try {
            for (URL url : Collections.list(StandInLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                try (InputStream in = url.openStream()) {
                    readModIds(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                List<String> names = new ArrayList<>();
                if ("jar".equals(url.getProtocol())) {
                    ((JarURLConnection) url.openConnection()).getJarFile().stream().forEach(entry -> names.add(entry.getName()));
                } else {
                    // The toml sits at root/META-INF, so two getParent calls give the class root
                    // to walk.
                    Path root = new File(url.toURI()).toPath().getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.forEach(file -> names.add(root.relativize(file).toString().replace(File.separatorChar, '/')));
                    }
                }
                for (String name : names) {
                    if (name.endsWith(".class") && !name.contains("module-info")) {
                        // Each class is loaded but not initialised; FML reads annotations from
                        // scan data without loading classes.
                        classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, StandInLoader.class.getClassLoader()));
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read the mod files", e);
        }
    }

    private static void readModIds(String toml) {
        String section = "";
        for (String line : toml.split("\\R")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("[")) {
                section = trimmed;
            } else if ("[[mods]]".equals(section) && trimmed.startsWith("modId")) {
                // The value is the text between the line's first and last double quote; FML reads
                // the file with a TOML parser.
                ModList.get().setLoaded(trimmed.substring(trimmed.indexOf('"') + 1, trimmed.lastIndexOf('"')), true);
            }
        }
    }
}
