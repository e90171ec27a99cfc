/*
 * Checks PlayerRaceData's spell rules directly, with no running game: which races may use spells
 * from each school, and what power multiplier each race and level gives. Each case builds fresh
 * data through the data helper, so no state is shared between asserts.
 */
package com.gardeto.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardeto.race.PlayerRaceData;
import com.gardeto.race.RaceType;

import org.junit.jupiter.api.Test;

class SpellAccessRulesTest {
    /**
     * These lookups run when the class loads, so an id missing from SpellRegistry fails every test
     * here with NoSuchElementException from orElseThrow.
     */
    private static final SpellDefinition FIREBALL = SpellRegistry.get(SpellRegistry.FIREBALL_ID).orElseThrow();
    private static final SpellDefinition BLOOD_WHIP = SpellRegistry.get(SpellRegistry.BLOOD_WHIP_ID).orElseThrow();
    private static final SpellDefinition BLOOD_SPIKE = SpellRegistry.get(SpellRegistry.BLOOD_SPIKE_ID).orElseThrow();
    private static final SpellDefinition WATER_BOMB = SpellRegistry.get(SpellRegistry.WATER_BOMB_ID).orElseThrow();

    private static PlayerRaceData data(RaceType race, int level) {
        PlayerRaceData data = new PlayerRaceData();
        data.setRace(race);
        data.setRaceLevel(level);
        return data;
    }

    @Test
    void eachRaceReachesOnlyItsSchool() {
        PlayerRaceData demon = data(RaceType.DEMONIO, 10);
        assertTrue(demon.canUseSpell(BLOOD_SPIKE));
        assertFalse(demon.canUseSpell(BLOOD_WHIP), "blood element of the common school");
        assertFalse(demon.canUseSpell(FIREBALL));
        assertFalse(data(RaceType.HECHICERO, 10).canUseSpell(BLOOD_SPIKE));
        assertFalse(data(RaceType.ELFO, 10).canUseSpell(BLOOD_SPIKE));
        assertTrue(data(RaceType.HECHICERO_SALVAJE, 10).canUseSpell(BLOOD_WHIP));
        // A level 1 bearer whose god has the earth element still passes the check for fire and
        // common-school spells, but not for the demonic school.
        PlayerRaceData bearer = data(RaceType.PORTADOR_DIVINO, 1);
        bearer.setDivineElement(SpellElement.EARTH);
        assertTrue(bearer.canUseSpell(FIREBALL), "a bearer is not bound to its god's element");
        assertFalse(bearer.canUseSpell(BLOOD_SPIKE));
    }

    @Test
    void powerIsTripledForDivineCommonSpellsAndScalesWithElfLevel() {
        PlayerRaceData bearer = data(RaceType.PORTADOR_DIVINO, 1);
        assertEquals(3.0D, bearer.getSpellPowerMultiplier(FIREBALL), 1e-9);
        // A level 100 god with the water element gets the triple multiplier on its element, and
        // may use the demonic spike, but only at plain power.
        PlayerRaceData waterGod = data(RaceType.DIOS, 100);
        waterGod.setDivineElement(SpellElement.WATER);
        assertEquals(3.0D, waterGod.getSpellPowerMultiplier(WATER_BOMB), 1e-9);
        assertTrue(waterGod.canUseSpell(BLOOD_SPIKE));
        assertEquals(1.0D, waterGod.getSpellPowerMultiplier(BLOOD_SPIKE), 1e-9, "demonic spells are not divine");
        assertEquals(1.0D, data(RaceType.DEMONIO, 50).getSpellPowerMultiplier(BLOOD_SPIKE), 1e-9);
        assertEquals(1.0D, data(RaceType.HECHICERO, 14).getSpellPowerMultiplier(FIREBALL), 1e-9);
        // Only two points of the elf scale are pinned: 0.5 at level 1 and 1.5 at level 51, each
        // compared within 1e-9.
        assertEquals(0.5D, data(RaceType.ELFO, 1).getSpellPowerMultiplier(FIREBALL), 1e-9);
        assertEquals(1.5D, data(RaceType.ELFO, 51).getSpellPowerMultiplier(FIREBALL), 1e-9);
    }
}
