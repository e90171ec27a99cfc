package com.gardeto.race;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

import com.gardeto.GameTest;

/** A game where Ana (the local client) picks her race on the choice screen. */
public abstract class RaceGameTest extends GameTest {
    private static final List<String> CHOICES = List.of("Humano", "Hechicero", "Hechicero Salvaje", "Demonio", "Elfo", "Dios");

    /**
     * Slots form two columns 130 px apart, with rows 32 px apart: Demonio (index 3) is clicked at
     * 330,162. The last click closes the welcome screen shown 97 ticks later.
     */
    protected String joinAndChoose(String race) {
        int i = CHOICES.indexOf(race);
        return play("join Ana", "tick 2", "click " + (200 + 130 * (i % 2)) + " " + (130 + 32 * (i / 2)),
                "tick 97", "click 300 250", "tick");
    }

    /** A fresh game has no god element taken; gods of earlier tests in this JVM stay reserved otherwise. */
    protected static void freeGodElements() {
        try {
            // Throws if the field is renamed, so a stale reservation cannot silently leak into
            // other tests.
            Field reserved = RaceAssigner.class.getDeclaredField("RESERVED_DIVINE_ELEMENTS");
            reserved.setAccessible(true);
            ((Set<?>) reserved.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
