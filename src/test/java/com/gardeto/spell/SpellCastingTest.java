/*
 * Casts Fireball from wheel slot 0 at a slime and reads energy and health from the log, first as a
 * level 5 hechicero and then as a divine bearer.
 */
package com.gardeto.spell;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpellCastingTest extends SpellGameTest {
    @Test
    void wheelSlotCastsAfterTheCastingBarWithEnergyCostAndRacePower() {
        start("Casto", "hechicero", 5);
        openCatalog();
        play(tile(1), "tick 2", "esc");
        openLoadout();
        play(slot(0), "tick", tile(0), "tick 2", "esc", "spawn slime 0 0 6 size 4");

        String out = cast(0, 10) + play("screen", "/espiritualmagic race");
        assertTrue(out.contains("hud \"Casteando Fireball\""), out);
        assertTrue(out.contains("Energia: 541/541"), out);
        // Energy is untouched while the bar runs. After it, 541 minus 516 gives a cost of 25, and
        // the slime drops from 16 to 11, which is 5 damage.
        out = play("tick 21", "/espiritualmagic race", "tick 10", "entities");
        assertTrue(out.contains("[sound] item.firecharge.use"), out);
        assertTrue(out.contains("Energia: 516/541"), out);
        assertTrue(out.contains("slime at (0.00, 0.00, 6.00) fire="), out);
        assertTrue(out.contains("hp=11.0/16.0"), out);

        play("/espiritualmagic set_race portador_divino", "tp 10 0 0", "spawn slime 10 0 6 size 4");
        // The same cast as a bearer leaves the slime at 1 of 16, which is 15 damage, three times
        // the first hit.
        out = cast(0, 40) + play("entities");
        assertTrue(out.contains("slime at (10.00, 0.00, 6.00) fire=") && out.contains("hp=1.0/16.0"), out);
    }
}
