package com.gardeto.race;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardeto.GameTest;

import org.junit.jupiter.api.Test;

class RaceChoiceTest extends GameTest {
    @Test
    void firstJoinChoosesRaceThroughScreens() {
        String out = play("join Ana", "tick 2");
        assertTrue(out.contains("[screen] open RaceChoiceScreen"), out);
        out = play("click 200 130", "tick 2");
        assertTrue(out.contains("Tu raza espiritual es: Humano"), out);
        assertTrue(out.contains("open DestinyInterventionScreen"), out);
        out = play("tick 95", "screen");
        assertTrue(out.contains("open RaceWelcomeScreen") && out.contains("Humano"), out);
        assertTrue(out.contains("hud \"200\""), out);
        out = play("click 300 250", "tick 1");
        assertTrue(out.contains("[screen] closed"), out);
    }
}
