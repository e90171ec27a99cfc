/*
 * Runs each player's race system on the server. Gains in vanilla total experience become race XP
 * and race levels. Spiritual energy drains and regenerates for three toggled abilities:
 * projection, magic shield and spiritual aura. Their effects are applied as attribute modifiers,
 * particles and area damage. register hooks tickPlayer into every server tick, and the toggle
 * methods and absorbWithMagicShield are entry points for callers. All state lives in the
 * PlayerRaceData attachment, and every path that changes it writes it back with setAttached and
 * then calls sync so the client payloads match the server.
 */
package com.gardeto.race;

import com.gardeto.EspiritualMagic;
import com.gardeto.advancement.ModAdvancements;
import com.gardeto.network.AffinityDataSyncPayload;
import com.gardeto.network.RaceDataSyncPayload;
import com.gardeto.network.SpellDataSyncPayload;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;

public final class RaceProgression {

	/**
	 * Cost of going from race level 1 to 2; each later level costs 1% more, rounded. For example,
	 * level 1 costs 75, level 2 costs round(75.75) = 76 and level 3 costs round(76.5075) = 77.
	 */
	public static final int XP_PER_RACE_LEVEL = 75;
	private static final double RACE_XP_LEVEL_GROWTH = 1.01D;
	/**
	 * Drains happen only on ticks where player.tickCount is a multiple of the interval. At 20
	 * ticks per second, basic projection costs 5 energy/s, advanced projection 15/s, aura 10/s and
	 * shield 5/s, while regeneration gives 2/s.
	 */
	private static final int PROJECTION_DRAIN_INTERVAL_TICKS = 4;
	private static final int PROJECTION_DRAIN_AMOUNT = 1;
	private static final int ADVANCED_PROJECTION_DRAIN_AMOUNT = 3;
	private static final int SPIRITUAL_AURA_DRAIN_INTERVAL_TICKS = 10;
	private static final int SPIRITUAL_AURA_DRAIN_AMOUNT = 5;
	private static final double SPIRITUAL_AURA_RADIUS = 10.0D;
	private static final float SPIRITUAL_AURA_BASE_DAMAGE = 2.0F;
	private static final int MAGIC_SHIELD_DRAIN_INTERVAL_TICKS = 4;
	private static final int MAGIC_SHIELD_DRAIN_AMOUNT = 1;
	/**
	 * A hit absorbed by the shield still deals this fraction of its damage.
	 */
	private static final float MAGIC_SHIELD_DAMAGE_MULTIPLIER = 0.75F;
	private static final int ENERGY_REGEN_INTERVAL_TICKS = 10;
	private static final int ENERGY_REGEN_AMOUNT = 1;
	/**
	 * Fixed modifier ids let addOrUpdateTransientModifier replace an existing bonus instead of
	 * stacking a second one. The two legacy human ids are only ever removed here, never added.
	 */
	private static final Identifier PROJECTION_ATTACK_MODIFIER = Identifier.fromNamespaceAndPath(
			"espiritual_magic",
			"basic_projection_attack");
	private static final Identifier PROJECTION_ARMOR_MODIFIER = Identifier.fromNamespaceAndPath(
			"espiritual_magic",
			"basic_projection_armor");
	private static final Identifier ADVANCED_PROJECTION_ATTACK_MODIFIER = Identifier.fromNamespaceAndPath(
			"espiritual_magic",
			"advanced_projection_attack");
	private static final Identifier ADVANCED_PROJECTION_ARMOR_MODIFIER = Identifier.fromNamespaceAndPath(
			"espiritual_magic",
			"advanced_projection_armor");
	private static final Identifier LEGACY_HUMAN_ATTACK_MODIFIER = Identifier.fromNamespaceAndPath(
			"espiritual_magic",
			"human_basic_projection_attack");
	private static final Identifier LEGACY_HUMAN_ARMOR_MODIFIER = Identifier.fromNamespaceAndPath(
			"espiritual_magic",
			"human_basic_projection_armor");

	private RaceProgression() {
	}

