/*
 * Calls SpellManager directly on players of a running game and reads what each call says back
 * through said. It checks the refusals of unlock, equip and cast, and the energy and slot state
 * they leave behind.
 */
package com.gardeto.spell;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import com.gardeto.EspiritualMagic;
import com.gardeto.race.PlayerRaceData;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class SpellManagerRulesTest extends SpellGameTest {
    private static final String FIREBALL = SpellRegistry.FIREBALL_ID;

    private static PlayerRaceData data(ServerPlayer player) {
        return player.getAttached(EspiritualMagic.PLAYER_RACE);
    }

    @Test
    void unlockRefusesWithoutRaceUnknownWrongSchoolKnownOrNoCredit() {
        play("join Runa", "tick 2");
        ServerPlayer runa = player("Runa");
        assertTrue(said(() -> SpellManager.unlock(runa, FIREBALL)).contains("Todavia no tienes raza espiritual asignada."));
        assertTrue(said(() -> SpellManager.cast(runa, 0)).contains("Todavia no tienes raza espiritual asignada."));
        play("/espiritualmagic set_race hechicero");
        // With a race set but before any level is set, even a valid Fireball unlock fails for lack
        // of credit.
        assertTrue(said(() -> SpellManager.unlock(runa, FIREBALL)).contains("Necesitas otro canje. Ganas 1 cada 5 niveles de raza."));
        play("/espiritualmagic set_race_level 5");
        assertTrue(said(() -> SpellManager.unlock(runa, "meteoro")).contains("Ese hechizo no existe todavia."));
        assertTrue(said(() -> SpellManager.unlock(runa, SpellRegistry.BLOOD_SPIKE_ID)).contains("Tu raza no puede usar este catalogo de hechizos."));
        assertTrue(said(() -> SpellManager.unlock(runa, FIREBALL)).contains("Hechizo desbloqueado: Fireball."));
        assertTrue(said(() -> SpellManager.unlock(runa, FIREBALL)).contains("Ya tienes desbloqueado Fireball."));
        // Level 5 gives one credit, which Fireball used, so a second unlock is refused and the
        // list keeps only Fireball.
        assertTrue(said(() -> SpellManager.unlock(runa, SpellRegistry.ICE_KNIFE_ID)).contains("Necesitas otro canje."));
        assertEquals(List.of(FIREBALL), data(runa).getUnlockedSpells());
    }

    @Test
    void equipAndCastRefuseLockedSpellsBadSlotsWrongSchoolLowEnergyAndSilence() {
        play("join Rita", "tick 2", "/espiritualmagic set_race hechicero", "/espiritualmagic set_race_level 5");
        ServerPlayer rita = player("Rita");
        SpellManager.unlock(rita, FIREBALL);
        assertTrue(said(() -> SpellManager.equip(rita, 0, SpellRegistry.ICE_KNIFE_ID)).contains("Primero debes desbloquear ese hechizo."));
        // Slots 10 and -1 are out of range and are ignored, leaving the ten empty slots unchanged;
        // 9 is the last slot that works.
        SpellManager.equip(rita, 10, FIREBALL);
        SpellManager.equip(rita, -1, FIREBALL);
        assertEquals(Collections.nCopies(10, ""), data(rita).getEquippedSpells());
        SpellManager.equip(rita, 9, FIREBALL);
        assertEquals(FIREBALL, data(rita).getEquippedSpell(9));

        // Casting from an empty slot sends no message at all.
        assertEquals("", said(() -> SpellManager.cast(rita, 0)));
        // Fireball costs 25: at 24 energy the cast is refused and energy stays at 24, while at 25
        // it goes through and leaves 0.
        data(rita).setSpiritualEnergy(24);
        assertTrue(said(() -> SpellManager.cast(rita, 9)).contains("No tienes energia espiritual suficiente."));
        assertEquals(24, data(rita).getSpiritualEnergy());
        data(rita).setSpiritualEnergy(25);
        SpellManager.cast(rita, 9);
        assertEquals(0, data(rita).getSpiritualEnergy());

        play("/espiritualmagic set_race demonio");
        assertTrue(said(() -> SpellManager.cast(rita, 9)).contains("Tu raza no puede usar ese tipo de magia."));
        assertTrue(said(() -> SpellManager.equip(rita, 1, FIREBALL)).contains("Tu raza no puede equipar ese tipo de magia."));
        // Clearing a slot with the empty id works even for a race that may not equip the spell in
        // it.
        SpellManager.equip(rita, 9, "");
        assertEquals("", data(rita).getEquippedSpell(9));

        play("/espiritualmagic set_race hechicero", "join Vera");
        SpellManager.equip(rita, 0, FIREBALL);
        // Vera casts the vines area at Rita's position. After two ticks, Rita's cast is refused
        // and her energy stays at its maximum, so nothing was charged.
        SpellProjectileManager.spawnArea(player("Vera"), SpellRegistry.get(SpellRegistry.VINES_ID).orElseThrow(), rita.position(), 1.0D);
        play("tick 2");
        assertTrue(said(() -> SpellManager.cast(rita, 0)).contains("Las lianas bloquean tu magia por ahora."));
        assertEquals(data(rita).getMaxSpiritualEnergy(), data(rita).getSpiritualEnergy());
    }
}
