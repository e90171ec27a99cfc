package com.gardeto.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import com.gardeto.race.RaceGameTest;

import org.junit.jupiter.api.Test;

/**
 * Reads the energy HUD both as console text and as pixels from screenshots. It covers a full human
 * bar and its drain under projection, the Inf label for elves, the mark drawn for divine carriers,
 * and a casting bar that shows during a cast and is gone once the cast ends.
 */
class EnergyHudTest extends RaceGameTest {
    @Test
    void hudShowsEnergyBarInfiniteElfDivineMarkAndCastingBar() throws IOException {
        joinAndChoose("Humano");
        String out = play("screen");
        assertTrue(out.contains("hud \"200\""), out);
        BufferedImage hud = frame();
        // At full energy the pixel at 99,10 has the bar colour, and a human has no mark at 109,6.
        assertEquals(0x4A90D9, rgb(hud, 99, 10));
        assertNotEquals(0xFFF5C8, rgb(hud, 109, 6));

        // At level 25, key J turns projection on. After 800 ticks of drain the label reads 122,
        // and the bar pixel has lost its full colour.
        out = play("/espiritualmagic set_race_level 25", "key J", "tick", "tick 800", "screen");
        assertTrue(out.contains("hud \"122\""), out);
        assertNotEquals(0x4A90D9, rgb(frame(), 99, 10));

        out = play("/espiritualmagic set_race elfo", "tick", "screen");
        assertTrue(out.contains("hud \"Inf\""), out);

        play("/espiritualmagic set_race portador_divino", "tick");
        // A divine carrier gets the mark colour at 109,6.
        assertEquals(0xFFF5C8, rgb(frame(), 109, 6));

        // Makes a level-5 Hechicero and, through the race menu and its catalog screens, unlocks
        // and equips a spell. The click coordinates only work with the current screen layout.
        play("/espiritualmagic set_race hechicero", "/espiritualmagic set_race_level 5", "key G", "tick",
                "click 300 275", "tick", "click 225 167", "tick", "click 300 250", "tick",
                "click 430 275", "tick", "click 220 150", "tick", "click 225 160", "tick", "esc");
        // Key R plus a press and release at 320,58 starts a cast. Five ticks in, the HUD names the
        // spell and the casting bar pixel at 275,295 shows its colour.
        out = play("key R", "tick", "click 320 58", "release 320 58", "tick 5", "screen");
        assertTrue(out.contains("hud \"Casteando Torrente flameante\""), out);
        assertEquals(0xFF7A16, rgb(frame(), 275, 295));
        // Thirty more ticks are enough for the cast to finish and the casting label to disappear.
        out = play("tick 30", "screen");
        assertFalse(out.contains("Casteando"), out);
    }

    private BufferedImage frame() throws IOException {
        // Screenshots go into the test's temporary world folder and are read back as images.
        Path file = world.resolve("hud.png");
        play("screenshot " + file);
        return ImageIO.read(file.toFile());
    }

    /**
     * Masking with 0xFFFFFF drops the alpha byte, so pixels compare as plain 24-bit RGB values.
     */
    private static int rgb(BufferedImage image, int x, int y) {
        return image.getRGB(x, y) & 0xFFFFFF;
    }
}
