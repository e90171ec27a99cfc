package com.gardeto.spell;

import com.gardeto.GameTest;

/** A game where the local player has a spell race and uses the race menu's spell screens and the wheel. */
abstract class SpellGameTest extends GameTest {
    /**
     * Screen positions of wheel slots 0 to 3; cast() reaches only these four.
     */
    private static final int[][] WHEEL = {{320, 58}, {392, 81}, {436, 142}, {436, 218}};

    /** Joins (the name keeps the spell effects kept by player id apart between tests), sets race and level. */
    protected String start(String name, String race, int level) {
        // The clicks get past the race screen shown on first join; the commands then set race and
        // level, so the race picked there does not matter.
        return play("join " + name, "tick 2", "click 200 130", "tick 100", "click 300 250", "tick",
                "/espiritualmagic set_race " + race, "/espiritualmagic set_race_level " + level, "tick");
    }

    protected String openCatalog() {
        return play("key G", "tick", "click 300 275", "tick");
    }

    protected String openLoadout() {
        return play("key G", "tick", "click 420 275", "tick");
    }

    /** A click on tile i of the catalog or equip grid (first two rows, no scroll). */
    protected static String tile(int i) {
        // Five tiles per row, 50 apart: tile(6) clicks at 275 210.
        return "click " + (225 + 50 * (i % 5)) + " " + (160 + 50 * (i / 5));
    }

    /** A click on slot i of the loadout screen. */
    protected static String slot(int i) {
        // Five slots per row, 46 by 36 apart: slot(7) clicks at 315 190.
        return "click " + (223 + 46 * (i % 5)) + " " + (154 + 36 * (i / 5));
    }

    /** Opens the wheel (R), releases the mouse on slot i and waits. */
    protected String cast(int i, int ticks) {
        String at = WHEEL[i][0] + " " + WHEEL[i][1];
        // Pressing and releasing on the same slot casts it.
        return play("key R", "tick", "click " + at, "release " + at, "tick " + ticks);
    }
}
