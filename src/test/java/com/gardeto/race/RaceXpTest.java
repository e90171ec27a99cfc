/*
 * Feeds vanilla experience to a human and checks race levelling. It covers the XP needed per
 * level, the level-up chat line with the new cap, the advancements at levels 2 and 25, and the
 * menu and HUD readouts. It also checks that race XP is kept across death, and that divine races
 * name their energy differently.
 */
package com.gardeto.race;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RaceXpTest extends RaceGameTest {
    @Test
    void xpRaisesRaceLevelWithMessageAdvancementsMenuAndHud() {
        joinAndChoose("Humano");
        // Level 1 needs 75 XP, so 74 stays on level 1 and no level-up message appears.
        String out = play("xp 74", "tick", "key G", "tick", "screen", "esc");
        assertTrue(out.contains("Nivel de raza: 1") && out.contains("74 / 75 XP"), out);
        assertFalse(out.contains("subio"), out);

        out = play("xp 1", "tick");
        assertTrue(out.contains("[advancement Ana] espiritual_magic:first_race_level"), out);
        // The level 2 cap is 200 × 1.02 = 204.
        assertTrue(out.contains("[chat Ana] Tu nivel de raza subio a 2. Energia espiritual maxima: 204"), out);

        // 1948 XP jumps straight to level 24 with a single message. Neither the level 2 message
        // nor the level 25 advancement may repeat.
        out = play("xp 1948", "tick");
        assertTrue(out.contains("Tu nivel de raza subio a 24. Energia espiritual maxima: 315"), out);
        assertFalse(out.contains("subio a 2.") || out.contains("basic_projection"), out);
        // One more XP reaches level 25 exactly, with 0 of the next 95 XP and the projection hint
        // unlocked.
        out = play("xp 1", "tick", "key G", "tick", "screen");
        assertTrue(out.contains("[advancement Ana] espiritual_magic:basic_projection"), out);
        assertTrue(out.contains("Tu nivel de raza subio a 25. Energia espiritual maxima: 322"), out);
        assertTrue(out.contains("Nivel de raza: 25") && out.contains("0 / 95 XP") && out.contains("322 / 322"), out);
        assertTrue(out.contains("Presiona J para activar") && out.contains("hud \"322\""), out);
    }

    @Test
    void raceXpSurvivesDeathAndDivineLevelUpNamesDivineEnergy() {
        joinAndChoose("Humano");
        // 50 XP before death plus 20 after stays on level 1. The next 5 make 75, so the earlier 50
        // were kept.
        play("xp 50", "tick", "kill", "tick");
        String out = play("xp 20", "tick", "/espiritualmagic race");
        assertTrue(out.contains("Nivel: 1 |"), out);
        out = play("xp 5", "tick");
        assertTrue(out.contains("Tu nivel de raza subio a 2."), out);

        // Changing race restarts at level 1. The divine cap at level 2 is 1000 × 1.02 = 1020, and
        // the message says divine energy.
        play("/espiritualmagic set_race portador_divino");
        out = play("xp 75", "tick", "key G", "tick", "screen");
        assertTrue(out.contains("Tu nivel de raza subio a 2. Energia divina maxima: 1020"), out);
        assertTrue(out.contains("Nivel de raza: 2"), out);
    }
}
