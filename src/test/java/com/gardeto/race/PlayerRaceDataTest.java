/*
 * Checks PlayerRaceData directly, without a running game. It covers the energy cap per race and
 * level, the clamping of setters, spell-unlock credits, elemental affinity and divine-element
 * rules, and the NBT round trip. Each test builds its object through the data helper, which sets
 * race and level before filling energy. Later assertions then mutate that same object, so the
 * order of steps inside a test matters.
 */
package com.gardeto.race;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import com.gardeto.spell.SpellDefinition;
import com.gardeto.spell.SpellElement;
import com.gardeto.spell.SpellRegistry;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class PlayerRaceDataTest {
    /**
     * Sets the race before the level and fills energy last. The cap depends on both race and
     * level, so energy is filled only once they are known.
     */
    private static PlayerRaceData data(RaceType race, int level) {
        PlayerRaceData data = new PlayerRaceData();
        data.setRace(race);
        data.setRaceLevel(level);
        data.setSpiritualEnergy(data.getMaxSpiritualEnergy());
        return data;
    }

    /**
     * Throws NoSuchElementException if the id is not registered, which fails the test at once.
     */
    private static SpellDefinition spell(String id) {
        return SpellRegistry.get(id).orElseThrow();
    }

    @Test
    void maxEnergyPerRaceGrowsTwoPercentPerLevel() {
        assertEquals(200, data(RaceType.HUMANO, 1).getMaxSpiritualEnergy());
        // The expected caps equal base × 1.02^(level−1), rounded. For example, 200 × 1.02^24 ≈
        // 321.7 gives 322, and PORTADOR_DIVINO at level 2 gives 1000 × 1.02 = 1020.
        assertEquals(322, data(RaceType.HUMANO, 25).getMaxSpiritualEnergy());
        assertEquals(500, data(RaceType.HECHICERO, 1).getMaxSpiritualEnergy());
        assertEquals(500, data(RaceType.HECHICERO_SALVAJE, 1).getMaxSpiritualEnergy());
        assertEquals(500, data(RaceType.DEMONIO, 1).getMaxSpiritualEnergy());
        assertEquals(1000, data(RaceType.DIOS, 1).getMaxSpiritualEnergy());
        assertEquals(1020, data(RaceType.PORTADOR_DIVINO, 2).getMaxSpiritualEnergy());
        PlayerRaceData elf = data(RaceType.ELFO, 1);
        // For ELFO, setting 3 still reads back as Integer.MAX_VALUE, so elf energy is treated as
        // unlimited.
        elf.setSpiritualEnergy(3);
        assertEquals(Integer.MAX_VALUE, elf.getSpiritualEnergy());
        PlayerRaceData human = data(RaceType.HUMANO, 1);
        // Values above the cap clamp down to it (999 becomes 200), and negative values clamp to 0.
        human.setSpiritualEnergy(999);
        assertEquals(200, human.getSpiritualEnergy());
        human.setSpiritualEnergy(-5);
        assertEquals(0, human.getSpiritualEnergy());
        human.setRaceLevel(30);
        // Level 30 would allow projection, but energy is 0 after the clamp above, so the flag must
        // stay off.
        human.setProjectionActive(true);
        assertFalse(human.isProjectionActive(), "no projection without energy");
        // Levels below 1 are raised to 1.
        human.setRaceLevel(0);
        assertEquals(1, human.getRaceLevel());
    }

    @Test
    void oneUnlockCreditPerFiveLevelsMinusUnlockedSpells() {
        PlayerRaceData mage = data(RaceType.HECHICERO, 4);
        assertEquals(0, mage.getAvailableSpellUnlocks());
        mage.setRaceLevel(5);
        assertEquals(1, mage.getAvailableSpellUnlocks());
        // Level 23 gives 23 / 5 = 4 credits. Fireball is unlocked twice but counts once, so 4 − 1
        // = 3 remain.
        mage.setRaceLevel(23);
        mage.unlockSpell(SpellRegistry.FIREBALL_ID);
        mage.unlockSpell(SpellRegistry.FIREBALL_ID);
        assertEquals(3, mage.getAvailableSpellUnlocks());
        PlayerRaceData demon = data(RaceType.DEMONIO, 10);
        // A level 10 demon has 2 credits. The count for its accessible school stays at 2 after the
        // Fireball unlock, so that unlock does not count against the school.
        demon.unlockSpell(SpellRegistry.FIREBALL_ID);
        assertEquals(2, demon.getAvailableSpellUnlocks(demon.getAccessibleSpellSchool()));
    }

    @Test
    void affinityOnlyForHechiceroAndElfoWithNormalElements() {
        PlayerRaceData mage = data(RaceType.HECHICERO, 14);
        // Affinity opens at race level 15, not 14.
        assertFalse(mage.canChooseElementalAffinity());
        mage.setRaceLevel(15);
        assertTrue(mage.canChooseElementalAffinity());
        // MOON is refused as an affinity and leaves it empty, while FIRE is accepted below.
        mage.setElementalAffinity(SpellElement.MOON);
        assertEquals(Optional.empty(), mage.getElementalAffinity());
        mage.setElementalAffinity(SpellElement.FIRE);
        assertEquals("Hechicero de Fuego", mage.getRaceDisplayName());
        // Once an affinity is set it cannot be chosen again.
        assertFalse(mage.canChooseElementalAffinity());
        // A fire affinity gives 1.12 on a fire spell and 0.96 on an ice spell.
        assertEquals(1.12D, mage.getSpellPowerMultiplier(spell(SpellRegistry.FIREBALL_ID)), 1e-9);
        assertEquals(0.96D, mage.getSpellPowerMultiplier(spell(SpellRegistry.ICE_KNIFE_ID)), 1e-9);
        // Changing race clears the affinity. The elf's ice multiplier is a level-based base of
        // 0.50 + 14 × 0.02 = 0.78, times the 1.12 affinity bonus.
        mage.setRace(RaceType.ELFO);
        assertEquals(Optional.empty(), mage.getElementalAffinity());
        mage.setElementalAffinity(SpellElement.ICE);
        assertEquals((0.50D + 14 * 0.02D) * 1.12D, mage.getSpellPowerMultiplier(spell(SpellRegistry.ICE_KNIFE_ID)), 1e-9);
        PlayerRaceData human = data(RaceType.HUMANO, 20);
        // A human cannot take an affinity and cannot use Fireball.
        human.setElementalAffinity(SpellElement.FIRE);
        assertEquals(Optional.empty(), human.getElementalAffinity());
        assertFalse(human.canUseSpell(spell(SpellRegistry.FIREBALL_ID)));
    }

    @Test
    void godsGetOneDivineElementAndOnlyItsSpells() {
        PlayerRaceData god = data(RaceType.DIOS, 1);
        // A DIOS gets a divine element as soon as the race is set. ICE is rejected, so the element
        // stays different from it.
        assertTrue(god.getDivineElement().isPresent());
        god.setDivineElement(SpellElement.ICE);
        assertNotEquals(SpellElement.ICE, god.getDivineElement().get());
        god.setDivineElement(SpellElement.MOON);
        assertEquals("Diosa de la Luna", god.getRaceDisplayName());
        assertTrue(god.canUseSpell(spell(SpellRegistry.SHOOTING_STAR_ID)));
        assertFalse(god.canUseSpell(spell(SpellRegistry.FIREBALL_ID)));
        // A WATER god cannot cast Ice Knife at level 39 but can at level 40.
        god.setDivineElement(SpellElement.WATER);
        god.setRaceLevel(39);
        assertFalse(god.canUseSpell(spell(SpellRegistry.ICE_KNIFE_ID)));
        god.setRaceLevel(40);
        assertTrue(god.canUseSpell(spell(SpellRegistry.ICE_KNIFE_ID)));
        PlayerRaceData bearer = data(RaceType.PORTADOR_DIVINO, 1);
        bearer.setDivineElement(SpellElement.EARTH);
        assertEquals("Portador de Tierra", bearer.getRaceDisplayName());
        // Leaving a divine race drops the divine element.
        bearer.setRace(RaceType.HUMANO);
        assertEquals(Optional.empty(), bearer.getDivineElement());
    }

    @Test
    void nbtRoundTripKeepsEverythingAndDropsWhatTheRaceCannotHave() {
        PlayerRaceData mage = data(RaceType.HECHICERO, 40);
        mage.setElementalAffinity(SpellElement.EARTH);
        mage.setSpiritualEnergy(300);
        mage.setLastTrackedXp(77);
        mage.setRaceXpEarned(4000);
        mage.unlockSpell(SpellRegistry.STONE_SHARD_ID);
        mage.equipSpell(3, SpellRegistry.STONE_SHARD_ID);
        mage.setMagicShieldCooldownTicks(120);
        mage.setProjectionActive(true);
        // Every field set above must survive toNbt then fromNbt, including the equipped slot, the
        // shield cooldown and the projection flag.
        PlayerRaceData back = PlayerRaceData.fromNbt(mage.toNbt());
        assertEquals(RaceType.HECHICERO, back.getRace());
        assertEquals(40, back.getRaceLevel());
        assertEquals(300, back.getSpiritualEnergy());
        assertEquals(77, back.getLastTrackedXp());
        assertEquals(4000, back.getRaceXpEarned());
        assertEquals(Optional.of(SpellElement.EARTH), back.getElementalAffinity());
        assertEquals(mage.getUnlockedSpells(), back.getUnlockedSpells());
        assertEquals(mage.getEquippedSpells(), back.getEquippedSpells());
        assertEquals(120, back.getMagicShieldCooldownTicks());
        assertTrue(back.isProjectionActive());

        PlayerRaceData god = data(RaceType.DIOS, 1);
        god.setDivineElement(SpellElement.LIGHTNING);
        assertEquals(Optional.of(SpellElement.LIGHTNING), PlayerRaceData.fromNbt(god.toNbt()).getDivineElement());

        // Writes values into the tag that a level 3 human cannot legally hold. fromNbt must reject
        // the affinity, clamp the energy to the cap and switch projection off.
        CompoundTag odd = data(RaceType.HUMANO, 3).toNbt();
        odd.putString("elementalAffinity", "FIRE");
        odd.putInt("spiritualEnergy", 99999);
        odd.putBoolean("projectionActive", true);
        PlayerRaceData human = PlayerRaceData.fromNbt(odd);
        assertEquals(Optional.empty(), human.getElementalAffinity());
        assertEquals(human.getMaxSpiritualEnergy(), human.getSpiritualEnergy());
        assertFalse(human.isProjectionActive());
        // An unknown race name in the tag loads as having no race, rather than failing.
        odd.putString("race", "ENANO");
        assertFalse(PlayerRaceData.fromNbt(odd).hasRace());
    }
}
