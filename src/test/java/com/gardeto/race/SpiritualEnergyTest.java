/*
 * Tests projection energy on the J key. Basic projection drains a human over time, while off it
 * regenerates. Running empty turns it off, and an elf's energy is unlimited. Advanced projection
 * at level 75 drains faster.
 */
package com.gardeto.race;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpiritualEnergyTest extends RaceGameTest {
    @Test
    void projectionDrainsIdleRegensElfIsInfiniteAndEmptyEnergyTurnsItOff() {
        joinAndChoose("Humano");
        // 322 minus 10 over about 40 ticks is a drain of 1 every 4 ticks.
        String out = play("/espiritualmagic set_race_level 25", "key J", "tick", "tick 40", "/espiritualmagic race");
        assertTrue(out.contains("[chat Ana] Proyeccion de energia activada."), out);
        assertTrue(out.contains("Energia: 312/322"), out);
        // With projection off, 100 ticks fully regenerate the 10 lost.
        out = play("key J", "tick", "tick 100", "/espiritualmagic race");
        assertTrue(out.contains("[chat Ana] Proyeccion de energia desactivada."), out);
        assertTrue(out.contains("Energia: 322/322"), out);

        // 322 energy at 1 per 4 ticks lasts about 1288 ticks, so 1300 ticks run it empty and the
        // hint to activate shows again.
        out = play("key J", "tick", "tick 1300", "key G", "tick", "screen", "esc");
        assertTrue(out.contains("[chat Ana] Tu energia espiritual se agoto. Proyeccion desactivada."), out);
        assertTrue(out.contains("Presiona J para activar"), out);

        // As an elf, 400 ticks of projection never empty the energy. The menu and HUD show it as
        // infinite.
        out = play("/espiritualmagic set_race elfo", "/espiritualmagic set_race_level 25", "tick", "click 220 189", "key J", "tick", "tick 400",
                "key G", "tick", "screen");
        assertFalse(out.contains("se agoto"), out);
        assertTrue(out.contains("Activa - presiona J para desactivar") && out.contains("Infinita"), out);
        assertTrue(out.contains("hud \"Inf\""), out);
    }

    @Test
    void advancedProjectionDrainsThreeEveryFourTicks() {
        joinAndChoose("Humano");
        // The level 75 cap is 200 × 1.02^74 ≈ 866. Losing 30 over 40 ticks is 3 every 4 ticks.
        String out = play("/espiritualmagic set_race_level 75", "key J", "tick", "tick 40", "/espiritualmagic race");
        assertTrue(out.contains("Energia: 836/866"), out);
    }
}
