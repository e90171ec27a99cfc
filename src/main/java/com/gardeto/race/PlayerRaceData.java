/*
 * Keeps one player's race state: race, level, spiritual energy, XP counters, the three toggled
 * abilities (projection, aura, shield), elemental affinity or divine element, and unlocked and
 * equipped spell ids. Setters clamp their input and re-check dependent state, so a change of race
 * or level can clear the affinity, switch off abilities the level no longer grants and re-clamp
 * energy. Spell access and spell power come from race, level, affinity and divine element, and
 * SpellRegistry resolves ids when unlocks are counted per school. The state carries over a respawn
 * through copyForRespawn, with abilities off, and is saved through toNbt and fromNbt; fromNbt
 * loads race and level first so the later checks see them.
 */
package com.gardeto.race;

import com.gardeto.spell.SpellDefinition;
import com.gardeto.spell.SpellElement;
import com.gardeto.spell.SpellRegistry;
import com.gardeto.spell.SpellSchool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public class PlayerRaceData {
    public static final int DEFAULT_RACE_LEVEL = 1;
    public static final int BASIC_PROJECTION_UNLOCK_LEVEL = 25;
    public static final int SPIRITUAL_AURA_UNLOCK_LEVEL = 50;
    /**
     * Ten seconds at the game's twenty ticks per second; each aura activation starts from this
     * count.
     */
    public static final int SPIRITUAL_AURA_DURATION_TICKS = 20 * 10;
    public static final int ADVANCED_PROJECTION_UNLOCK_LEVEL = 75;
    public static final int MAGIC_SHIELD_UNLOCK_LEVEL = 35;
    /**
     * Twenty seconds at twenty ticks per second.
     */
    public static final int MAGIC_SHIELD_COOLDOWN_TICKS = 20 * 20;
    public static final int ELEMENTAL_AFFINITY_UNLOCK_LEVEL = 15;
    /**
     * One spell unlock is earned for every full five levels, so level 23 gives 23 / 5 = 4.
     */
    public static final int LEVELS_PER_SPELL_UNLOCK = 5;
    public static final int MAX_EQUIPPED_SPELLS = 10;

    private static final double ELF_BASE_SPELL_POWER = 0.50D;
    private static final double ELF_SPELL_POWER_PER_LEVEL = 0.02D;
    private static final double AFFINITY_MATCH_MULTIPLIER = 1.12D;
    private static final double HECHICERO_NON_AFFINITY_MULTIPLIER = 0.96D;
    private static final double DIVINE_SPELL_POWER_MULTIPLIER = 3.0D;

    private static final int DEFAULT_BASE_SPIRITUAL_ENERGY = 200;
    private static final int HIGH_BASE_SPIRITUAL_ENERGY = 500;
    private static final int DIVINE_BASE_ENERGY = 1_000;
    /**
     * Elves are pinned to this value instead of being clamped to a computed maximum.
     */
    private static final int INFINITE_SPIRITUAL_ENERGY = Integer.MAX_VALUE;

    /**
     * Stays null until a race is chosen; hasRace tests this.
     */
    private RaceType race = null;
    private int raceLevel = DEFAULT_RACE_LEVEL;
    private int spiritualEnergy = 0;
    private int lastTrackedXp = 0;
    private int raceXpEarned = 0;
    private int lastSyncedRaceXpProgress = 0;
    private boolean projectionActive = false;
    private boolean spiritualAuraActive = false;
    private int spiritualAuraTicks = 0;
    private boolean magicShieldActive = false;
    private int magicShieldCooldownTicks = 0;
    private SpellElement elementalAffinity = null;
    private SpellElement divineElement = null;
    private final List<String> unlockedSpells = new ArrayList<>();
    /**
     * Has a fixed size of MAX_EQUIPPED_SPELLS, and an empty string marks an empty slot. Slots are
     * overwritten and never added or removed, so indexes 0 to 9 stay valid.
     */
    private final List<String> equippedSpells = new ArrayList<>(Collections.nCopies(MAX_EQUIPPED_SPELLS, ""));

    public RaceType getRace() {
        return race;
    }

    /**
     * A different race drops the affinity. A repeat of the same race keeps it unless the race
     * cannot hold one.
     */
    public void setRace(RaceType race) {
        if (this.race != race) {
            this.elementalAffinity = null;
        }
        this.race = race;
        if (!canHaveElementalAffinity()) {
            this.elementalAffinity = null;
        }
        // Only DIOS gets an element rolled here. Every other race, PORTADOR_DIVINO included, is
        // cleared, and getDivineElement rolls a new one for PORTADOR_DIVINO on its next read.
        if (race == RaceType.DIOS) {
            ensureDivineElement();
        } else {
            this.divineElement = null;
        }
        // Re-clamps the stored energy to the new race's maximum, and for ELFO pins it to the
        // infinite value.
        setSpiritualEnergy(this.spiritualEnergy);
    }

    public boolean hasRace() {
        return race != null;
    }

    public int getRaceLevel() {
        return raceLevel;
    }

    /**
     * Levels below 1 are raised to 1. Abilities whose unlock level is no longer met are switched
     * off; for example, a drop to level 40 ends the aura (50) but keeps the shield (35).
     */
    public void setRaceLevel(int raceLevel) {
        this.raceLevel = Math.max(1, raceLevel);
        if (!canHaveElementalAffinity()) {
            this.elementalAffinity = null;
        }
        if (!hasBasicEnergyProjection()) {
            this.projectionActive = false;
        }
        if (!hasMagicShield()) {
            this.magicShieldActive = false;
        }
        if (!hasSpiritualAura()) {
            this.spiritualAuraActive = false;
            this.spiritualAuraTicks = 0;
        }
    }

    public int getSpiritualEnergy() {
        return spiritualEnergy;
    }

    public void setSpiritualEnergy(int spiritualEnergy) {
        if (hasInfiniteSpiritualEnergy()) {
            this.spiritualEnergy = INFINITE_SPIRITUAL_ENERGY;
            return;
        }
        // Clamps to the range 0 to the current maximum, so the race and level must be set before
        // energy for the clamp to be right.
        this.spiritualEnergy = Math.max(0, Math.min(spiritualEnergy, getMaxSpiritualEnergy()));
    }

    public int getLastTrackedXp() {
        return lastTrackedXp;
    }

    public void setLastTrackedXp(int lastTrackedXp) {
        this.lastTrackedXp = Math.max(0, lastTrackedXp);
    }

    public int getRaceXpEarned() {
        return raceXpEarned;
    }

    public void setRaceXpEarned(int raceXpEarned) {
        this.raceXpEarned = Math.max(0, raceXpEarned);
    }

    /**
     * A negative gain counts as zero, so this call can only raise the total.
     */
    public void addRaceXpEarned(int raceXpEarned) {
        this.raceXpEarned = Math.max(0, this.raceXpEarned + Math.max(0, raceXpEarned));
    }

    public int getLastSyncedRaceXpProgress() {
        return lastSyncedRaceXpProgress;
    }

    public void setLastSyncedRaceXpProgress(int lastSyncedRaceXpProgress) {
        this.lastSyncedRaceXpProgress = Math.max(0, lastSyncedRaceXpProgress);
    }

    public int getMaxSpiritualEnergy() {
        if (hasInfiniteSpiritualEnergy()) {
            return INFINITE_SPIRITUAL_ENERGY;
        }
        if (usesBasicEnergySystem()) {
            // Grows 2% per level over the base. A HECHICERO (base 500) at level 11 gets 500 *
            // 1.02^10 ≈ 609.5, which rounds to 609; at level 1 any race gets exactly its base.
            return (int) Math.round(getBaseSpiritualEnergy() * Math.pow(1.02D, raceLevel - 1));
        }

        // Reached only when there is no race or the race is outside the basic energy system; ELFO
        // already returned above.
        return DEFAULT_BASE_SPIRITUAL_ENERGY;
    }

    /**
     * Unlock order across these gates and the affinity gate: affinity 15, projection 25, shield
     * 35, aura 50, advanced projection 75.
     */
    public boolean hasBasicEnergyProjection() {
        return usesRaceProgressionSystem() && raceLevel >= BASIC_PROJECTION_UNLOCK_LEVEL;
    }

    public boolean hasSpiritualAura() {
        return usesRaceProgressionSystem() && raceLevel >= SPIRITUAL_AURA_UNLOCK_LEVEL;
    }

    public boolean hasAdvancedEnergyProjection() {
        return usesRaceProgressionSystem() && raceLevel >= ADVANCED_PROJECTION_UNLOCK_LEVEL;
    }

    public boolean hasMagicShield() {
        return usesRaceProgressionSystem() && raceLevel >= MAGIC_SHIELD_UNLOCK_LEVEL;
    }

    public boolean usesBasicEnergySystem() {
        return race == RaceType.HUMANO
                || race == RaceType.HECHICERO
                || race == RaceType.HECHICERO_SALVAJE
                || race == RaceType.DEMONIO
                || usesDivineEnergy();
    }

    /**
     * ELFO joins the level-gated abilities here even though it is outside the basic energy system.
     */
    public boolean usesRaceProgressionSystem() {
        return usesBasicEnergySystem() || race == RaceType.ELFO;
    }

    public boolean canUseCommonSpells() {
        return race == RaceType.HECHICERO
                || race == RaceType.HECHICERO_SALVAJE
                || race == RaceType.ELFO
                || usesDivineEnergy();
    }

    public boolean canUseDemonicSpells() {
        return race == RaceType.DEMONIO;
    }

    public boolean hasInfiniteSpiritualEnergy() {
        return race == RaceType.ELFO;
    }

    public boolean usesDivineEnergy() {
        return race == RaceType.DIOS || race == RaceType.PORTADOR_DIVINO;
    }

    public String getEnergyDisplayName() {
        return usesDivineEnergy() ? "energia divina" : "energia espiritual";
    }

    public boolean canHaveElementalAffinity() {
        return race == RaceType.HECHICERO || race == RaceType.ELFO;
    }

    /**
     * A player can choose only once, because any affinity already set blocks another choice.
     */
    public boolean canChooseElementalAffinity() {
        return canHaveElementalAffinity()
                && elementalAffinity == null
                && raceLevel >= ELEMENTAL_AFFINITY_UNLOCK_LEVEL;
    }

    public Optional<SpellElement> getElementalAffinity() {
        return Optional.ofNullable(elementalAffinity);
    }

    /**
     * Rolls a divine element on first read for divine races, so the result is empty only for other
     * races.
     */
    public Optional<SpellElement> getDivineElement() {
        if (usesDivineEnergy()) {
            ensureDivineElement();
        }
        return Optional.ofNullable(divineElement);
    }

    /**
     * Rejected values are ignored without a signal, so the element stays as it was.
     */
    public void setDivineElement(SpellElement divineElement) {
        if (usesDivineEnergy() && isDivineElement(divineElement)) {
            this.divineElement = divineElement;
        }
    }

    public void setElementalAffinity(SpellElement elementalAffinity) {
        if (canHaveElementalAffinity() && isNormalElement(elementalAffinity)) {
            this.elementalAffinity = elementalAffinity;
        }
    }

    /**
     * An affinity wins over all other naming. DIOS with MOON gets a fixed title; other DIOS
     * elements append " de " and the element name.
     */
    public String getRaceDisplayName() {
        if (elementalAffinity != null && canHaveElementalAffinity()) {
            return getRace().getDisplayName() + " de " + elementalAffinity.getDisplayName();
        }
        if (race == RaceType.DIOS) {
            if (getDivineElement().orElse(null) == SpellElement.MOON) {
                return "Diosa de la Luna";
            }
            return getRace().getDisplayName() + getDivineElement().map(element -> " de " + element.getDisplayName()).orElse("");
        }
        if (race == RaceType.PORTADOR_DIVINO) {
            return getDivineElement().map(element -> "Portador de " + element.getDivineDisplayName()).orElse(getRace().getDisplayName());
        }
        return getRace().getDisplayName();
    }

    /**
     * COMMON spells need both school access and the per-element rules for DIOS. DEMONIC spells are
     * open to DEMONIO, and to a water DIOS only for BLOOD spells at level 100 or higher.
     */
    public boolean canUseSpell(SpellDefinition spell) {
        return switch (spell.school()) {
            case COMMON -> canUseCommonSpells() && canUseCommonSpell(spell);
            case DEMONIC -> canUseDemonicSpells() || canUseWaterGodBloodSpell(spell);
        };
    }

    /**
     * Races with common-spell access other than DIOS may cast any element. DIOS may cast only its
     * own element, and a water DIOS also gets ICE at level 40 and BLOOD at level 100.
     */
    private boolean canUseCommonSpell(SpellDefinition spell) {
        if (race != RaceType.DIOS) {
            return true;
        }

        if (getDivineElement().orElse(null) == SpellElement.WATER) {
            return canWaterGodUseElement(spell.element());
        }

        return getDivineElement()
                .map(divineElement -> isAllowedDivineElement(divineElement, spell.element()))
                .orElse(false);
    }

    private boolean canUseWaterGodBloodSpell(SpellDefinition spell) {
        return race == RaceType.DIOS
                && getDivineElement().orElse(null) == SpellElement.WATER
                && raceLevel >= 100
                && spell.element() == SpellElement.BLOOD;
    }

    private boolean canWaterGodUseElement(SpellElement element) {
        if (element == SpellElement.WATER) {
            return true;
        }
        if (element == SpellElement.ICE) {
            return raceLevel >= 40;
        }
        if (element == SpellElement.BLOOD) {
            return raceLevel >= 100;
        }
        return false;
    }

    /**
     * The checks run in order and the first match wins, so a divine race casting a COMMON spell
     * always gets 3.0 whatever its level.
     */
    public double getSpellPowerMultiplier(SpellDefinition spell) {
        if (usesDivineEnergy() && spell.school() == SpellSchool.COMMON) {
            return DIVINE_SPELL_POWER_MULTIPLIER;
        }

        if (race == RaceType.ELFO) {
            // Elf power grows linearly: level 1 gives 0.50 and level 26 gives 0.50 + 25 * 0.02 =
            // 1.00, or 1.12 when the spell matches the affinity. This branch does not look at the
            // school.
            double multiplier = ELF_BASE_SPELL_POWER + ((raceLevel - 1) * ELF_SPELL_POWER_PER_LEVEL);
            return elementalAffinity == spell.element()
                    ? multiplier * AFFINITY_MATCH_MULTIPLIER
                    : multiplier;
        }

        // A HECHICERO with an affinity gets 1.12 on matching COMMON spells and 0.96 on other
        // COMMON spells. Without an affinity it falls through to 1.0.
        if (race == RaceType.HECHICERO && elementalAffinity != null && spell.school() == SpellSchool.COMMON) {
            return elementalAffinity == spell.element()
                    ? AFFINITY_MATCH_MULTIPLIER
                    : HECHICERO_NON_AFFINITY_MULTIPLIER;
        }

        return 1.0D;
    }

    private int getBaseSpiritualEnergy() {
        if (usesDivineEnergy()) {
            return DIVINE_BASE_ENERGY;
        }
        if (race == RaceType.HECHICERO || race == RaceType.HECHICERO_SALVAJE || race == RaceType.DEMONIO) {
            return HIGH_BASE_SPIRITUAL_ENERGY;
        }
        return DEFAULT_BASE_SPIRITUAL_ENERGY;
    }

    public boolean isProjectionActive() {
        return projectionActive;
    }

    /**
     * A request to turn projection on is refused when the level is too low or when a non-elf has
     * no energy left.
     */
    public void setProjectionActive(boolean projectionActive) {
        this.projectionActive = projectionActive
                && hasBasicEnergyProjection()
                && (hasInfiniteSpiritualEnergy() || spiritualEnergy > 0);
    }

    public boolean isSpiritualAuraActive() {
        return spiritualAuraActive;
    }

    public void setSpiritualAuraActive(boolean spiritualAuraActive) {
        this.spiritualAuraActive = spiritualAuraActive
                && hasSpiritualAura()
                && (hasInfiniteSpiritualEnergy() || spiritualEnergy > 0);
        // Every successful activation restarts the full 200-tick duration; a refusal or a
        // deactivation sets the ticks to zero.
        this.spiritualAuraTicks = this.spiritualAuraActive ? SPIRITUAL_AURA_DURATION_TICKS : 0;
    }

    public int getSpiritualAuraTicks() {
        return spiritualAuraTicks;
    }

    /**
     * A count of zero or below ends the aura at once.
     */
    public void setSpiritualAuraTicks(int spiritualAuraTicks) {
        this.spiritualAuraTicks = Math.max(0, spiritualAuraTicks);
        if (this.spiritualAuraTicks <= 0) {
            this.spiritualAuraActive = false;
        }
    }

    /**
     * Returns true only when it used up a tick, so a fresh 200-tick aura yields 200 true calls.
     * The last of them also switches the aura off.
     */
    public boolean tickSpiritualAura() {
        if (!spiritualAuraActive || spiritualAuraTicks <= 0) {
            return false;
        }

        spiritualAuraTicks--;
        if (spiritualAuraTicks <= 0) {
            spiritualAuraActive = false;
        }
        return true;
    }

    public boolean isMagicShieldActive() {
        return magicShieldActive;
    }

    /**
     * Activation is refused while a cooldown is still running, on top of the level and energy
     * checks.
     */
    public void setMagicShieldActive(boolean magicShieldActive) {
        this.magicShieldActive = magicShieldActive
                && hasMagicShield()
                && magicShieldCooldownTicks <= 0
                && (hasInfiniteSpiritualEnergy() || spiritualEnergy > 0);
    }

    public int getMagicShieldCooldownTicks() {
        return magicShieldCooldownTicks;
    }

    /**
     * Starting any positive cooldown drops an active shield.
     */
    public void setMagicShieldCooldownTicks(int magicShieldCooldownTicks) {
        this.magicShieldCooldownTicks = Math.max(0, magicShieldCooldownTicks);
        if (this.magicShieldCooldownTicks > 0) {
            this.magicShieldActive = false;
        }
    }

    /**
     * Counts down only; reaching zero does not turn the shield back on.
     */
    public boolean tickMagicShieldCooldown() {
        if (magicShieldCooldownTicks <= 0) {
            return false;
        }

        magicShieldCooldownTicks--;
        return true;
    }

    public int getEarnedSpellUnlocks() {
        return Math.max(0, raceLevel / LEVELS_PER_SPELL_UNLOCK);
    }

    /**
     * Counts spells from every school against a single pool of earned unlocks.
     */
    public int getAvailableSpellUnlocks() {
        return Math.max(0, getEarnedSpellUnlocks() - unlockedSpells.size());
    }

    /**
     * Counts only the ids that resolve in SpellRegistry and belong to the given school; unknown
     * ids are ignored. At level 20 (4 earned) with one DEMONIC spell unlocked, this gives 3 for
     * DEMONIC and still 4 for COMMON.
     */
    public int getAvailableSpellUnlocks(SpellSchool school) {
        long unlockedInSchool = unlockedSpells.stream()
                .map(SpellRegistry::get)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .filter(spell -> spell.school() == school)
                .count();
        return Math.max(0, getEarnedSpellUnlocks() - (int) unlockedInSchool);
    }

    public SpellSchool getAccessibleSpellSchool() {
        return canUseDemonicSpells() ? SpellSchool.DEMONIC : SpellSchool.COMMON;
    }

    /**
     * Returns a copy, so callers cannot change the stored lists.
     */
    public List<String> getUnlockedSpells() {
        return List.copyOf(unlockedSpells);
    }

    public List<String> getEquippedSpells() {
        return List.copyOf(equippedSpells);
    }

    public boolean hasUnlockedSpell(String spellId) {
        return unlockedSpells.contains(spellId);
    }

    public void unlockSpell(String spellId) {
        // Empty ids and ids already unlocked are ignored, so the list never holds duplicates.
        if (!spellId.isEmpty() && !unlockedSpells.contains(spellId)) {
            unlockedSpells.add(spellId);
        }
    }

    public String getEquippedSpell(int slot) {
        if (slot < 0 || slot >= MAX_EQUIPPED_SPELLS) {
            return "";
        }
        return equippedSpells.get(slot);
    }

    public void equipSpell(int slot, String spellId) {
        if (slot < 0 || slot >= MAX_EQUIPPED_SPELLS) {
            return;
        }
        // A null id is stored as an empty string, so a slot never holds null.
        equippedSpells.set(slot, spellId == null ? "" : spellId);
    }

    /**
     * Keeps progress, choices, spells and the shield cooldown, but resets every active toggle and
     * the aura timer.
     */
    public PlayerRaceData copyForRespawn() {
        PlayerRaceData copy = new PlayerRaceData();
        copy.race = this.race;
        copy.raceLevel = this.raceLevel;
        copy.spiritualEnergy = this.spiritualEnergy;
        copy.lastTrackedXp = this.lastTrackedXp;
        copy.raceXpEarned = this.raceXpEarned;
        copy.lastSyncedRaceXpProgress = this.lastSyncedRaceXpProgress;
        copy.projectionActive = false;
        copy.spiritualAuraActive = false;
        copy.spiritualAuraTicks = 0;
        copy.magicShieldActive = false;
        copy.magicShieldCooldownTicks = this.magicShieldCooldownTicks;
        copy.elementalAffinity = this.elementalAffinity;
        copy.divineElement = this.divineElement;
        copy.unlockedSpells.addAll(this.unlockedSpells);
        for (int i = 0; i < MAX_EQUIPPED_SPELLS; i++) {
            copy.equippedSpells.set(i, this.equippedSpells.get(i));
        }
        // Goes through the setter so that energy is clamped, or pinned for elves, just as in other
        // paths.
        copy.setSpiritualEnergy(copy.spiritualEnergy);
        return copy;
    }

    /**
     * Race and element keys are written only when they are set; fromNbt treats a missing key as
     * none.
     */
    public CompoundTag toNbt() {
        CompoundTag nbt = new CompoundTag();
        if (race != null) {
            nbt.putString("race", race.name());
        }
        nbt.putInt("raceLevel", raceLevel);
        nbt.putInt("spiritualEnergy", spiritualEnergy);
        nbt.putInt("lastTrackedXp", lastTrackedXp);
        nbt.putInt("raceXpEarned", raceXpEarned);
        nbt.putBoolean("projectionActive", projectionActive);
        nbt.putBoolean("spiritualAuraActive", spiritualAuraActive);
        nbt.putInt("spiritualAuraTicks", spiritualAuraTicks);
        nbt.putBoolean("magicShieldActive", magicShieldActive);
        nbt.putInt("magicShieldCooldownTicks", magicShieldCooldownTicks);
        if (elementalAffinity != null) {
            nbt.putString("elementalAffinity", elementalAffinity.name());
        }
        if (divineElement != null) {
            nbt.putString("divineElement", divineElement.name());
        }
        nbt.put("unlockedSpells", writeStringList(unlockedSpells));
        nbt.put("equippedSpells", writeStringList(equippedSpells));
        return nbt;
    }

    /**
     * Fields are loaded in dependency order: race, then level, then energy, elements and toggles,
     * because each step's checks read the earlier ones.
     */
    public static PlayerRaceData fromNbt(CompoundTag nbt) {
        PlayerRaceData data = new PlayerRaceData();
        if (nbt.contains("race")) {
            try {
                // An unknown race name leaves the player without a race instead of failing the
                // load.
                data.race = RaceType.valueOf(nbt.getStringOr("race", ""));
            } catch (IllegalArgumentException ignored) {
                data.race = null;
            }
        }
        data.raceLevel = Math.max(1, nbt.getIntOr("raceLevel", DEFAULT_RACE_LEVEL));
        data.lastTrackedXp = Math.max(0, nbt.getIntOr("lastTrackedXp", 0));
        data.raceXpEarned = Math.max(0, nbt.getIntOr("raceXpEarned", 0));
        data.spiritualEnergy = Math.max(0, nbt.getIntOr("spiritualEnergy", data.getMaxSpiritualEnergy()));
        if (nbt.contains("elementalAffinity")) {
            try {
                SpellElement affinity = SpellElement.valueOf(nbt.getStringOr("elementalAffinity", ""));
                // A saved affinity is dropped if the race cannot hold one or if the element is not
                // one of the six normal elements.
                if (data.canHaveElementalAffinity() && isNormalElement(affinity)) {
                    data.elementalAffinity = affinity;
                }
            } catch (IllegalArgumentException ignored) {
                data.elementalAffinity = null;
            }
        }
        if (nbt.contains("divineElement")) {
            try {
                SpellElement element = SpellElement.valueOf(nbt.getStringOr("divineElement", ""));
                if ((data.race == RaceType.DIOS || data.race == RaceType.PORTADOR_DIVINO) && isDivineElement(element)) {
                    data.divineElement = element;
                }
            } catch (IllegalArgumentException ignored) {
                data.divineElement = null;
            }
        }
        // Divine races whose saved element was missing or rejected get a random one here.
        if (data.race == RaceType.DIOS || data.race == RaceType.PORTADOR_DIVINO) {
            data.ensureDivineElement();
        }
        data.setSpiritualEnergy(data.spiritualEnergy);
        // Saved toggles go back through the setters, so they are checked again against the loaded
        // level and energy.
        data.setProjectionActive(nbt.getBooleanOr("projectionActive", false));
        data.setSpiritualAuraActive(nbt.getBooleanOr("spiritualAuraActive", false));
        // The saved tick count is read only if the aura passed those checks; it replaces the full
        // duration the setter gave, and a saved 0 switches the aura off.
        if (data.isSpiritualAuraActive()) {
            data.setSpiritualAuraTicks(nbt.getIntOr("spiritualAuraTicks", SPIRITUAL_AURA_DURATION_TICKS));
        }
        // The cooldown is restored before the shield, so a running cooldown keeps the shield from
        // coming back on.
        data.magicShieldCooldownTicks = Math.max(0, nbt.getIntOr("magicShieldCooldownTicks", 0));
        data.setMagicShieldActive(nbt.getBooleanOr("magicShieldActive", false));
        data.unlockedSpells.addAll(readStringList(nbt.getListOrEmpty("unlockedSpells")));
        List<String> equipped = readStringList(nbt.getListOrEmpty("equippedSpells"));
        // Saved entries beyond ten slots are dropped, and a shorter list leaves the remaining
        // slots empty.
        for (int i = 0; i < Math.min(MAX_EQUIPPED_SPELLS, equipped.size()); i++) {
            data.equippedSpells.set(i, equipped.get(i));
        }
        return data;
    }

    private static ListTag writeStringList(List<String> values) {
        ListTag tag = new ListTag();
        for (String value : values) {
            tag.add(StringTag.valueOf(value == null ? "" : value));
        }
        return tag;
    }

    private static List<String> readStringList(ListTag tag) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < tag.size(); i++) {
            values.add(tag.getStringOr(i, ""));
        }
        return values;
    }

    /**
     * The six elements allowed as an affinity; MOON is not among them.
     */
    private static boolean isNormalElement(SpellElement element) {
        return element == SpellElement.FIRE
                || element == SpellElement.ICE
                || element == SpellElement.WATER
                || element == SpellElement.PLANT
                || element == SpellElement.LIGHTNING
                || element == SpellElement.EARTH;
    }

    private void ensureDivineElement() {
        if (divineElement == null || !isDivineElement(divineElement)) {
            // Rolls again when the element is missing or not allowed, using a per-thread random
            // source; the result is kept only once toNbt writes it.
            divineElement = randomDivineElement();
        }
    }

    private static SpellElement randomDivineElement() {
        SpellElement[] elements = {
                SpellElement.FIRE,
                SpellElement.WATER,
                SpellElement.PLANT,
                SpellElement.LIGHTNING,
                SpellElement.EARTH,
                SpellElement.MOON
        };
        return elements[ThreadLocalRandom.current().nextInt(elements.length)];
    }

    /**
     * The same as the normal set except that MOON replaces ICE.
     */
    private static boolean isDivineElement(SpellElement element) {
        return element == SpellElement.FIRE
                || element == SpellElement.WATER
                || element == SpellElement.PLANT
                || element == SpellElement.LIGHTNING
                || element == SpellElement.EARTH
                || element == SpellElement.MOON;
    }

    /**
     * A divine element allows only spells of exactly that element.
     */
    private static boolean isAllowedDivineElement(SpellElement divineElement, SpellElement spellElement) {
        return spellElement == divineElement;
    }
}
