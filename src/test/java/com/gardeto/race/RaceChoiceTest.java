/*
 * Drives a full first join for the local client through the game script. The steps are the race
 * choice screen, a click on the first option (Humano), the destiny screen, then the welcome screen
 * after about 95 ticks. A screenshot checks one pixel of the drawn emblem, the HUD shows the human
 * cap of 200, and a final click closes the welcome screen.
 */
package com.gardeto.race;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.gardeto.GameTest;

import org.junit.jupiter.api.Test;

class RaceChoiceTest extends GameTest {
    @Test
    void firstJoinChoosesRaceThroughScreens() throws IOException {
        String out = play("join Ana", "tick 2");
        assertTrue(out.contains("[screen] open RaceChoiceScreen"), out);
        // Position 200,130 is the first slot of the choice grid that RaceGameTest also clicks,
        // which is Humano.
        out = play("click 200 130", "tick 2");
        assertTrue(out.contains("Tu raza espiritual es: Humano"), out);
        assertTrue(out.contains("open DestinyInterventionScreen"), out);
        out = play("tick 95", "screen", "screenshot " + world.resolve("welcome.png"));
        assertTrue(out.contains("open RaceWelcomeScreen") && out.contains("Humano"), out);
        BufferedImage welcome = ImageIO.read(world.resolve("welcome.png").toFile());
        // The alpha byte is masked off, so only the RGB of the emblem pixel is compared.
        assertEquals(0x254366, welcome.getRGB(332, 150) & 0xFFFFFF, "the emblem's shaded pixels are drawn");
        assertTrue(out.contains("hud \"200\""), out);
        out = play("click 300 250", "tick 1");
        assertTrue(out.contains("[screen] closed"), out);
    }
}
