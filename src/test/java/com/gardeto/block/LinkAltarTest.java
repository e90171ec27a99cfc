/*
 * Takes a player with a chosen race at level 10 and an equipped fireball through the link altar.
 * It checks the chat lines and advancement, the reset to a level-1 Portador Divino with 1000
 * divine energy, the kept fireball, the refusal on a second use, and the new title in the race
 * menu.
 */
package com.gardeto.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardeto.EspiritualMagic;
import com.gardeto.GameTest;
import com.gardeto.race.PlayerRaceData;
import com.gardeto.race.RaceType;
import com.gardeto.spell.SpellRegistry;

import org.junit.jupiter.api.Test;

class LinkAltarTest extends GameTest {
    @Test
    void linkAltarMakesAPortadorDivinoOnce() {
        // The console clicks and ticks pick a race through the choice screen, then the level is
        // raised to 10 before the spell setup.
        play("join Ana", "tick 2", "click 330 130", "tick 100", "click 300 250", "/espiritualmagic set_race_level 10");
        PlayerRaceData data = game.server().getPlayerList().getPlayerByName("Ana").getAttached(EspiritualMagic.PLAYER_RACE);
        data.unlockSpell(SpellRegistry.FIREBALL_ID);
        data.equipSpell(0, SpellRegistry.FIREBALL_ID);

        // The two ticks after using the altar let the chat and advancement lines reach the console
        // output.
        String out = play("setblock 3 0 0 espiritual_magic:link_altar", "useblock 3 0 0", "tick 2");
        assertTrue(out.contains("[chat Ana] Has completado el desafio. Los dioses te consideran digno."), out);
        assertTrue(out.contains("[advancement Ana] espiritual_magic:divine_link"), out);
        // After linking, the race starts over at level 1 with a full 1000 of energy.
        assertTrue(play("/espiritualmagic race").contains("Raza: Portador Divino | Nivel: 1 | Energia: 1000/1000"));
        // The attachment is fetched again after the link before checking race and slot 0.
        data = game.server().getPlayerList().getPlayerByName("Ana").getAttached(EspiritualMagic.PLAYER_RACE);
        assertEquals(RaceType.PORTADOR_DIVINO, data.getRace());
        assertEquals(SpellRegistry.FIREBALL_ID, data.getEquippedSpell(0), "compatible spell kept");

        // The element is picked by the mod, so its display name is read from the data and then
        // expected in the announcement and the repeat message.
        String element = data.getDivineElement().orElseThrow().getDivineDisplayName();
        assertTrue(out.contains("[chat Ana] Nuevo vinculo: Portador de " + element), out);
        assertTrue(play("useblock 3 0 0").contains("[chat Ana] Ya estas vinculado con " + element + "."));
        // Key G opens the race menu, whose title text must now start with Portador de.
        assertTrue(play("key G", "tick", "screen").contains("text \"Portador de "));
    }
}
