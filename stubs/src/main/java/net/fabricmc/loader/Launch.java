// Stand-in for Fabric Loader's launch (Knot): reads fabric.mod.json from the class path, applies the mixin
// configs it names with the real Mixin library, loads the game through a class loader that passes each class
// through Mixin's transformer, then calls the "main" and the "client" entrypoints and runs the stand-in game.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launch {
    private static final String GAME = "net.minecraft.client.main.Main";
    /** Packages that the parent loader keeps: the JDK, the libraries, the launch itself, the test runners. */
    private static final List<String> PARENT = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.asm.", "com.google.", "org.slf4j.", "net.fabricmc.loader.", "org.junit.", "org.opentest4j.",
            "org.apiguardian.", "org.apache.maven.");
    static ClassLoader loader;

    public static void main(String[] args) throws Exception {
        play(new InputStreamReader(System.in, StandardCharsets.UTF_8), System.out);
    }

    /** Starts the loader once for this JVM, then plays a new game from the commands read. */
    public static synchronized void play(Reader commands, PrintStream out) throws Exception {
        if (loader == null) start();
        loader.loadClass(GAME).getMethod("run", Reader.class, PrintStream.class).invoke(null, commands, out);
    }

    private static void start() throws Exception {
        JsonObject mod;
        try (InputStream in = Launch.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            mod = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        MixinBootstrap.init();
        // Needs a mixins list of strings; Fabric Loader also accepts none and object entries.
        for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).transformer();
        loader = new ClassLoader(Launch.class.getClassLoader()) {
            @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (PARENT.stream().anyMatch(name::startsWith)) return super.loadClass(name, resolve);
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) return loaded;
                    byte[] bytes = StandInMixinService.bytes(name);
                    if (bytes == null) throw new ClassNotFoundException(name);
                    bytes = transformer.transformClassBytes(name, name, bytes);
                    return defineClass(name, bytes, 0, bytes.length);
                }
            }
        };
        Thread.currentThread().setContextClassLoader(loader);
        Class.forName(GAME, true, loader);
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (String kind : List.of("main", "client")) {
            // Each kind needs a list of strings; Fabric Loader also accepts none and object
            // entries.
            for (JsonElement name : entrypoints.getAsJsonArray(kind)) {
                Class<?> type = loader.loadClass(name.getAsString());
                type.getMethod(kind.equals("main") ? "onInitialize" : "onInitializeClient").invoke(type.getConstructor().newInstance());
            }
        }
    }
}
