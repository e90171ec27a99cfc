package com.gardeto;

import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.knot.GameConsole;
import net.fabricmc.loader.impl.launch.knot.KnotClient;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in game as play.sh does (mod entrypoints, woven mixins) on a fresh world per test. */
public abstract class GameTest {
    @TempDir
    protected Path world;
    protected GameConsole game;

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
            out.append(game.run(line));
        }
        return out.toString();
    }
}
