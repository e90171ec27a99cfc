/*
 * Checks that race, level, elemental affinity and unlocked spells persist across a leave and
 * rejoin, a server restart and a death. Each time, it resets the client-side race and spell state,
 * so the values shown must come back from the server. No choice, affinity or welcome screen may
 * reappear.
 */
package com.gardeto.race;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardeto.client.ClientRaceState;
import com.gardeto.client.ClientSpellState;

import org.junit.jupiter.api.Test;

class RaceKeptTest extends RaceGameTest {
    @Test
    void raceLevelSpellsAndAffinityKeptOverLeaveRestartAndDeath() {
        joinAndChoose("Hechicero");
        // At level 15 the affinity screen opens and a click picks fire. G opens the menu, where
        // one spell, Torrente flameante, is unlocked.
        String out = play("/espiritualmagic set_race_level 15", "tick 2", "click 220 189", "tick",
                "key G", "tick", "click 300 275", "tick", "click 225 167", "tick", "esc");
        assertTrue(out.contains("Hechizo desbloqueado: Torrente flameante."), out);

        for (String[] again : new String[][] {{"leave Ana", "join Ana"}, {"restart", "join Ana"}, {"kill"}}) {
            // Clears the cached client state so that the menu and HUD values below must be resent
            // by the server.
            ClientRaceState.set(null);
            ClientSpellState.set(null);
            out = play(again) + play("tick 2");
            assertFalse(out.contains("RaceChoiceScreen") || out.contains("ElementalAffinityScreen")
                    || out.contains("Tu raza espiritual es"), out);
            out = play("/espiritualmagic race", "key G", "tick", "screen", "click 300 275", "tick", "screen", "esc");
            // The level 15 cap is 500 × 1.02^14 ≈ 660.
            assertTrue(out.contains("Raza: Hechicero | Nivel: 15 | Energia: 660/660"), out);
            assertTrue(out.contains("text \"Hechicero de Fuego\"") && out.contains("Nivel de raza: 15"), out);
            // Level 15 gives 15 / 5 = 3 credits. One is spent, leaving 2.
            assertTrue(out.contains("Canjes disponibles: 2"), out);
            assertTrue(out.contains("hud \"660\""), out);
        }
    }
}
