// Stand-in for Fabric Loader's client launcher: calls the mods' entrypoints as Fabric does and
// starts the stand-in game, read from a typed console (standard input or a script file).
package net.fabricmc.loader.impl.launch.knot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public final class KnotClient {
    private static boolean booted;

    private KnotClient() {
    }

    public static synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        FabricLoaderImpl loader = FabricLoaderImpl.INSTANCE;
        // A throwing initializer ends forEach at once and skips the rest, whereas Fabric's
        // entrypoint invocation goes on with the remaining entrypoints and rethrows afterwards.
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /**
     * Unlike Fabric's KnotClient, which hands control to the game inside its transforming Knot
     * class loader, this main reads console lines until end of input or "quit".
     */
    public static void main(String[] args) throws IOException {
        Path world = Path.of(System.getProperty("standin.world", "run/world"));
        Path script = null;
        boolean datagen = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--world" -> world = Path.of(args[++i]);
                case "--datagen" -> datagen = true;
                default -> script = Path.of(args[i]);
            }
        }
        if (datagen) {
            FabricLoaderImpl.INSTANCE.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            for (DataGeneratorEntrypoint entrypoint : FabricLoaderImpl.INSTANCE.getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
                System.out.println("[datagen] " + entrypoint.getClass().getName());
                entrypoint.onInitializeDataGenerator(new FabricDataGenerator(world.resolve("generated")));
            }
            return;
        }
        boot();
        GameConsole console = new GameConsole(world);
        try (Reader in = script == null ? new InputStreamReader(System.in, StandardCharsets.UTF_8) : Files.newBufferedReader(script);
             BufferedReader lines = new BufferedReader(in)) {
            String line;
            while ((line = lines.readLine()) != null && !line.trim().equals("quit")) {
                console.run(line);
            }
        }
        console.stop();
    }
}
