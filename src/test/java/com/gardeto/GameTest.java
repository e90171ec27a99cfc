package com.gardeto;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.impl.launch.knot.GameConsole;
import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in game as play.sh does (mod entrypoints, woven mixins) on a fresh world per test. */
public abstract class GameTest {
    @TempDir
    protected Path world;
    protected GameConsole game;

    /**
     * Each test boots anew on its own temp world, so no race data or blocks leak between tests.
     */
    @BeforeEach
    void startGame() {
        KnotClient.boot();
        game = new GameConsole(world);
    }

    @AfterEach
    void stopGame() {
        game.stop();
    }

    /** Runs console lines and returns everything the game printed. */
    protected String play(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            // Output is joined in order, so one contains check can span several commands.
            out.append(game.run(line));
        }
        return out.toString();
    }

    /** The id of the first entity of that type in what the console printed (spawn, entities). */
    protected static int id(String out, String type) {
        // The trailing space keeps a type from matching a longer type name that starts the same.
        // Only the first match is used.
        Matcher m = Pattern.compile("#(\\d+) " + type + " ").matcher(out);
        assertTrue(m.find(), out);
        return Integer.parseInt(m.group(1));
    }

    /**
     * Null if no player of that name has joined.
     */
    protected ServerPlayer player(String name) {
        return game.server().getPlayerList().getPlayerByName(name);
    }

    /** What the game printed while a direct call into the mod ran. */
    protected static String said(Runnable action) {
        // System.out is swapped for the duration of the call. The restore in finally runs even if
        // the action throws, so later output still reaches the console.
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Decoded as UTF-8 to match the PrintStream encoding above.
            System.setOut(original);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
