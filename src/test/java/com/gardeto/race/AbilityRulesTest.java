/*
 * Calls into RaceProgression and PlayerRaceData directly to check the ability rules. Toggles
 * refuse without a race or without energy, and the shield absorbs part of a real hit and then
 * cools down. Each ability unlocks at its level, and lowering the level turns off abilities above
 * it. The aura ends after its set ticks, and it spares a player whose own aura is as strong.
 */
package com.gardeto.race;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import com.gardeto.EspiritualMagic;
import com.gardeto.GameTest;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class AbilityRulesTest extends GameTest {
    @Test
    void togglesRefuseWithoutRaceOrEnergyAndTheShieldAbsorbsOnlyARealHitWhileUp() {
        // Ines has no race yet, so all three toggles must answer with the no-race message.
        play("join Ines", "tick 2");
        ServerPlayer ines = player("Ines");
        for (Runnable toggle : new Runnable[] {() -> RaceProgression.toggleProjection(ines),
                () -> RaceProgression.toggleMagicShield(ines), () -> RaceProgression.toggleSpiritualAura(ines)}) {
            assertTrue(said(toggle).contains("Todavia no tienes raza espiritual asignada."));
        }
        // At level 50 as a divine carrier every ability is unlocked, so zero energy is the only
        // reason left for refusing.
        play("as Ines /espiritualmagic set_race portador_divino", "as Ines /espiritualmagic set_race_level 50");
        PlayerRaceData data = ines.getAttached(EspiritualMagic.PLAYER_RACE);
        data.setSpiritualEnergy(0);
        for (Runnable toggle : new Runnable[] {() -> RaceProgression.toggleProjection(ines),
                () -> RaceProgression.toggleMagicShield(ines), () -> RaceProgression.toggleSpiritualAura(ines)}) {
            assertTrue(said(toggle).contains("No tienes energia divina suficiente."));
        }
        assertFalse(data.isProjectionActive() || data.isMagicShieldActive() || data.isSpiritualAuraActive());

        data.setSpiritualEnergy(100);
        // With the shield off, an 8-point hit passes through unchanged.
        assertEquals(8.0F, RaceProgression.absorbWithMagicShield(ines, 8.0F));
        RaceProgression.toggleMagicShield(ines);
        // A zero hit leaves the amount at zero and must not use up the shield.
        assertEquals(0.0F, RaceProgression.absorbWithMagicShield(ines, 0.0F));
        assertTrue(data.isMagicShieldActive(), "a harmless hit leaves the shield up");
        // With the shield up, an 8-point hit comes through as 6. The shield then drops and starts
        // a 400-tick cooldown, which is 20 seconds at 20 ticks per second.
        assertEquals(6.0F, RaceProgression.absorbWithMagicShield(ines, 8.0F));
        assertFalse(data.isMagicShieldActive());
        assertEquals(400, data.getMagicShieldCooldownTicks());
        data.setMagicShieldCooldownTicks(21);
        // Twenty-one ticks is just over one second, yet the message reads 2s, so part of a second
        // counts as a whole second.
        assertTrue(said(() -> RaceProgression.toggleMagicShield(ines)).contains("El escudo magico se esta recomponiendo: 2s."));
        // After 21 ticks the cooldown is over and the shield can be invoked again.
        play("tick 21");
        assertTrue(said(() -> RaceProgression.toggleMagicShield(ines)).contains("Escudo magico invocado."));
    }

    @Test
    void levelGatesAndLoweringTheLevelDropsTheAbilitiesAbove() {
        PlayerRaceData data = new PlayerRaceData();
        data.setRace(RaceType.HUMANO);
        // Each pair is a level and an ability index for has(): 25 basic projection, 35 shield, 50
        // aura, 75 advanced projection. Each ability must be missing one level below its gate and
        // present at it.
        int[][] gates = {{25, 0}, {35, 1}, {50, 2}, {75, 3}};
        for (int[] gate : gates) {
            data.setRaceLevel(gate[0] - 1);
            assertFalse(has(data, gate[1]), "below " + gate[0]);
            data.setRaceLevel(gate[0]);
            assertTrue(has(data, gate[1]), "at " + gate[0]);
        }
        // The aura starts with 200 ticks left once turned on.
        data.setSpiritualEnergy(1000);
        data.setProjectionActive(true);
        data.setMagicShieldActive(true);
        data.setSpiritualAuraActive(true);
        assertEquals(200, data.getSpiritualAuraTicks());
        // Dropping to 40 turns off the aura, which needs 50, but keeps the shield. Dropping to 30
        // also drops the shield, which needs 35, while projection, which needs 25, stays on.
        data.setRaceLevel(40);
        assertFalse(data.isSpiritualAuraActive());
        assertTrue(data.isMagicShieldActive());
        data.setRaceLevel(30);
        assertFalse(data.isMagicShieldActive());
        assertTrue(data.isProjectionActive());

        data.setRaceLevel(50);
        data.setSpiritualAuraActive(true);
        // The first 199 ticks keep the aura up. The 200th returns true as it ends the aura, and a
        // tick with no aura returns false.
        for (int i = 0; i < 199; i++) {
            data.tickSpiritualAura();
        }
        assertTrue(data.isSpiritualAuraActive());
        assertTrue(data.tickSpiritualAura());
        assertFalse(data.isSpiritualAuraActive());
        assertFalse(data.tickSpiritualAura());

        // Turning the shield on is ignored while any cooldown remains. One cooldown tick clears a
        // cooldown of 1.
        data.setMagicShieldCooldownTicks(1);
        data.setMagicShieldActive(true);
        assertFalse(data.isMagicShieldActive(), "no shield during cooldown");
        data.tickMagicShieldCooldown();
        data.setMagicShieldActive(true);
        assertTrue(data.isMagicShieldActive());
    }

    private static boolean has(PlayerRaceData data, int ability) {
        // Index 3 and anything above it fall to the default, the advanced projection.
        return switch (ability) {
            case 0 -> data.hasBasicEnergyProjection();
            case 1 -> data.hasMagicShield();
            case 2 -> data.hasSpiritualAura();
            default -> data.hasAdvancedEnergyProjection();
        };
    }

    @Test
    void auraSparesAPlayerWhoseOwnAuraIsAsStrong() {
        // Both players become humans with their auras on, Alba at level 60 and Bruno at level 70.
        play("join Alba vanilla", "join Bruno vanilla", "op Alba", "op Bruno",
                "as Alba /espiritualmagic set_race humano", "as Alba /espiritualmagic set_race_level 60",
                "as Bruno /espiritualmagic set_race humano", "as Bruno /espiritualmagic set_race_level 70");
        RaceProgression.toggleSpiritualAura(player("Alba"));
        RaceProgression.toggleSpiritualAura(player("Bruno"));
        // After 20 ticks Bruno is still at full health. Another listed entity, at 17.6 of 20
        // health, shows slowness x3.
        String out = play("tick 20", "entities");
        assertTrue(out.contains("hp=20.0/20.0 player=Bruno"), out);
        assertTrue(out.contains("hp=17.6/20.0 effects=[slowness x3"), out);
    }
}