	public static void register() {
		// Runs once per server tick and walks every online player.
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			for (ServerPlayer player : server.getPlayerList().getPlayers()) {
				tickPlayer(player);
			}
		});
	}

	/**
	 * Sends up to three payloads, each only when the client can receive that channel. The race XP
	 * progress is stored in lastSyncedRaceXpProgress only when the race payload is actually sent,
	 * and tickPlayer compares against that value.
	 */
	public static void sync(ServerPlayer player, PlayerRaceData data) {
		if (ServerPlayNetworking.canSend(player, RaceDataSyncPayload.TYPE)) {
			int raceXpProgress = getRaceXpProgress(player, data);
			data.setLastSyncedRaceXpProgress(raceXpProgress);
			ServerPlayNetworking.send(player, RaceDataSyncPayload.fromData(data, raceXpProgress, getXpNeededForNextRaceLevel(data)));
		}

		if (ServerPlayNetworking.canSend(player, SpellDataSyncPayload.TYPE)) {
			ServerPlayNetworking.send(player, SpellDataSyncPayload.fromData(data));
		}

		if (ServerPlayNetworking.canSend(player, AffinityDataSyncPayload.TYPE)) {
			ServerPlayNetworking.send(player, AffinityDataSyncPayload.fromData(data));
		}
	}

	public static void tickPlayer(ServerPlayer player) {
		PlayerRaceData data = player.getAttached(EspiritualMagic.PLAYER_RACE);
		// Without data or a race, every projection modifier is stripped, legacy ids included, so
		// no stat bonus outlives the race.
		if (data == null || !data.hasRace()) {
			removeProjectionAttributes(player);
			return;
		}

		boolean changedRaceXp = false;

		// Race XP follows rises in vanilla totalExperience against the last tracked value.
		// Example: tracked 100, now 130, so 30 race XP is added and the baseline becomes 130. If
		// the total later falls to 90, only the baseline moves to 90, so earned race XP is never
		// removed and the next gain is counted from 90.
		if (data.usesRaceProgressionSystem()) {
			int xpDelta = player.totalExperience - data.getLastTrackedXp();
			if (xpDelta > 0) {
				data.addRaceXpEarned(xpDelta);
				data.setLastTrackedXp(player.totalExperience);
				changedRaceXp = true;
			} else if (xpDelta < 0) {
				data.setLastTrackedXp(player.totalExperience);
				changedRaceXp = true;
			}

            int oldLevel = data.getRaceLevel();
            int nextLevel = data.getRaceLevel();
            int raceXpEarned = data.getRaceXpEarned();

            // Climbs as many levels as the cumulative thresholds allow, so one large gain can skip
            // several levels. Example: level 1 with 151 earned; reaching 2 needs 75 and reaching 3
            // needs 151, so the level becomes 3, while reaching 4 needs 228 and the loop stops.
            while (raceXpEarned >= getTotalXpNeededToReachRaceLevel(nextLevel + 1)) {
				nextLevel++;
			}

            // A level-up refills energy to the new maximum and grants any advancements for the
            // thresholds that were crossed.
            if (nextLevel > oldLevel) {
                data.setRaceLevel(nextLevel);
                data.setSpiritualEnergy(data.getMaxSpiritualEnergy());
				grantRaceLevelAdvancements(player, oldLevel, data.getRaceLevel());
                player.sendSystemMessage(Component.literal("Tu nivel de raza subio a "
						+ data.getRaceLevel()
						+ ". "
						+ capitalize(data.getEnergyDisplayName())
						+ " maxima: "
						+ data.getMaxSpiritualEnergy()));
            }

			int raceXpProgress = getRaceXpProgress(player, data);
			// Syncs only when the tracked XP, the level or the displayed progress changed, so idle
			// players get no packet each tick.
			if (changedRaceXp || nextLevel > oldLevel || raceXpProgress != data.getLastSyncedRaceXpProgress()) {
				player.setAttached(EspiritualMagic.PLAYER_RACE, data);
				sync(player, data);
			}
		}

		// The energy tick runs for every race holder, including those outside the progression
		// system, where it only switches abilities off. Reapplying attributes each tick keeps the
		// modifiers in step with projection state, for example after energy runs out.
		boolean changedEnergy = tickSpiritualEnergy(player, data);
		applyProjectionAttributes(player, data);

			// Particles are throttled by tickCount: advanced projection hands every 3 ticks,
			// shield every 2, aura visuals every 4 and aura pressure every 20 ticks (once per
			// second). These checks see state after the energy tick, so an ability drained this
			// tick shows nothing.
			if (data.isProjectionActive() && data.hasAdvancedEnergyProjection() && player.tickCount % 3 == 0) {
			if (player.level() instanceof ServerLevel level) {
				spawnAdvancedProjectionHandParticles(level, player, data.getRace().getColor());
			}
		}

			if (data.isMagicShieldActive() && player.tickCount % 2 == 0) {
				if (player.level() instanceof ServerLevel level) {
					spawnMagicShieldParticles(level, player, data.getRace().getColor());
				}
			}

			if (data.isSpiritualAuraActive() && player.level() instanceof ServerLevel level) {
				if (player.tickCount % 4 == 0) {
					spawnSpiritualAuraParticles(level, player, data.getRace().getColor());
				}
				if (player.tickCount % 20 == 0) {
					applySpiritualAuraPressure(level, player, data);
				}
			}

		// Energy changes are synced after the effects, so one tick can send two syncs when both XP
		// and energy changed.
		if (changedEnergy) {
			player.setAttached(EspiritualMagic.PLAYER_RACE, data);
			sync(player, data);
		}
	}

	/**
	 * Checks run in this order: race, unlock, cooldown, energy. The energy check applies only to
	 * switching on, so an active shield can always be dismissed while no cooldown runs.
	 */
	public static void toggleMagicShield(ServerPlayer player) {
		PlayerRaceData data = player.getAttached(EspiritualMagic.PLAYER_RACE);
		if (data == null || !data.hasRace()) {
			player.sendSystemMessage(Component.literal("Todavia no tienes raza espiritual asignada."));
			return;
		}

		if (!data.hasMagicShield()) {
			player.sendSystemMessage(Component.literal("Necesitas nivel de raza 35 para invocar el escudo magico."));
			return;
		}

		// Ticks are rounded up to whole seconds; for example, 21 ticks left shows 2s.
		if (data.getMagicShieldCooldownTicks() > 0) {
			int seconds = (int) Math.ceil(data.getMagicShieldCooldownTicks() / 20.0D);
			player.sendSystemMessage(Component.literal("El escudo magico se esta recomponiendo: " + seconds + "s."));
			return;
		}

		if (!data.isMagicShieldActive() && data.getSpiritualEnergy() <= 0) {
			player.sendSystemMessage(Component.literal("No tienes " + data.getEnergyDisplayName() + " suficiente."));
			return;
		}

		data.setMagicShieldActive(!data.isMagicShieldActive());
		player.setAttached(EspiritualMagic.PLAYER_RACE, data);
		sync(player, data);
		player.sendSystemMessage(Component.literal(data.isMagicShieldActive()
				? "Escudo magico invocado."
				: "Escudo magico disipado."));
	}

	/**
	 * Same flow as the shield, but the aura has no cooldown.
	 */
	public static void toggleSpiritualAura(ServerPlayer player) {
		PlayerRaceData data = player.getAttached(EspiritualMagic.PLAYER_RACE);
		if (data == null || !data.hasRace()) {
			player.sendSystemMessage(Component.literal("Todavia no tienes raza espiritual asignada."));
			return;
		}

		if (!data.hasSpiritualAura()) {
			player.sendSystemMessage(Component.literal("Necesitas nivel de raza 50 para activar el aura espiritual."));
			return;
		}

		if (!data.isSpiritualAuraActive() && data.getSpiritualEnergy() <= 0) {
			player.sendSystemMessage(Component.literal("No tienes " + data.getEnergyDisplayName() + " suficiente."));
			return;
		}

		data.setSpiritualAuraActive(!data.isSpiritualAuraActive());
		player.setAttached(EspiritualMagic.PLAYER_RACE, data);
		sync(player, data);
		player.sendSystemMessage(Component.literal(data.isSpiritualAuraActive()
				? "Aura espiritual liberada."
				: "Aura espiritual contenida."));
	}

	/**
	 * Returns the damage unchanged when there is no data, the shield is off, or the damage is zero
	 * or negative. Otherwise one hit breaks the shield: it turns off, starts its cooldown, syncs,
	 * and returns 75% of the damage, for example 8.0 becomes 6.0.
	 */
	public static float absorbWithMagicShield(ServerPlayer player, float damage) {
		PlayerRaceData data = player.getAttached(EspiritualMagic.PLAYER_RACE);
		if (data == null || !data.isMagicShieldActive() || damage <= 0.0F) {
			return damage;
		}

		data.setMagicShieldActive(false);
		data.setMagicShieldCooldownTicks(PlayerRaceData.MAGIC_SHIELD_COOLDOWN_TICKS);
		player.setAttached(EspiritualMagic.PLAYER_RACE, data);
		sync(player, data);

		if (player.level() instanceof ServerLevel level) {
			spawnMagicShieldBreakParticles(level, player, data.getRace().getColor());
		}
		player.sendSystemMessage(Component.literal("El escudo magico absorbio el impacto y entro en cooldown."));
		return damage * MAGIC_SHIELD_DAMAGE_MULTIPLIER;
	}

	/**
	 * Once the unlock check passes, the advancement is granted before the energy check, so even an
	 * attempt refused for lack of energy grants it. Attributes are applied right away instead of
	 * waiting for the next tick.
	 */
	public static void toggleProjection(ServerPlayer player) {
		PlayerRaceData data = player.getAttached(EspiritualMagic.PLAYER_RACE);
		if (data == null || !data.hasRace()) {
			player.sendSystemMessage(Component.literal("Todavia no tienes raza espiritual asignada."));
			return;
		}

		if (!data.hasBasicEnergyProjection()) {
			player.sendSystemMessage(Component.literal("Necesitas nivel de raza 25 para activar la proyeccion de energia basica."));
			return;
		}

		ModAdvancements.grant(player, "basic_projection");

		if (!data.isProjectionActive() && data.getSpiritualEnergy() <= 0) {
			player.sendSystemMessage(Component.literal("No tienes " + data.getEnergyDisplayName() + " suficiente."));
			return;
		}

		data.setProjectionActive(!data.isProjectionActive());
		player.setAttached(EspiritualMagic.PLAYER_RACE, data);
		applyProjectionAttributes(player, data);
		sync(player, data);
		player.sendSystemMessage(Component.literal(data.isProjectionActive()
				? "Proyeccion de energia activada."
				: "Proyeccion de energia desactivada."));
	}

	/**
	 * Returns whether anything changed so the caller knows to sync. Outside the progression
	 * system, all three abilities are forced off and the shield cooldown still counts down, but
	 * there is no drain or regeneration.
	 */
	private static boolean tickSpiritualEnergy(ServerPlayer player, PlayerRaceData data) {
		if (!data.usesRaceProgressionSystem()) {
			boolean changed = false;
			if (data.isProjectionActive()) {
				data.setProjectionActive(false);
				changed = true;
			}
			if (data.isSpiritualAuraActive()) {
				data.setSpiritualAuraActive(false);
				changed = true;
			}
			if (data.isMagicShieldActive()) {
				data.setMagicShieldActive(false);
				changed = true;
			}
			if (data.tickMagicShieldCooldown()) {
				changed = true;
			}
			return changed;
		}

		boolean changed = data.tickMagicShieldCooldown();

		// When the aura tick reports a change and the aura ended up inactive, the player is told
		// it went out.
		if (data.tickSpiritualAura()) {
			changed = true;
			if (!data.isSpiritualAuraActive()) {
				player.sendSystemMessage(Component.literal("Tu aura espiritual se apago."));
			}
		}

		// Infinite energy pins energy at the maximum and skips all drain and regeneration, so
		// active abilities stay on. Cooldown and aura ticks have already run by this point.
		if (data.hasInfiniteSpiritualEnergy()) {
			data.setSpiritualEnergy(data.getMaxSpiritualEnergy());
			return changed;
		}

		// Each ability first switches off if its unlock is gone, and only then drains. Drains add
		// up within one tick; for example, at tick 20 all three intervals match, so projection 1,
		// aura 5 and shield 1 cost 7 together. Each ability switches off once energy reaches zero
		// or below.
		if (data.isProjectionActive()) {
			if (!data.hasBasicEnergyProjection()) {
				data.setProjectionActive(false);
				changed = true;
			} else if (player.tickCount % PROJECTION_DRAIN_INTERVAL_TICKS == 0) {
					int drainAmount = data.hasAdvancedEnergyProjection() ? ADVANCED_PROJECTION_DRAIN_AMOUNT : PROJECTION_DRAIN_AMOUNT;
					data.setSpiritualEnergy(data.getSpiritualEnergy() - drainAmount);
				if (data.getSpiritualEnergy() <= 0) {
					data.setProjectionActive(false);
					player.sendSystemMessage(Component.literal("Tu " + data.getEnergyDisplayName() + " se agoto. Proyeccion desactivada."));
				}
				changed = true;
			}
		}

		if (data.isSpiritualAuraActive()) {
			if (!data.hasSpiritualAura()) {
				data.setSpiritualAuraActive(false);
				changed = true;
			} else if (player.tickCount % SPIRITUAL_AURA_DRAIN_INTERVAL_TICKS == 0) {
				data.setSpiritualEnergy(data.getSpiritualEnergy() - SPIRITUAL_AURA_DRAIN_AMOUNT);
				if (data.getSpiritualEnergy() <= 0) {
					data.setSpiritualAuraActive(false);
					player.sendSystemMessage(Component.literal("Tu " + data.getEnergyDisplayName() + " se agoto. Aura espiritual contenida."));
				}
				changed = true;
			}
		}

		if (data.isMagicShieldActive()) {
			if (!data.hasMagicShield()) {
				data.setMagicShieldActive(false);
				changed = true;
			} else if (player.tickCount % MAGIC_SHIELD_DRAIN_INTERVAL_TICKS == 0) {
				data.setSpiritualEnergy(data.getSpiritualEnergy() - MAGIC_SHIELD_DRAIN_AMOUNT);
				if (data.getSpiritualEnergy() <= 0) {
					data.setMagicShieldActive(false);
					player.sendSystemMessage(Component.literal("Tu " + data.getEnergyDisplayName() + " se agoto. Escudo magico desactivado."));
				}
				changed = true;
			}
		}

		// Regeneration happens only while nothing drains: +1 every 10 ticks, so refilling from 0
		// to a maximum of 100 takes 1000 ticks, which is 50 seconds.
		boolean draining = data.isProjectionActive() || data.isMagicShieldActive() || data.isSpiritualAuraActive();
		if (!draining && data.getSpiritualEnergy() < data.getMaxSpiritualEnergy() && player.tickCount % ENERGY_REGEN_INTERVAL_TICKS == 0) {
			data.setSpiritualEnergy(data.getSpiritualEnergy() + ENERGY_REGEN_AMOUNT);
			changed = true;
		}

		return changed;
	}

	/**
	 * XP earned inside the current level, clamped between 0 and that level's cost. Example: level
	 * 3 with 170 earned gives 170 − 151 = 19, which is under the cap of 77. The clamps cover
	 * earned XP below the level's total and XP beyond the next threshold before tickPlayer has
	 * levelled up.
	 */
	private static int getRaceXpProgress(ServerPlayer player, PlayerRaceData data) {
		if (!data.usesRaceProgressionSystem()) {
			return 0;
		}

		int earnedXp = data.getRaceXpEarned();
		int currentLevelTotal = getTotalXpNeededToReachRaceLevel(data.getRaceLevel());
		return Math.min(getXpNeededForNextRaceLevel(data), Math.max(0, earnedXp - currentLevelTotal));
	}

	private static int getXpNeededForNextRaceLevel(PlayerRaceData data) {
		if (!data.usesRaceProgressionSystem()) {
			return 0;
		}
		return getXpNeededForRaceLevel(data.getRaceLevel());
	}

	/**
	 * Levels below 1 count as 1, and the result is at least 1, so cumulative thresholds strictly
	 * increase and the level-up loop in tickPlayer always ends.
	 */
	private static int getXpNeededForRaceLevel(int raceLevel) {
		int safeLevel = Math.max(1, raceLevel);
		return Math.max(1, (int) Math.round(XP_PER_RACE_LEVEL * Math.pow(RACE_XP_LEVEL_GROWTH, safeLevel - 1)));
	}

	/**
	 * Sums the costs of levels 1 through raceLevel − 1 from scratch on each call; level 1 or below
	 * gives 0.
	 */
	private static int getTotalXpNeededToReachRaceLevel(int raceLevel) {
		int safeLevel = Math.max(1, raceLevel);
		int total = 0;
		for (int level = 1; level < safeLevel; level++) {
			total += getXpNeededForRaceLevel(level);
		}
		return total;
	}

	/**
	 * Grants only on crossing a threshold between the old and new level, so calls at an unchanged
	 * level grant nothing, and a multi-level jump can grant both.
	 */
	private static void grantRaceLevelAdvancements(ServerPlayer player, int oldLevel, int newLevel) {
		if (oldLevel <= 1 && newLevel > 1) {
			ModAdvancements.grant(player, "first_race_level");
		}
		if (oldLevel < PlayerRaceData.BASIC_PROJECTION_UNLOCK_LEVEL && newLevel >= PlayerRaceData.BASIC_PROJECTION_UNLOCK_LEVEL) {
			ModAdvancements.grant(player, "basic_projection");
		}
	}

	/**
	 * Only one tier's modifiers exist at a time, because the other tier's ids are removed first.
	 * Bonuses are flat additions: basic gives +2 attack and +4 armor, advanced gives +4 and +8,
	 * and divine energy triples either tier, so divine advanced gives +12 and +24. Transient
	 * modifiers are not saved with the player, which is one reason they are reapplied every tick.
	 */
	private static void applyProjectionAttributes(ServerPlayer player, PlayerRaceData data) {
		if (!data.isProjectionActive()) {
			removeProjectionAttributes(player);
			return;
		}

		double divineMultiplier = data.usesDivineEnergy() ? 3.0D : 1.0D;
		if (data.hasAdvancedEnergyProjection()) {
			remove(player.getAttribute(Attributes.ATTACK_DAMAGE), PROJECTION_ATTACK_MODIFIER);
			remove(player.getAttribute(Attributes.ARMOR), PROJECTION_ARMOR_MODIFIER);
			addOrUpdate(player.getAttribute(Attributes.ATTACK_DAMAGE), ADVANCED_PROJECTION_ATTACK_MODIFIER, 4.0D * divineMultiplier);
			addOrUpdate(player.getAttribute(Attributes.ARMOR), ADVANCED_PROJECTION_ARMOR_MODIFIER, 8.0D * divineMultiplier);
		} else {
			remove(player.getAttribute(Attributes.ATTACK_DAMAGE), ADVANCED_PROJECTION_ATTACK_MODIFIER);
			remove(player.getAttribute(Attributes.ARMOR), ADVANCED_PROJECTION_ARMOR_MODIFIER);
			addOrUpdate(player.getAttribute(Attributes.ATTACK_DAMAGE), PROJECTION_ATTACK_MODIFIER, 2.0D * divineMultiplier);
			addOrUpdate(player.getAttribute(Attributes.ARMOR), PROJECTION_ARMOR_MODIFIER, 4.0D * divineMultiplier);
		}
	}

	private static void removeProjectionAttributes(ServerPlayer player) {
		remove(player.getAttribute(Attributes.ATTACK_DAMAGE), PROJECTION_ATTACK_MODIFIER);
		remove(player.getAttribute(Attributes.ARMOR), PROJECTION_ARMOR_MODIFIER);
		remove(player.getAttribute(Attributes.ATTACK_DAMAGE), ADVANCED_PROJECTION_ATTACK_MODIFIER);
		remove(player.getAttribute(Attributes.ARMOR), ADVANCED_PROJECTION_ARMOR_MODIFIER);
		remove(player.getAttribute(Attributes.ATTACK_DAMAGE), LEGACY_HUMAN_ATTACK_MODIFIER);
		remove(player.getAttribute(Attributes.ARMOR), LEGACY_HUMAN_ARMOR_MODIFIER);
	}

	/**
	 * A null attribute instance, meaning the entity lacks that attribute, is skipped silently.
	 */
	private static void addOrUpdate(AttributeInstance attribute, Identifier id, double amount) {
		if (attribute == null) {
			return;
		}

		attribute.addOrUpdateTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE));
	}

	private static void remove(AttributeInstance attribute, Identifier id) {
		if (attribute != null && attribute.hasModifier(id)) {
			attribute.removeModifier(id);
		}
	}

	/**
	 * (-sin, cos) of the yaw is the facing direction and (cos, sin) is perpendicular to it. The
	 * two calls with side ±1 place one spark 0.42 blocks to each side and 0.28 forward, about 1.05
	 * blocks above the feet.
	 */
	private static void spawnAdvancedProjectionHandParticles(ServerLevel level, ServerPlayer player, int color) {
		double yaw = Math.toRadians(player.getYRot());
		double rightX = Math.cos(yaw);
		double rightZ = Math.sin(yaw);
		double forwardX = -Math.sin(yaw);
		double forwardZ = Math.cos(yaw);
		double baseX = player.getX();
		double baseY = player.getY() + 1.03D;
		double baseZ = player.getZ();

		spawnArmamentHand(level, baseX, baseY, baseZ, rightX, rightZ, forwardX, forwardZ, 1.0D);
		spawnArmamentHand(level, baseX, baseY, baseZ, rightX, rightZ, forwardX, forwardZ, -1.0D);
	}

	private static void spawnArmamentHand(ServerLevel level, double baseX, double baseY, double baseZ, double rightX, double rightZ, double forwardX, double forwardZ, double side) {
		double handX = baseX + rightX * 0.42D * side + forwardX * 0.28D;
		double handZ = baseZ + rightZ * 0.42D * side + forwardZ * 0.28D;
		level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
				handX,
				baseY + 0.02D,
				handZ,
				1,
				0.03D,
				0.05D,
				0.03D,
				0.01D);
	}

	/**
	 * Three rings at heights rising by 0.08. Their radius grows over a 20-tick pulse, so ring 0
	 * spans 1.1 to about 1.96. Rings have 18, 26 and 34 points. Every third point is skipped in a
	 * pattern shifted by tickCount/4, which changes on each call because the caller runs this
	 * every 4 ticks, so the gaps rotate. The outer ring uses the lighter edge color.
	 */
	private static void spawnSpiritualAuraParticles(ServerLevel level, ServerPlayer player, int color) {
		DustParticleOptions pressure = new DustParticleOptions(mixColor(color, 0x080008, 0.62D), 1.35F);
		DustParticleOptions edge = new DustParticleOptions(mixColor(color, 0xFFFFFF, 0.20D), 0.74F);
		DustParticleOptions black = new DustParticleOptions(0x050006, 0.86F);
		double pulse = (player.tickCount % 20) / 20.0D;

		for (int ring = 0; ring < 3; ring++) {
			double radius = 1.1D + ring * 1.15D + pulse * 0.9D;
			int points = 18 + ring * 8;
			for (int i = 0; i < points; i++) {
				if ((i + player.tickCount / 4 + ring) % 3 == 0) {
					continue;
				}
				double angle = Math.PI * 2.0D * i / points + ring * 0.25D;
				double x = player.getX() + Math.cos(angle) * radius;
				double z = player.getZ() + Math.sin(angle) * radius;
				double y = player.getY() + 0.08D + ring * 0.08D;
				level.sendParticles(ring == 2 ? edge : pressure, x, y, z, 1, 0.015D, 0.01D, 0.015D, 0.0D);
			}
		}

		// Eight particles orbit at three radii and four heights, alternating black and pressure
		// dust.
		for (int i = 0; i < 8; i++) {
			double angle = player.tickCount * 0.21D + i * Math.PI * 0.25D;
			double radius = 0.9D + (i % 3) * 0.55D;
			double x = player.getX() + Math.cos(angle) * radius;
			double z = player.getZ() + Math.sin(angle) * radius;
			double y = player.getY() + 0.28D + (i % 4) * 0.42D;
			level.sendParticles(i % 2 == 0 ? black : pressure, x, y, z, 1, 0.008D, 0.035D, 0.008D, 0.0D);
		}

		// The caller runs every 4 ticks, so this burst fires on every second call.
		if (player.tickCount % 8 == 0) {
			level.sendParticles(ParticleTypes.SONIC_BOOM,
					player.getX(),
					player.getY() + 1.0D,
					player.getZ(),
					1,
					0.0D,
					0.0D,
					0.0D,
					0.0D);
			level.sendParticles(ParticleTypes.REVERSE_PORTAL,
					player.getX(),
					player.getY() + 0.95D,
					player.getZ(),
					8,
					0.9D,
					0.36D,
					0.9D,
					0.045D);
		}
	}

	/**
	 * The area is a box reaching 10 blocks past the caster's bounding box on every side, not a
	 * sphere. Targets whose own active aura level is at least the caster's race level are spared.
	 * Slowness amplifier 2 and weakness amplifier 1 last 45 ticks, which is longer than the
	 * 20-tick call interval, so the effects stay continuous while a target remains in range.
	 */
	private static void applySpiritualAuraPressure(ServerLevel level, ServerPlayer player, PlayerRaceData data) {
		AABB area = player.getBoundingBox().inflate(SPIRITUAL_AURA_RADIUS);
		for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, area, entity ->
				entity != player && entity.isAlive())) {
			int targetAuraLevel = getActiveAuraLevel(target);
			if (targetAuraLevel >= data.getRaceLevel()) {
				continue;
			}

			target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 45, 2));
			target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 45, 1));
			float damage = getSpiritualAuraDamage(data);
			target.hurtServer(level, level.damageSources().magic(), damage);
		}
	}

	/**
	 * Only players with an active aura resist pressure; any other entity gets -1 and so is always
	 * affected.
	 */
	private static int getActiveAuraLevel(LivingEntity entity) {
		if (entity instanceof ServerPlayer targetPlayer) {
			PlayerRaceData targetData = targetPlayer.getAttached(EspiritualMagic.PLAYER_RACE);
			return targetData != null && targetData.isSpiritualAuraActive() ? targetData.getRaceLevel() : -1;
		}
		return -1;
	}

	/**
	 * Adds 1% per level past the aura unlock level, and levels below the unlock count as 0. For
	 * example, 50 levels past the unlock gives 2.0 × 1.5 = 3.0 damage.
	 */
	private static float getSpiritualAuraDamage(PlayerRaceData data) {
		int levelsAfterUnlock = Math.max(0, data.getRaceLevel() - PlayerRaceData.SPIRITUAL_AURA_UNLOCK_LEVEL);
		return SPIRITUAL_AURA_BASE_DAMAGE * (1.0F + levelsAfterUnlock * 0.01F);
	}

	/**
	 * Blends the race color with fixed tints, then draws energy at both hands plus orbiting
	 * particles. The orbit radius pulses over 28 ticks, from 0.50 to about 0.67.
	 */
	private static void spawnProjectionParticles(ServerLevel level, ServerPlayer player, int color) {
		int cursedCore = mixColor(color, 0x8B2DFF, 0.28D);
		int cursedShadow = mixColor(color, 0x08020F, 0.72D);
		int paleEdgeColor = mixColor(color, 0xF4D8FF, 0.32D);
		DustParticleOptions core = new DustParticleOptions(cursedCore, 1.35F);
		DustParticleOptions shadow = new DustParticleOptions(cursedShadow, 0.95F);
		DustParticleOptions paleEdge = new DustParticleOptions(paleEdgeColor, 0.62F);
		DustParticleOptions blackFlash = new DustParticleOptions(mixColor(color, 0x000000, 0.84D), 0.52F);
		double yaw = Math.toRadians(player.getYRot());
		double rightX = Math.cos(yaw);
		double rightZ = Math.sin(yaw);
		double forwardX = -Math.sin(yaw);
		double forwardZ = Math.cos(yaw);
		double baseX = player.getX();
		double baseY = player.getY() + 1.08D;
		double baseZ = player.getZ();

		spawnHandEnergy(level, core, shadow, paleEdge, baseX, baseY, baseZ, rightX, rightZ, forwardX, forwardZ, 1.0D);
		spawnHandEnergy(level, core, shadow, paleEdge, baseX, baseY, baseZ, rightX, rightZ, forwardX, forwardZ, -1.0D);

		double pulse = (player.tickCount % 28) / 28.0D;
		double radius = 0.50D + pulse * 0.18D;
		for (int i = 0; i < 6; i++) {
			double angle = player.tickCount * 0.31D + i * Math.PI * 2.0D / 6.0D;
			double x = baseX + Math.cos(angle) * radius;
			double z = baseZ + Math.sin(angle) * radius;
			double y = player.getY() + 0.16D + (i % 3) * 0.38D;
			level.sendParticles(i % 2 == 0 ? shadow : blackFlash, x, y, z, 1, 0.018D, 0.032D, 0.018D, 0.0D);
			if (i % 3 == 0) {
				level.sendParticles(paleEdge, x, y + 0.05D, z, 1, 0.01D, 0.015D, 0.01D, 0.0D);
			}
		}

		for (int i = 0; i < 4; i++) {
			double angle = -player.tickCount * 0.22D + i * Math.PI * 0.5D;
			double x = baseX + Math.cos(angle) * 0.34D;
			double z = baseZ + Math.sin(angle) * 0.34D;
			double y = player.getY() + 0.88D + Math.sin(player.tickCount * 0.18D + i) * 0.18D;
			level.sendParticles(blackFlash, x, y, z, 1, 0.012D, 0.018D, 0.012D, 0.0D);
		}

		if (player.tickCount % 6 == 0) {
			level.sendParticles(ParticleTypes.WITCH,
					baseX,
					baseY + 0.18D,
					baseZ,
					3,
					0.30D,
					0.24D,
					0.30D,
					0.012D);
			level.sendParticles(ParticleTypes.REVERSE_PORTAL,
					baseX,
					baseY + 0.10D,
					baseZ,
					5,
					0.24D,
					0.18D,
					0.24D,
					0.018D);
		}

		if (player.tickCount % 11 == 0) {
			level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
					baseX,
					baseY + 0.05D,
					baseZ,
					2,
					0.34D,
					0.24D,
					0.34D,
					0.025D);
		}
	}

		/**
		 * The radius wobbles by ±0.045 around 0.78. Twelve rotating points rise and fall by up to
		 * 0.48 through sin(2·angle), tracing a tilted band. Every fourth point adds a vein
		 * particle pulled 18% toward the player's center.
		 */
		private static void spawnMagicShieldParticles(ServerLevel level, ServerPlayer player, int color) {
			DustParticleOptions rim = new DustParticleOptions(mixColor(color, 0xD8B8FF, 0.28D), 0.98F);
			DustParticleOptions shadow = new DustParticleOptions(mixColor(color, 0x07010D, 0.70D), 0.78F);
			DustParticleOptions vein = new DustParticleOptions(mixColor(color, 0xB94CFF, 0.35D), 0.58F);
			DustParticleOptions blackEdge = new DustParticleOptions(mixColor(color, 0x000000, 0.82D), 0.50F);
			double baseY = player.getY() + 0.95D;
			double radius = 0.78D + Math.sin(player.tickCount * 0.16D) * 0.045D;

			for (int i = 0; i < 12; i++) {
				double angle = Math.PI * 2.0D * i / 12.0D + player.tickCount * 0.047D;
				double x = player.getX() + Math.cos(angle) * radius;
				double z = player.getZ() + Math.sin(angle) * radius;
				double y = baseY + Math.sin(angle * 2.0D + player.tickCount * 0.08D) * 0.48D;
				level.sendParticles(i % 2 == 0 ? rim : shadow, x, y, z, 1, 0.012D, 0.018D, 0.012D, 0.0D);
				if (i % 4 == 0) {
					level.sendParticles(vein, x * 0.82D + player.getX() * 0.18D, y, z * 0.82D + player.getZ() * 0.18D, 1, 0.010D, 0.012D, 0.010D, 0.0D);
				}
			}

			// Five black particles turn the opposite way, stacked 0.28 blocks apart.
			for (int i = 0; i < 5; i++) {
				double angle = -player.tickCount * 0.073D + i * Math.PI * 2.0D / 5.0D;
				double x = player.getX() + Math.cos(angle) * 0.58D;
				double z = player.getZ() + Math.sin(angle) * 0.58D;
				double y = player.getY() + 0.22D + i * 0.28D;
				level.sendParticles(blackEdge, x, y, z, 1, 0.010D, 0.018D, 0.010D, 0.0D);
			}

			if (player.tickCount % 6 == 0) {
				level.sendParticles(rim, player.getX(), player.getY() + 1.10D, player.getZ(), 3, 0.55D, 0.45D, 0.55D, 0.0D);
				level.sendParticles(ParticleTypes.REVERSE_PORTAL, player.getX(), player.getY() + 1.0D, player.getZ(), 3, 0.46D, 0.34D, 0.46D, 0.018D);
			}

			if (player.tickCount % 13 == 0) {
				level.sendParticles(ParticleTypes.WITCH, player.getX(), player.getY() + 1.0D, player.getZ(), 2, 0.42D, 0.36D, 0.42D, 0.010D);
			}
		}

		/**
		 * A one-shot burst, sent only when a hit breaks the shield.
		 */
		private static void spawnMagicShieldBreakParticles(ServerLevel level, ServerPlayer player, int color) {
			DustParticleOptions shard = new DustParticleOptions(mixColor(color, 0xF0C8FF, 0.34D), 1.20F);
			DustParticleOptions darkShard = new DustParticleOptions(mixColor(color, 0x050108, 0.76D), 0.98F);
			DustParticleOptions cursedVein = new DustParticleOptions(mixColor(color, 0xB94CFF, 0.38D), 0.72F);
			level.sendParticles(shard, player.getX(), player.getY() + 1.0D, player.getZ(), 34, 0.68D, 0.66D, 0.68D, 0.065D);
			level.sendParticles(darkShard, player.getX(), player.getY() + 1.0D, player.getZ(), 24, 0.52D, 0.52D, 0.52D, 0.052D);
			level.sendParticles(cursedVein, player.getX(), player.getY() + 1.05D, player.getZ(), 14, 0.58D, 0.50D, 0.58D, 0.040D);
			level.sendParticles(ParticleTypes.ENCHANT, player.getX(), player.getY() + 1.05D, player.getZ(), 16, 0.56D, 0.50D, 0.56D, 0.090D);
			level.sendParticles(ParticleTypes.ELECTRIC_SPARK, player.getX(), player.getY() + 1.0D, player.getZ(), 8, 0.50D, 0.44D, 0.50D, 0.080D);
		}

		/**
		 * Uses the same hand placement as spawnArmamentHand. The loop puts two shadow specks on
		 * opposite sides of the hand, since their angles differ by π, with a phase taken from the
		 * hand's position.
		 */
		private static void spawnHandEnergy(ServerLevel level, DustParticleOptions core, DustParticleOptions shadow, DustParticleOptions paleEdge, double baseX, double baseY, double baseZ, double rightX, double rightZ, double forwardX, double forwardZ, double side) {
			double handX = baseX + rightX * 0.42D * side + forwardX * 0.28D;
			double handY = baseY;
			double handZ = baseZ + rightZ * 0.42D * side + forwardZ * 0.28D;
			level.sendParticles(core, handX, handY, handZ, 4, 0.052D, 0.072D, 0.052D, 0.012D);
			level.sendParticles(shadow, handX, handY - 0.03D, handZ, 3, 0.090D, 0.090D, 0.090D, 0.014D);
			level.sendParticles(paleEdge, handX, handY + 0.05D, handZ, 2, 0.040D, 0.050D, 0.040D, 0.0D);
			level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, handX, handY + 0.02D, handZ, 1, 0.040D, 0.052D, 0.040D, 0.004D);
			level.sendParticles(ParticleTypes.ELECTRIC_SPARK, handX, handY + 0.04D, handZ, 2, 0.045D, 0.045D, 0.045D, 0.012D);

			for (int i = 0; i < 2; i++) {
				double angle = i * Math.PI + handX + handZ + handY;
				double x = handX + Math.cos(angle) * 0.08D;
				double z = handZ + Math.sin(angle) * 0.08D;
				level.sendParticles(shadow, x, handY + 0.03D + i * 0.04D, z, 1, 0.012D, 0.016D, 0.012D, 0.0D);
			}
		}

	/**
	 * Per-channel linear blend in which secondWeight is the share of the second color, truncated
	 * toward zero. For example, 0x000000 and 0xFFFFFF at 0.5 give 127.5 per channel, truncated to
	 * 0x7F7F7F. Only the low 24 bits of each input are used.
	 */
	private static int mixColor(int first, int second, double secondWeight) {
		double firstWeight = 1.0D - secondWeight;
		int red = (int) (((first >> 16) & 0xFF) * firstWeight + ((second >> 16) & 0xFF) * secondWeight);
		int green = (int) (((first >> 8) & 0xFF) * firstWeight + ((second >> 8) & 0xFF) * secondWeight);
		int blue = (int) ((first & 0xFF) * firstWeight + (second & 0xFF) * secondWeight);
		return (red << 16) | (green << 8) | blue;
	}

	/**
	 * Upper-cases only the first character for the level-up message; an empty string is returned
	 * unchanged.
	 */
	private static String capitalize(String text) {
		if (text.isEmpty()) {
			return text;
		}
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}
}
