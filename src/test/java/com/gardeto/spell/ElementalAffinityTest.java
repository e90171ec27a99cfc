/*
 * Plays scripted input through GameTest.play and reads the printed log. Two players set up alike,
 * apart from the first click on the race screen, each gain 1150 xp. One of them gets the elemental
 * affinity screen, picks fire once and keeps the matching title, while the other never sees that
 * screen.
 */
package com.gardeto.spell;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardeto.GameTest;

import org.junit.jupiter.api.Test;

class ElementalAffinityTest extends GameTest {
    @Test
    void hechiceroReachingLevel15PicksFireOnTheAffinityScreen() {
        play("join Ana", "tick 2", "click 330 130", "tick 100", "click 300 250", "tick 1");
        String out = play("xp 1150", "tick 2");
        assertTrue(out.contains("Tu nivel de raza subio a 15"), out);
        assertTrue(out.contains("[screen] open ElementalAffinityScreen \"Afinidad elemental\""), out);

        // The click on the open affinity screen is expected to choose fire and also grant the
        // first affinity advancement.
        out = play("click 215 185", "tick 2");
        assertTrue(out.contains("Afinidad elemental elegida: Fuego."), out);
        assertTrue(out.contains("[advancement Ana] espiritual_magic:first_affinity"), out);
        out = play("tick 5", "key G", "tick", "screen");
        assertFalse(out.contains("ElementalAffinityScreen"), "chosen once: the screen must not come back\n" + out);
        assertTrue(out.contains("text \"Hechicero de Fuego\""), out);
    }

    @Test
    void humanoReachingLevel15GetsNoAffinityScreen() {
        play("join Ana", "tick 2", "click 200 130", "tick 100", "click 300 250", "tick 1");
        String out = play("xp 1150", "tick 5");
        assertTrue(out.contains("Tu nivel de raza subio a 15"), out);
        assertFalse(out.contains("ElementalAffinityScreen"), out);
    }
}
