/*
 * Checks automatic race assignment for players joining without the mod's client. Such a player
 * gets a random race announced in chat and logged, with no choice screen. A random roll never
 * gives Portador, and never gives Dios once every divine element is held. stderr is swapped for a
 * buffer during the join, so the log line can be matched.
 */
package com.gardeto.race;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class RandomRaceTest extends RaceGameTest {
    private static final Pattern RACE = Pattern.compile("\\[chat V\\d+] Tu raza espiritual es: (.+)");

    @Test
    void vanillaJoinGetsRandomRaceWithChatAndLog() {
        // The original stream is restored in finally, so a failing join cannot leave stderr
        // redirected for later tests.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        String out;
        try {
            out = play("join Bob vanilla", "tick 2");
        } finally {
            System.setErr(err);
        }
        Matcher race = Pattern.compile("\\[chat Bob] Tu raza espiritual es: (\\w+)").matcher(out);
        assertTrue(race.find(), out);
        assertFalse(out.contains("RaceChoiceScreen"), out);
        assertTrue(log.toString().matches("(?s).*Assigned race \\w+ to Bob on first login.*"), log.toString());
        // A randomly assigned race must not be a Portador. Bob resets at the end so any divine
        // element he drew is freed.
        assertFalse(race.group(1).startsWith("Portador"), out);
        play("op Bob", "as Bob /espiritualmagic reset_race");
    }

    @Test
    void noDiosNorPortadorWhenEveryGodElementIsTaken() {
        freeGodElements();
        // Six gods fill every divine element. Setting humano first gives back an element that a
        // random Dios roll may already hold.
        for (int i = 1; i <= 6; i++) {
            // a random first race may already be Dios; humano gives its element back first
            String out = play("join G" + i + " vanilla", "op G" + i, "as G" + i + " /espiritualmagic set_race humano",
                    "as G" + i + " /espiritualmagic set_race dios");
            assertTrue(out.contains("[cmd G" + i + "] Raza espiritual cambiada a Dios"), out);
        }
        // A seventh god is refused once all six elements are taken.
        String out = play("join G7 vanilla", "op G7", "as G7 /espiritualmagic set_race dios");
        assertTrue(out.contains("No quedan elementos divinos libres para asignar otro Dios en este servidor."), out);

        Set<String> races = new HashSet<>();
        // 25 random joins must produce more than one race and no Dios or Portador, because no
        // element is free.
        for (int i = 1; i <= 25; i++) {
            Matcher race = RACE.matcher(play("join V" + i + " vanilla"));
            assertTrue(race.find());
            races.add(race.group(1));
        }
        assertTrue(races.size() > 1, races.toString());
        assertTrue(races.stream().noneMatch(r -> r.startsWith("Dios") || r.startsWith("Portador")), races.toString());

        // A modded client choosing on the screen is also kept away from Dios while the elements
        // are full.
        out = play("join Ana", "tick 2", "click 390 195", "tick 2");
        assertTrue(out.contains("[chat Ana] Tu raza espiritual es: "), out);
        assertFalse(out.contains("es: Dios"), out);
        // Frees the six elements for later tests.
        for (int i = 1; i <= 6; i++) {
            play("as G" + i + " /espiritualmagic reset_race");
        }
    }
}
