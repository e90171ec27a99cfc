/*
 * Decides on the client which spells the player may use, based on the synced race name, divine
 * element and race level. Common spells go to races starting with HECHICERO and to ELFO, DIOS and
 * PORTADOR_DIVINO; demonic spells go to DEMONIO. A DIOS bound to WATER unlocks more elements as
 * its level rises. With no race synced, every can-use check returns false.
 */
package com.gardeto.client;

import com.gardeto.network.RaceDataSyncPayload;
import com.gardeto.spell.SpellDefinition;
import com.gardeto.spell.SpellSchool;

public final class ClientSpellAccess {

    private ClientSpellAccess() {
    }

    public static boolean canUseCommonSpells() {
        RaceDataSyncPayload race = ClientRaceState.get();
        return race != null && (race.raceName().startsWith("HECHICERO")
                || race.raceName().equals("ELFO")
                || race.raceName().equals("DIOS")
                || race.raceName().equals("PORTADOR_DIVINO"));
    }

    public static boolean canUseDemonicSpells() {
        RaceDataSyncPayload race = ClientRaceState.get();
        return race != null && race.raceName().equals("DEMONIO");
    }

    public static boolean canUseAnySpells() {
        return canUseCommonSpells() || canUseDemonicSpells();
    }

    public static boolean canUseSpell(SpellDefinition spell) {
        // A DEMONIC spell is also allowed for a WATER god at level 100 or above when the spell's
        // element is BLOOD, without the DEMONIO race.
        return switch (spell.school()) {
            case COMMON -> canUseCommonSpells() && canUseCommonSpell(spell);
            case DEMONIC -> canUseDemonicSpells() || canUseWaterGodBloodSpell(spell);
        };
    }

    /**
     * Races other than DIOS may use any common spell. A DIOS is limited to spells whose element
     * name equals its divine element, except that a WATER god follows the level rules of
     * canWaterGodUseElement.
     */
    private static boolean canUseCommonSpell(SpellDefinition spell) {
        RaceDataSyncPayload race = ClientRaceState.get();
        if (race == null || !race.raceName().equals("DIOS")) {
            return true;
        }

        if (race.divineElement().equals("WATER")) {
            return canWaterGodUseElement(race, spell);
        }

        return spell.element().name().equals(race.divineElement());
    }

    private static boolean canUseWaterGodBloodSpell(SpellDefinition spell) {
        RaceDataSyncPayload race = ClientRaceState.get();
        return race != null
                && race.raceName().equals("DIOS")
                && race.divineElement().equals("WATER")
                && race.raceLevel() >= 100
                && spell.element().name().equals("BLOOD");
    }

    /**
     * WATER is allowed at any level, ICE from level 40 and BLOOD from level 100. For example, a
     * level 60 water god may use WATER and ICE spells but not BLOOD ones.
     */
    private static boolean canWaterGodUseElement(RaceDataSyncPayload race, SpellDefinition spell) {
        String element = spell.element().name();
        if (element.equals("WATER")) {
            return true;
        }
        if (element.equals("ICE")) {
            return race.raceLevel() >= 40;
        }
        if (element.equals("BLOOD")) {
            return race.raceLevel() >= 100;
        }
        return false;
    }

    public static SpellSchool currentSchool() {
        // DEMONIO players get the demonic school; everyone else, including players with no race
        // synced, gets the common one.
        return canUseDemonicSpells() ? SpellSchool.DEMONIC : SpellSchool.COMMON;
    }

    public static String catalogTitle() {
        return canUseDemonicSpells() ? "Catalogo demoniaco" : "Catalogo de hechizos";
    }
}
