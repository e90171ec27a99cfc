/*
 * Server-side entry points for unlocking, equipping and casting spells held in a player's
 * PlayerRaceData attachment. The unlock, equip and cast paths read the data through getData and
 * check the spell against SpellRegistry and the race's canUseSpell. They then change the data and
 * re-attach and sync it through saveAndSync. Casting chooses between an area spawn and a
 * projectile spawn in SpellProjectileManager, and energy is taken only after the spawn. beginCast
 * repeats the checks but changes no data.
 */
package com.gardeto.spell;

import com.gardeto.EspiritualMagic;
import com.gardeto.advancement.ModAdvancements;
import com.gardeto.race.PlayerRaceData;
import com.gardeto.race.RaceProgression;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class SpellManager {
    private SpellManager() {
    }

    /**
     * The checks run in a fixed order and each one stops with a message: race, spell exists, race
     * may use it, not already unlocked, and a positive unlock count for the spell's school. Only
     * when all of them pass is the spell recorded, the advancement granted and the data saved.
     */
    public static void unlock(ServerPlayer player, String spellId) {
        PlayerRaceData data = getData(player);
        if (data == null) {
            player.sendSystemMessage(Component.literal("Todavia no tienes raza espiritual asignada."));
            return;
        }

        SpellDefinition spell = SpellRegistry.get(spellId).orElse(null);
        if (spell == null) {
            player.sendSystemMessage(Component.literal("Ese hechizo no existe todavia."));
            return;
        }

        if (!canUseSpell(data, spell)) {
            player.sendSystemMessage(Component.literal("Tu raza no puede usar este catalogo de hechizos."));
            return;
        }

        if (data.hasUnlockedSpell(spellId)) {
            player.sendSystemMessage(Component.literal("Ya tienes desbloqueado " + spell.displayName() + "."));
            return;
        }

        if (data.getAvailableSpellUnlocks(spell.school()) <= 0) {
            player.sendSystemMessage(Component.literal("Necesitas otro canje. Ganas 1 cada 5 niveles de raza."));
            return;
        }

        data.unlockSpell(spellId);
        ModAdvancements.grant(player, "first_spell");
        saveAndSync(player, data);
        player.sendSystemMessage(Component.literal("Hechizo desbloqueado: " + spell.displayName() + "."));
    }

    public static void equip(ServerPlayer player, int slot, String spellId) {
        PlayerRaceData data = getData(player);
        if (data == null || slot < 0 || slot >= PlayerRaceData.MAX_EQUIPPED_SPELLS) {
            return;
        }

        // An empty id skips every spell check and goes to equipSpell unchecked. Any other id must
        // be registered, unlocked and usable by the race. A slot outside 0 to
        // MAX_EQUIPPED_SPELLS-1 returns earlier without a message.
        if (!spellId.isEmpty()) {
            SpellDefinition spell = SpellRegistry.get(spellId).orElse(null);
            if (spell == null || !data.hasUnlockedSpell(spellId)) {
                player.sendSystemMessage(Component.literal("Primero debes desbloquear ese hechizo."));
                return;
            }
            if (!canUseSpell(data, spell)) {
                player.sendSystemMessage(Component.literal("Tu raza no puede equipar ese tipo de magia."));
                return;
            }
        }

        data.equipSpell(slot, spellId);
        saveAndSync(player, data);
    }

    /**
     * Repeats cast's slot, unlock, race and energy checks with no messages, but spends no energy
     * and saves nothing. Only the three dash spells start anything here.
     */
    public static void beginCast(ServerPlayer player, int slot) {
        PlayerRaceData data = getData(player);
        if (data == null || slot < 0 || slot >= PlayerRaceData.MAX_EQUIPPED_SPELLS) {
            return;
        }

        String spellId = data.getEquippedSpell(slot);
        SpellDefinition spell = SpellRegistry.get(spellId).orElse(null);
        if (spell == null || !data.hasUnlockedSpell(spellId) || !canUseSpell(data, spell)) {
            return;
        }
        if (!data.hasInfiniteSpiritualEnergy() && data.getSpiritualEnergy() < spell.spiritualEnergyCost()) {
            return;
        }
        if (isCastDashSpell(spell)) {
            SpellProjectileManager.startSpecialDashCast(player, spell, data.getSpellPowerMultiplier(spell));
        }
    }

    public static void cast(ServerPlayer player, int slot) {
        // A silenced player is refused before the race lookup, so the silence message takes
        // priority over the missing-race message.
        if (SpellProjectileManager.isSilenced(player.getUUID())) {
            player.sendSystemMessage(Component.literal("Las lianas bloquean tu magia por ahora."));
            return;
        }

        PlayerRaceData data = getData(player);
        if (data == null) {
            player.sendSystemMessage(Component.literal("Todavia no tienes raza espiritual asignada."));
            return;
        }

        String spellId = data.getEquippedSpell(slot);
        if (spellId.isEmpty()) {
            return;
        }

        SpellDefinition spell = SpellRegistry.get(spellId).orElse(null);
        if (spell == null || !data.hasUnlockedSpell(spellId)) {
            player.sendSystemMessage(Component.literal("Ese hechizo ya no esta disponible."));
            return;
        }

        if (!canUseSpell(data, spell)) {
            player.sendSystemMessage(Component.literal("Tu raza no puede usar ese tipo de magia."));
            return;
        }

        // Players with infinite energy skip both this check and the deduction below. Example: with
        // 30 energy, Fireball at 25 passes and leaves 5, while 20 energy is refused.
        if (!data.hasInfiniteSpiritualEnergy() && data.getSpiritualEnergy() < spell.spiritualEnergyCost()) {
            player.sendSystemMessage(Component.literal("No tienes " + data.getEnergyDisplayName() + " suficiente."));
            return;
        }

        // The spell is spawned with the race's power multiplier before any energy is taken. The
        // energy is read again after the spawn.
        castSpell(player, spell, data.getSpellPowerMultiplier(spell));
        if (!data.hasInfiniteSpiritualEnergy()) {
            data.setSpiritualEnergy(data.getSpiritualEnergy() - spell.spiritualEnergyCost());
        }
        saveAndSync(player, data);
    }

    /**
     * Area spawn for the AREA archetype, persistent self spells and targeted control spells;
     * projectile spawn for everything else. Example: Stellar beam is a PROJECTILE but persistent,
     * so it spawns as an area at the player's position. Water prison goes to the aimed point, and
     * Fireball flies as a projectile.
     */
    private static void castSpell(ServerPlayer player, SpellDefinition spell, double spellPowerMultiplier) {
        Vec3 look = player.getLookAngle().normalize();
        if (spell.archetype() == SpellArchetype.AREA || isPersistentSelfSpell(spell) || isTargetedControlSpell(spell)) {
            Vec3 center = isPersistentSelfSpell(spell) ? player.position() : getTargetPoint(player, look);
            SpellProjectileManager.spawnArea(player, spell, center, spellPowerMultiplier);
        } else {
            // Projectiles start 0.6 blocks in front of the eye position along the normalized look
            // vector.
            Vec3 origin = player.getEyePosition().add(look.scale(0.6));
            SpellProjectileManager.spawn(player, spell, origin, look, spellPowerMultiplier);
        }
    }

    /**
     * These spells center their area on the caster instead of the aimed point, whatever their
     * archetype. Three of them also take the dash path in beginCast.
     */
    private static boolean isPersistentSelfSpell(SpellDefinition spell) {
        return SpellRegistry.PENTAGRAM_ID.equals(spell.id())
                || SpellRegistry.THUNDERSTRIKE_ID.equals(spell.id())
                || SpellRegistry.VAMPIRIC_RAY_ID.equals(spell.id())
                || SpellRegistry.SHARK_FRENZY_ID.equals(spell.id())
                || SpellRegistry.FALLEN_WINTER_ID.equals(spell.id())
                || SpellRegistry.EARTH_WALL_ID.equals(spell.id())
                || SpellRegistry.ZERO_GRAVITY_ID.equals(spell.id())
                || SpellRegistry.STAR_WALK_ID.equals(spell.id())
                || SpellRegistry.GALAXY_IMPACT_ID.equals(spell.id())
                || SpellRegistry.THORN_BODY_ID.equals(spell.id())
                || SpellRegistry.MOON_RABBIT_ID.equals(spell.id())
                || SpellRegistry.STELLAR_BEAM_ID.equals(spell.id())
                || SpellRegistry.BLOOD_ROSE_ID.equals(spell.id());
    }

    /**
     * The only spells for which beginCast starts a special dash cast. Each is also in the
     * persistent self list.
     */
    private static boolean isCastDashSpell(SpellDefinition spell) {
        return SpellRegistry.GALAXY_IMPACT_ID.equals(spell.id())
                || SpellRegistry.THUNDERSTRIKE_ID.equals(spell.id())
                || SpellRegistry.STAR_WALK_ID.equals(spell.id());
    }

    /**
     * Both spells are AREA archetype as well, so they would reach spawnArea at the aimed point
     * even without this check.
     */
    private static boolean isTargetedControlSpell(SpellDefinition spell) {
        return SpellRegistry.WATER_PRISON_ID.equals(spell.id()) || SpellRegistry.VINES_ID.equals(spell.id());
    }

    /**
     * Traces 18 blocks from the eyes against block collision shapes and ignores fluids. A hit
     * gives the hit position and a miss gives the full 18-block end point. For example, a wall 7
     * blocks ahead gives a point 7 blocks out.
     */
    private static Vec3 getTargetPoint(ServerPlayer player, Vec3 look) {
        Vec3 start = player.getEyePosition();
        Vec3 end = start.add(look.scale(18.0D));
        HitResult hit = player.level().clip(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));
        return hit.getType() == HitResult.Type.MISS ? end : hit.getLocation();
    }

    /**
     * Returns null both when no attachment exists and when the attachment has no race, so callers
     * treat the two cases alike.
     */
    private static PlayerRaceData getData(ServerPlayer player) {
        PlayerRaceData data = player.getAttached(EspiritualMagic.PLAYER_RACE);
        return data == null || !data.hasRace() ? null : data;
    }

    private static boolean canUseSpell(PlayerRaceData data, SpellDefinition spell) {
        return data.canUseSpell(spell);
    }

    /**
     * Re-attaching comes before RaceProgression.sync, so the attachment already holds the changes
     * when sync runs.
     */
    private static void saveAndSync(ServerPlayer player, PlayerRaceData data) {
        player.setAttached(EspiritualMagic.PLAYER_RACE, data);
        RaceProgression.sync(player, data);
    }
}
