/*
 * Checks the altar rules through the console and through direct calls into the race data. The
 * challenge only starts with a challenge altar in range. Linking keeps unlocked spells but
 * unequips those the new race cannot use. A god that links gives up its reserved element, and a
 * second use of the link altar changes nothing.
 */
package com.gardeto.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardeto.EspiritualMagic;
import com.gardeto.GameTest;
import com.gardeto.network.ChallengeAltarResponsePayload;
import com.gardeto.race.PlayerRaceData;
import com.gardeto.race.RaceAssigner;
import com.gardeto.race.RaceType;
import com.gardeto.spell.SpellElement;
import com.gardeto.spell.SpellRegistry;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class AltarRulesTest extends GameTest {
    private ServerPlayer ana() {
        return game.server().getPlayerList().getPlayerByName("Ana");
    }

    private PlayerRaceData data() {
        return ana().getAttached(EspiritualMagic.PLAYER_RACE);
    }

    /**
     * Sends the acceptance payload straight from the client without opening the screen. It then
     * runs one tick so the server handles it, and prints status, whose effect list shows whether
     * bad_omen was applied.
     */
    private String challenge() {
        ClientPlayNetworking.send(ChallengeAltarResponsePayload.INSTANCE);
        return play("tick 1", "status");
    }

    @Test
    void challengeOnlyWithinEightBlocksOfTheAltar() {
        play("join Ana");
        assertFalse(challenge().contains("bad_omen"), "no altar, no challenge");
        // The player stands at the origin, so this altar is nine blocks away along x alone and
        // must not count.
        play("setblock 9 0 0 espiritual_magic:challenge_altar");
        assertFalse(challenge().contains("bad_omen"), "9 blocks away is too far");
        // This altar is offset by 8 on both y and z at once, yet the test expects it to count.
        // Using it opens the prompt. The click at 240,230 hits the decline button, which must
        // close the screen without starting anything.
        play("setblock 0 -8 8 espiritual_magic:challenge_altar", "useblock 0 -8 8", "tick 1");
        String out = play("click 240 230", "tick 1", "status");
        assertFalse(out.contains("bad_omen"), "'Aun no estoy listo' only closes\n" + out);
        out = challenge();
        // The exact text pins both level II and a remaining duration of 17999 ticks after the one
        // tick that challenge() runs.
        assertTrue(out.contains("effects=[bad_omen x2 17999t]"), out);
    }

    @Test
    void linkKeepsSpellsTheNewRaceCanUse() {
        // Ana becomes a demon and is given a demonic spell in slot 0 and a fireball in slot 3
        // before using the link altar.
        play("join Ana", "/espiritualmagic set_race demonio");
        PlayerRaceData old = data();
        old.unlockSpell(SpellRegistry.BLOOD_SPIKE_ID);
        old.unlockSpell(SpellRegistry.FIREBALL_ID);
        old.equipSpell(0, SpellRegistry.BLOOD_SPIKE_ID);
        old.equipSpell(3, SpellRegistry.FIREBALL_ID);
        play("setblock 2 0 0 espiritual_magic:link_altar", "useblock 2 0 0");
        // data() reads the attachment again, so these checks see whatever race data is attached
        // after the link.
        assertEquals(RaceType.PORTADOR_DIVINO, data().getRace());
        assertEquals(List.of(SpellRegistry.BLOOD_SPIKE_ID, SpellRegistry.FIREBALL_ID), data().getUnlockedSpells());
        // An empty string marks an empty slot. The demonic spell stays unlocked but leaves its
        // slot, while the fireball in slot 3 survives.
        assertEquals("", data().getEquippedSpell(0), "a demonic spell is unequipped");
        assertEquals(SpellRegistry.FIREBALL_ID, data().getEquippedSpell(3));
    }

    @Test
    void aGodLinkingFreesItsElementAndALinkedPlayerStaysLinked() {
        play("join Ana");
        // Builds a level-30 god bound to LIGHTNING by hand and reserves that element, so the
        // element starts out taken before Ana carries this data.
        PlayerRaceData god = new PlayerRaceData();
        god.setRace(RaceType.DIOS);
        god.setDivineElement(SpellElement.LIGHTNING);
        god.setRaceLevel(30);
        RaceAssigner.reserveDivineElement(god);
        ana().setAttached(EspiritualMagic.PLAYER_RACE, god);
        assertFalse(RaceAssigner.isDivineElementAvailable(ana(), SpellElement.LIGHTNING));

        // Linking turns the god into a Portador Divino with some element and must release the
        // LIGHTNING reservation.
        String out = play("setblock 2 0 0 espiritual_magic:link_altar", "useblock 2 0 0");
        assertTrue(out.contains("Nuevo vinculo: Portador de ") && data().getRace() == RaceType.PORTADOR_DIVINO, out);
        assertTrue(RaceAssigner.isDivineElementAvailable(ana(), SpellElement.LIGHTNING), "the god's element is freed");

        // The new element is chosen by the mod, so it is read back rather than predicted.
        SpellElement element = data().getDivineElement().orElseThrow();
        // Gaining XP first makes the level unchanged check meaningful. A second use must keep
        // level and element, print only the already-linked message, and not grant the divine_link
        // advancement again.
        play("xp 500", "tick 2");
        int level = data().getRaceLevel();
        out = play("useblock 2 0 0");
        assertTrue(out.contains("Ya estas vinculado con " + element.getDivineDisplayName() + "."), out);
        assertFalse(out.contains("divine_link"), out);
        assertEquals(level, data().getRaceLevel());
        assertEquals(element, data().getDivineElement().orElseThrow());
    }
}
