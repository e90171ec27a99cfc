/*
 * Walks through the catalog screen. A level 5 hechicero has one redeem credit, spends it on
 * Fireball and cannot redeem a second tile. After becoming a level 5 demon, the player sees the
 * demonic catalog with one credit again.
 */
package com.gardeto.spell;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpellCatalogTest extends SpellGameTest {
    @Test
    void catalogUnlocksASpellPerCreditAndDemonsGetTheDemonicCatalog() {
        start("Catalina", "hechicero", 5);
        String out = openCatalog() + play("screen");
        assertTrue(out.contains("[screen] open SpellCatalogScreen \"Catalogo de hechizos\""), out);
        assertTrue(out.contains("text \"Canjes disponibles: 1\""), out);

        out = play(tile(1), "tick 2", "screen");
        assertTrue(out.contains("[advancement Catalina] espiritual_magic:first_spell"), out);
        assertTrue(out.contains("[chat Catalina] Hechizo desbloqueado: Fireball."), out);
        assertTrue(out.contains("text \"Canjes disponibles: 0\"") && out.contains("text \"Desbloqueado\""), out);

        // With no credit left, clicking a locked tile sends no chat line, and the tile is still
        // offered for redeeming.
        out = play(tile(0), "tick 2", "screen");
        assertFalse(out.contains("[chat"), out);
        assertTrue(out.contains("text \"Torrente flameante\"") && out.contains("text \"Click para canjear\""), out);

        // After the race change, tile 0 is Pentagrama, so the grid order follows the race's own
        // catalog.
        play("esc", "/espiritualmagic set_race demonio", "/espiritualmagic set_race_level 5", "tick");
        out = openCatalog() + play("screen", tile(0), "tick 2");
        assertTrue(out.contains("text \"Catalogo demoniaco\"") && out.contains("text \"Canjes disponibles: 1\""), out);
        assertTrue(out.contains("[chat Catalina] Hechizo desbloqueado: Pentagrama."), out);
    }
}
