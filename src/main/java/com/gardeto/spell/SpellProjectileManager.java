/*
 * Runs spell effects on the server: projectiles, timed area effects, dash casts, summon trackers,
 * shockwaves and temporary blocks. Each kind lives in a static collection that the listener
 * installed by register advances once per server tick. The public entry points only queue work:
 * spawn adds a projectile, spawnArea adds an area effect and startSpecialDashCast adds a dash
 * cast. isSilenced, isOwnedSummonAttack and applyThornBody answer queries from other game code
 * against the same state. Immutable records return their next state or null, while the mutable
 * trackers count down in place and report true once they should be dropped. Effects chain into one
 * another, and SUMMON_OWNERS ties every summoned or controlled entity to its caster for targeting
 * and friendly-fire checks.
 */
package com.gardeto.spell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.skeleton.Stray;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Every member is static, so there is one shared set of active effects for the whole server
 * process. The private constructor below keeps the class from being instantiated.
 */
public final class SpellProjectileManager {
    /**
     * Lifetime of a projectile in ticks. tick() drops a projectile once age + 1 reaches this
     * value, so it steps 50 times at most. At the default speed of 0.72 that is about 36 blocks of
     * travel; at 1.35 it is about 67 blocks.
     */
    private static final int MAX_AGE_TICKS = 50;
    /**
     * Replaced wholesale every tick by the records that MagicProjectile.tick() returns. A
     * projectile that returns null is simply left out of the next list.
     */
    private static final List<MagicProjectile> PROJECTILES = new ArrayList<>();
    private static final List<ShockEffect> SHOCKS = new ArrayList<>();
    private static final List<AreaSpellEffect> AREA_EFFECTS = new ArrayList<>();
    private static final List<ActiveSummon> SUMMONS = new ArrayList<>();
    private static final List<ActiveControlledMob> CONTROLLED_MOBS = new ArrayList<>();
    private static final List<ActiveMoonRabbit> MOON_RABBITS = new ArrayList<>();
    private static final List<ActiveGalaxyCast> GALAXY_CASTS = new ArrayList<>();
    private static final List<ActiveGalaxyImpact> GALAXY_IMPACTS = new ArrayList<>();
    private static final List<ActiveStarShockwave> STAR_SHOCKWAVES = new ArrayList<>();
    /**
     * Keyed by the UUID of the entity wearing the thorns, so each entity has at most one entry.
     * thornBody overwrites that entry every tick while its area effect runs.
     */
    private static final Map<UUID, ThornBodyEffect> THORN_BODIES = new HashMap<>();
    /**
     * A target has at most one entry here, because vines removes the old entry before adding a new
     * one. isSilenced reads this list.
     */
    private static final List<SilenceEffect> SILENCES = new ArrayList<>();
    /**
     * Geometric wall slabs that projectiles test against. Each slab is paired with the dirt blocks
     * recorded in TEMPORARY_BLOCKS.
     */
    private static final List<EarthWall> EARTH_WALLS = new ArrayList<>();
    /**
     * Blocks placed by spells, together with the states they replaced, so they can be put back
     * when their countdown ends.
     */
    private static final List<TemporaryBlocks> TEMPORARY_BLOCKS = new ArrayList<>();
    /**
     * Maps a summoned or controlled entity's UUID to its caster's UUID. ActiveSummon, puppeteering
     * and moonRabbit fill it, and the trackers remove the entry when they end. It drives
     * isOwnedSummonAttack, summon retargeting and the puppeteering tether particles.
     */
    private static final Map<UUID, UUID> SUMMON_OWNERS = new HashMap<>();

    private SpellProjectileManager() {
    }

    /**
     * Must be called once during setup. Every call registers another END_SERVER_TICK listener, so
     * a second call would advance every effect twice per tick.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Projectiles are immutable, so the list is rebuilt from each tick's results. A
            // projectile hit can add shocks, area effects and temporary blocks, and those are
            // processed further down in this same tick because their collections come after
            // PROJECTILES in this order.
            List<MagicProjectile> nextProjectiles = new ArrayList<>();
            for (MagicProjectile projectile : PROJECTILES) {
                MagicProjectile next = projectile.tick();
                if (next != null) {
                    nextProjectiles.add(next);
                }
            }
            PROJECTILES.clear();
            PROJECTILES.addAll(nextProjectiles);

            // Shocks follow the same rebuild pattern. A shock added by a projectile hit a moment
            // ago gets its first tick here, in the same server tick.
            List<ShockEffect> nextShocks = new ArrayList<>();
            for (ShockEffect shock : SHOCKS) {
                ShockEffect next = shock.tick();
                if (next != null) {
                    nextShocks.add(next);
                }
            }
            SHOCKS.clear();
            SHOCKS.addAll(nextShocks);

            // Area effects run after projectiles and shocks. An area effect created by a
            // projectile hit this tick therefore applies its first-tick logic right away.
            // blood_rose projectiles created here move starting with the next server tick.
            List<AreaSpellEffect> nextAreaEffects = new ArrayList<>();
            for (AreaSpellEffect areaEffect : AREA_EFFECTS) {
                AreaSpellEffect next = areaEffect.tick();
                if (next != null) {
                    nextAreaEffects.add(next);
                }
            }
            AREA_EFFECTS.clear();
            AREA_EFFECTS.addAll(nextAreaEffects);

            // Each tickExpired call both advances its tracker and reports whether to drop it, so
            // removeIf is the only place these trackers are ticked. The trackers also remove their
            // SUMMON_OWNERS entries as they end.
            SUMMONS.removeIf(ActiveSummon::tickExpired);
            CONTROLLED_MOBS.removeIf(ActiveControlledMob::tickExpired);
            MOON_RABBITS.removeIf(ActiveMoonRabbit::tickExpired);
            GALAXY_CASTS.removeIf(ActiveGalaxyCast::tickExpired);
            GALAXY_IMPACTS.removeIf(ActiveGalaxyImpact::tickExpired);
            STAR_SHOCKWAVES.removeIf(ActiveStarShockwave::tickExpired);
            // The entry stays while its counter is running, even after the thorn_body area effect
            // stops refreshing it, so thorns last a few ticks past the area.
            THORN_BODIES.entrySet().removeIf(entry -> entry.getValue().tickExpired());
            SILENCES.removeIf(SilenceEffect::tickExpired);
            EARTH_WALLS.removeIf(EarthWall::tickExpired);
            TEMPORARY_BLOCKS.removeIf(TemporaryBlocks::tickExpired);
        });
    }

    /**
     * A silence whose counter has reached 0 still sits in the list for one tick before tickExpired
     * removes it. The remainingTicks > 0 test makes it stop counting during that tick.
     */
    public static boolean isSilenced(UUID entityId) {
        return SILENCES.stream().anyMatch(silence -> silence.targetId.equals(entityId) && silence.remainingTicks > 0);
    }

    /**
     * True when the attacker is a tracked summon, controlled mob or moon rabbit whose caster is
     * the target itself. A null attacker yields false, and the target must not be null because its
     * UUID is read unconditionally.
     */
    public static boolean isOwnedSummonAttack(Entity attacker, LivingEntity target) {
        if (attacker == null) {
            return false;
        }
        UUID ownerId = SUMMON_OWNERS.get(attacker.getUUID());
        return ownerId != null && ownerId.equals(target.getUUID());
    }

    /**
     * Hits back at a living attacker when the defender has an active thorn entry. It returns early
     * with no entry, a null attacker, or an attacker that is the defender itself; non-living
     * attackers are ignored. The damage uses the thorns source credited to the defender and equals
     * the stored value, 2.0 times the caster's multiplier, so a multiplier of 1.5 reflects 3.0.
     */
    public static void applyThornBody(ServerLevel level, LivingEntity defender, Entity attacker) {
        ThornBodyEffect effect = THORN_BODIES.get(defender.getUUID());
        if (effect == null || attacker == null || attacker.getUUID().equals(defender.getUUID())) {
            return;
        }
        if (attacker instanceof LivingEntity livingAttacker && livingAttacker.isAlive()) {
            livingAttacker.hurtServer(level, level.damageSources().thorns(defender), (float) (effect.damage * 1.0D));
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, livingAttacker.getX(), livingAttacker.getY() + 0.8D,
                    livingAttacker.getZ(), 6, 0.25D, 0.35D, 0.25D, 0.02D);
        }
    }

    /**
     * Queues a directed projectile. Nothing happens, not even the cast sound, when the caster is
     * not in a ServerLevel. The sound plays at the caster's position rather than at origin.
     */
    public static void spawn(ServerPlayer owner, SpellDefinition spell, Vec3 origin, Vec3 direction, double damageMultiplier) {
        if (!(owner.level() instanceof ServerLevel level)) {
            return;
        }
        playCastSound(level, owner.position(), spell);
        // Speed in blocks per tick, chosen by spell id. Since the direction is normalized before
        // scaling, the velocity length equals exactly this value; a fireball, for example, moves
        // 0.72 blocks per tick.
        double speed = switch (spell.id()) {
            case "hephaestus_arrow" -> 1.35D;
            case "tidal_wave" -> 0.82D;
            case "blood_whip" -> 1.05D;
            case "shooting_star" -> 1.12D;
            case "ice_prison" -> 0.78D;
            case "electric_spear" -> 1.25D;
            case "avalanche" -> 1.05D;
            default -> 0.72D;
        };
        PROJECTILES.add(new MagicProjectile(level, owner.getUUID(), spell, origin, direction.normalize().scale(speed), damageMultiplier));
    }

    /**
     * Queues a timed area effect centered on center. Both remaining and total ticks start at the
     * chosen duration, which is how the one-shot spells spot their first tick (remainingTicks ==
     * totalTicks).
     */
    public static void spawnArea(ServerPlayer owner, SpellDefinition spell, Vec3 center, double damageMultiplier) {
        if (!(owner.level() instanceof ServerLevel level)) {
            return;
        }
        playCastSound(level, owner.position(), spell);
        // Duration in ticks by spell id. Ids not listed, pentagram among them, fall to 100.
        int duration = switch (spell.id()) {
            case "storm" -> 140;
            case "flame_torrent" -> 100;
            case "white_lily" -> 200;
            case "blizzard" -> 100;
            case "earthquake" -> 300;
            case "whirlpool" -> 100;
            case "thunderstrike" -> 60;
            case "vampiric_ray" -> 100;
            case "shark_frenzy" -> 240;
            case "fallen_winter" -> 100;
            case "water_prison" -> 200;
            case "earth_wall" -> 160;
            case "vines" -> 300;
            case "zero_gravity" -> 300;
            case "blood_moon" -> 160;
            case "star_walk" -> 10;
            case "galaxy_impact" -> 60;
            case "puppeteering" -> 240;
            case "thorn_body" -> 400;
            case "moon_rabbit" -> 320;
            case "stellar_beam" -> 80;
            case "blood_rose" -> 100;
            default -> 100;
        };
        // pentagram is handled after the switch: it first gets the default 100 and then 120 here.
        if ("pentagram".equals(spell.id())) {
            duration = 120;
        }
        // Dash spells still play the cast sound above but get no area effect from this method;
        // startSpecialDashCast drives them instead.
        if (isSpecialDashSpell(spell)) {
            return;
        }
        AREA_EFFECTS.add(new AreaSpellEffect(level, owner.getUUID(), spell, center, damageMultiplier, duration, duration));
    }

    public static void startGalaxyImpactCast(ServerPlayer owner, SpellDefinition spell, double damageMultiplier) {
        startSpecialDashCast(owner, spell, damageMultiplier);
    }

    /**
     * Keeps at most one dash cast per caster. A new cast replaces the running one and starts again
     * from age 0, so recasting never stacks two launches.
     */
    public static void startSpecialDashCast(ServerPlayer owner, SpellDefinition spell, double damageMultiplier) {
        if (!(owner.level() instanceof ServerLevel level)) {
            return;
        }
        GALAXY_CASTS.removeIf(cast -> cast.ownerId.equals(owner.getUUID()));
        GALAXY_CASTS.add(new ActiveGalaxyCast(level, owner.getUUID(), spell, damageMultiplier));
    }

    private static boolean isSpecialDashSpell(SpellDefinition spell) {
        return "galaxy_impact".equals(spell.id()) || "thunderstrike".equals(spell.id()) || "star_walk".equals(spell.id());
    }

    /**
     * Cast sound by element, played at the caster. Since this is a switch statement, an element
     * without a case here plays no sound.
     */
    private static void playCastSound(ServerLevel level, Vec3 pos, SpellDefinition spell) {
        switch (spell.element()) {
            case FIRE -> level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 0.9F, 1.0F);
            case ICE -> level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.SNOW_GOLEM_SHOOT, SoundSource.PLAYERS, 0.9F, 0.8F);
            case WATER -> level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.GENERIC_SPLASH, SoundSource.PLAYERS, 0.9F, 1.15F);
            case PLANT -> level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.ROOTS_PLACE, SoundSource.PLAYERS, 0.9F, 1.0F);
            case LIGHTNING -> level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 0.65F, 1.55F);
            case EARTH -> level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.STONE_PLACE, SoundSource.PLAYERS, 1.0F, 0.75F);
            case BLOOD -> level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 0.55F, 1.45F);
            case MOON -> level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.9F, 1.55F);
        }
    }

    /**
     * Immutable projectile state. velocity stays constant for the projectile's whole life (no
     * gravity or drag), and age counts the steps already taken.
     */
    private record MagicProjectile(ServerLevel level, UUID ownerId, SpellDefinition spell, Vec3 position, Vec3 velocity, double damageMultiplier, int age) {
        private MagicProjectile(ServerLevel level, UUID ownerId, SpellDefinition spell, Vec3 position, Vec3 velocity, double damageMultiplier) {
            this(level, ownerId, spell, position, velocity, damageMultiplier, 0);
        }

        /**
         * One step in this order: trail at the current position, block ray cast, earth-wall test,
         * entity hit, then expiry. The entity test still runs on a tick where a block stops the
         * projectile, so a mob standing against a wall is hit rather than missed.
         */
        private MagicProjectile tick() {
            Vec3 nextPosition = position.add(velocity);
            spawnTrail(position);
            BlockHitResult blockHit = level.clip(new ClipContext(position, nextPosition, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
            // A block hit counts as a stop unless this is a fire or lightning projectile and the
            // block belongs to an earth wall, which lets those elements fly through dirt walls.
            boolean blocked = blockHit.getType() != HitResult.Type.MISS && !passesEarthWallBlock(blockHit.getBlockPos());
            if (blocked) {
                // Pulls the stop point back 0.3 along the direction of travel so the impact sits
                // just in front of the face. For example, a hit at x = 10.0 while moving along +x
                // gives x = 9.7.
                nextPosition = blockHit.getLocation().subtract(velocity.normalize().scale(0.3D));
            }

            // Earth walls block by geometry, separately from their blocks. A projectile caught
            // here vanishes with crit particles and deals no damage.
            if (isBlockedByEarthWall(nextPosition)) {
                level.sendParticles(ParticleTypes.CRIT, nextPosition.x, nextPosition.y, nextPosition.z, 10, 0.25D, 0.25D, 0.25D, 0.02D);
                return null;
            }

            LivingEntity hit = findHit(nextPosition);
            if (hit != null) {
                onHit(hit, nextPosition);
                return null;
            }

            // A projectile stopped by a block ends here when no entity was found, as does one that
            // has reached MAX_AGE_TICKS.
            if (blocked || age + 1 >= MAX_AGE_TICKS) {
                return null;
            }
            return new MagicProjectile(level, ownerId, spell, nextPosition, velocity, damageMultiplier, age + 1);
        }

        /**
         * Checks a box that spans the whole step, padded by 0.45, so fast projectiles cannot skip
         * over an entity between two positions. For example, a step from (0,64,0) to (0.72,64,0)
         * searches x from -0.45 to 1.17. The first living non-caster returned wins, which follows
         * the query's order, not distance.
         */
        private LivingEntity findHit(Vec3 nextPosition) {
            AABB box = new AABB(
                    Math.min(position.x, nextPosition.x) - 0.45D,
                    Math.min(position.y, nextPosition.y) - 0.45D,
                    Math.min(position.z, nextPosition.z) - 0.45D,
                    Math.max(position.x, nextPosition.x) + 0.45D,
                    Math.max(position.y, nextPosition.y) + 0.45D,
                    Math.max(position.z, nextPosition.z) + 0.45D);
            return level.getEntitiesOfClass(LivingEntity.class, box, entity -> entity.isAlive() && !entity.getUUID().equals(ownerId))
                    .stream()
                    .findFirst()
                    .orElse(null);
        }

        /**
         * Deals a base damage chosen by spell id times damageMultiplier, using the plain magic
         * source, then applies the spell's extra effect. For example, water_bomb with a multiplier
         * of 1.5 deals 6.5 × 1.5 = 9.75. The direct hit lands before the splash helpers run.
         */
        private void onHit(LivingEntity target, Vec3 impact) {
            float damage = switch (spell.id()) {
                case "fireball" -> 5.0F;
                case "ice_knife" -> 4.0F;
                case "water_bomb" -> 6.5F;
                case "spores" -> 2.5F;
                case "lightning_knife" -> 3.5F;
                case "hephaestus_arrow" -> 5.5F;
                case "tidal_wave" -> 3.5F;
                case "shooting_star" -> 6.0F;
                case "ice_prison" -> 3.0F;
                case "electric_spear" -> 5.0F;
                case "avalanche" -> 7.0F;
                case "stone_shard" -> 4.5F;
                case "blood_whip" -> 4.2F;
                case "blood_spike" -> 4.0F;
                default -> 3.0F;
            };

            target.hurtServer(level, level.damageSources().magic(), (float) (damage * damageMultiplier));
            playImpactSound(impact);

            switch (spell.id()) {
                case "fireball" -> target.igniteForSeconds(4.0F);
                case "ice_knife" -> target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 0));
                case "water_bomb" -> explodeWater(target, impact);
                case "spores" -> {
                    target.addEffect(new MobEffectInstance(MobEffects.POISON, 60, 0));
                    target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 45, 0));
                }
                case "lightning_knife" -> {
                    target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 80, 0));
                    target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1));
                    // Starts a 60-tick shock on the target that pulses damage every 15 ticks. See
                    // ShockEffect.
                    SHOCKS.add(new ShockEffect(level, target.getUUID(), 60, damageMultiplier));
                }
                case "hephaestus_arrow" -> fireRain(impact);
                case "tidal_wave" -> {
                    // Pushes away from a point one block behind the impact along the travel
                    // direction, so the push keeps roughly the projectile's heading even when the
                    // target's feet nearly coincide with the impact point. The horizontal part is
                    // scaled to 1.15 and the vertical part is replaced by 0.35.
                    Vec3 push = target.position().subtract(impact.subtract(velocity.normalize())).normalize().scale(1.15D);
                    target.addDeltaMovement(new Vec3(push.x, 0.35D, push.z));
                    target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 0));
                }
                case "shooting_star" -> {
                    target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 80, 0));
                    target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 50, 0));
                    // The direct target is usually inside the 1.35 splash box as well, so it also
                    // takes the 2.0 × multiplier splash on top of the 6.0 base.
                    starburst(impact);
                }
                case "ice_prison" -> freezePrison(target, impact);
                case "electric_spear" -> electricField(impact);
                case "avalanche" -> {
                    // Knocks the target along the direction of travel by 0.65, plus 0.25 upward.
                    target.addDeltaMovement(velocity.normalize().scale(0.65D).add(0.0D, 0.25D, 0.0D));
                    level.sendParticles(ParticleTypes.CRIT, impact.x, impact.y, impact.z, 24, 0.55D, 0.55D, 0.55D, 0.08D);
                }
                case "stone_shard" -> target.addDeltaMovement(velocity.normalize().scale(0.35D));
                case "blood_whip" -> {
                    // position is the projectile's last committed position, before this step, so
                    // the pull draws the target back toward where the whip came from. Its vertical
                    // part is replaced by a fixed 0.12 lift.
                    Vec3 pull = position.subtract(target.position()).normalize().scale(0.35D);
                    target.addDeltaMovement(new Vec3(pull.x, 0.12D, pull.z));
                    target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 40, 0));
                }
                case "blood_spike" -> {
                    target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 70, 0));
                    target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 50, 0));
                }
            }
            spawnImpact(impact);
        }

        /**
         * Every projectile leaves a dust particle in its spell color; the listed ids add their own
         * extra particles on top.
         */
        private void spawnTrail(Vec3 pos) {
            int color = spell.color();
            level.sendParticles(new DustParticleOptions(color, 0.7F), pos.x, pos.y, pos.z, 2, 0.025D, 0.025D, 0.025D, 0.0D);
            switch (spell.id()) {
                case "fireball" -> level.sendParticles(ParticleTypes.FLAME, pos.x, pos.y, pos.z, 2, 0.04D, 0.04D, 0.04D, 0.01D);
                case "ice_knife" -> level.sendParticles(ParticleTypes.SNOWFLAKE, pos.x, pos.y, pos.z, 1, 0.02D, 0.02D, 0.02D, 0.0D);
                case "water_bomb" -> {
                    level.sendParticles(ParticleTypes.BUBBLE, pos.x, pos.y, pos.z, 2, 0.04D, 0.04D, 0.04D, 0.01D);
                    level.sendParticles(ParticleTypes.SPLASH, pos.x, pos.y, pos.z, 1, 0.02D, 0.02D, 0.02D, 0.0D);
                }
                case "spores" -> level.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.x, pos.y, pos.z, 1, 0.04D, 0.04D, 0.04D, 0.0D);
                case "lightning_knife" -> level.sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.x, pos.y, pos.z, 2, 0.03D, 0.03D, 0.03D, 0.02D);
                case "hephaestus_arrow" -> {
                    level.sendParticles(ParticleTypes.FLAME, pos.x, pos.y, pos.z, 4, 0.03D, 0.03D, 0.03D, 0.03D);
                    level.sendParticles(ParticleTypes.SMALL_FLAME, pos.x, pos.y, pos.z, 2, 0.02D, 0.02D, 0.02D, 0.01D);
                }
                case "tidal_wave" -> level.sendParticles(ParticleTypes.SPLASH, pos.x, pos.y, pos.z, 3, 0.06D, 0.04D, 0.06D, 0.02D);
                case "stone_shard" -> level.sendParticles(ParticleTypes.CRIT, pos.x, pos.y, pos.z, 1, 0.03D, 0.03D, 0.03D, 0.0D);
                case "blood_spike", "blood_whip" -> level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, pos.x, pos.y, pos.z, 1, 0.02D, 0.02D, 0.02D, 0.0D);
                case "shooting_star" -> {
                    level.sendParticles(ParticleTypes.END_ROD, pos.x, pos.y, pos.z, 2, 0.03D, 0.03D, 0.03D, 0.01D);
                    level.sendParticles(new DustParticleOptions(0xD9E7FF, 0.85F), pos.x, pos.y, pos.z, 2, 0.04D, 0.04D, 0.04D, 0.0D);
                }
                case "ice_prison" -> {
                    level.sendParticles(ParticleTypes.SNOWFLAKE, pos.x, pos.y, pos.z, 5, 0.08D, 0.08D, 0.08D, 0.0D);
                    level.sendParticles(new DustParticleOptions(0xE9FCFF, 1.0F), pos.x, pos.y, pos.z, 2, 0.04D, 0.04D, 0.04D, 0.0D);
                }
                case "electric_spear" -> {
                    level.sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.x, pos.y, pos.z, 4, 0.03D, 0.03D, 0.03D, 0.03D);
                    level.sendParticles(new DustParticleOptions(0xFFE45A, 0.9F), pos.x, pos.y, pos.z, 2, 0.02D, 0.02D, 0.02D, 0.0D);
                }
                case "avalanche" -> {
                    level.sendParticles(new DustParticleOptions(0x8A6A3E, 1.05F), pos.x, pos.y, pos.z, 4, 0.1D, 0.1D, 0.1D, 0.0D);
                    level.sendParticles(ParticleTypes.CRIT, pos.x, pos.y, pos.z, 1, 0.03D, 0.03D, 0.03D, 0.0D);
                }
            }
        }

        private void spawnImpact(Vec3 impact) {
            level.sendParticles(new DustParticleOptions(spell.color(), 1.05F), impact.x, impact.y, impact.z, 10, 0.16D, 0.16D, 0.16D, 0.01D);
        }

        private void playImpactSound(Vec3 impact) {
            switch (spell.element()) {
                case FIRE -> level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.DRAGON_FIREBALL_EXPLODE, SoundSource.PLAYERS, 0.55F, 1.2F);
                case ICE -> level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 0.55F, 1.35F);
                case WATER -> level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.GENERIC_SPLASH, SoundSource.PLAYERS, 1.0F, 0.85F);
                case PLANT -> level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.GRASS_BREAK, SoundSource.PLAYERS, 0.8F, 0.8F);
                case LIGHTNING -> level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 0.8F, 1.4F);
                case EARTH -> level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.STONE_BREAK, SoundSource.PLAYERS, 0.8F, 0.75F);
                case BLOOD -> level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS, 0.65F, 0.65F);
                case MOON -> level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.PLAYERS, 0.8F, 1.35F);
            }
        }

        /**
         * The splash area is an axis-aligned cube with a half-size of 1.35 around the impact, not
         * a sphere. Every living non-caster inside it takes 2.0 × multiplier.
         */
        private void starburst(Vec3 impact) {
            level.sendParticles(ParticleTypes.END_ROD, impact.x, impact.y, impact.z, 28, 0.55D, 0.55D, 0.55D, 0.08D);
            level.sendParticles(new DustParticleOptions(0xE8F0FF, 1.25F), impact.x, impact.y, impact.z, 22, 0.45D, 0.45D, 0.45D, 0.03D);
            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, new AABB(impact, impact).inflate(1.35D),
                    candidate -> candidate.isAlive() && !candidate.getUUID().equals(ownerId))) {
                entity.hurtServer(level, level.damageSources().magic(), (float) (2.0D * damageMultiplier));
            }
        }

        /**
         * Splashes everything in a cube with a half-size of 1.75 except the direct target, which
         * has already taken the full hit. Each entity takes 2.5 × multiplier and is pushed outward
         * by 0.35 with a 0.18 lift.
         */
        private void explodeWater(LivingEntity directTarget, Vec3 impact) {
            level.sendParticles(ParticleTypes.SPLASH, impact.x, impact.y, impact.z, 34, 0.85D, 0.45D, 0.85D, 0.08D);
            level.sendParticles(ParticleTypes.BUBBLE_POP, impact.x, impact.y + 0.2D, impact.z, 18, 0.65D, 0.35D, 0.65D, 0.02D);
            AABB area = new AABB(impact, impact).inflate(1.75D);
            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area,
                    candidate -> candidate.isAlive() && !candidate.getUUID().equals(ownerId) && candidate != directTarget)) {
                entity.hurtServer(level, level.damageSources().magic(), (float) (2.5D * damageMultiplier));
                Vec3 push = entity.position().subtract(impact).normalize().scale(0.35D);
                entity.addDeltaMovement(new Vec3(push.x, 0.18D, push.z));
            }
        }

        /**
         * Snaps the target to the impact's x and z while keeping its own y, stops it, and keeps it
         * frozen for at least 220 ticks. It also applies Slowness with amplifier 10 and Weakness
         * with amplifier 1 for 100 ticks. blockPosition is read after the teleport, so the ice
         * shell forms around the new spot. The 100-tick area effect that follows runs
         * icePrisonDamage under the same spell id.
         */
        private void freezePrison(LivingEntity directTarget, Vec3 impact) {
            directTarget.teleportTo(impact.x, directTarget.getY(), impact.z);
            directTarget.setDeltaMovement(Vec3.ZERO);
            directTarget.setTicksFrozen(Math.max(directTarget.getTicksFrozen(), 220));
            directTarget.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 10));
            directTarget.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 1));
            placeIcePrisonBlocks(directTarget.blockPosition());
            int duration = 100;
            AREA_EFFECTS.add(new AreaSpellEffect(level, ownerId, spell, directTarget.position(), damageMultiplier, duration, duration));
        }

        /**
         * Walks a 3×3×3 cube from the target's feet upward and skips only the two center cells at
         * y 0 and 1, where the target stands. That leaves 8 wall cells on each of the two lower
         * layers plus a 9-cell roof, at most 25 blocks. Only air cells become ice and get
         * recorded, so existing blocks are neither touched nor restored.
         */
        private void placeIcePrisonBlocks(BlockPos centerPos) {
            Map<BlockPos, BlockState> originals = new HashMap<>();
            for (int x = -1; x <= 1; x++) {
                for (int y = 0; y <= 2; y++) {
                    for (int z = -1; z <= 1; z++) {
                        boolean wall = Math.abs(x) == 1 || Math.abs(z) == 1 || y == 2;
                        if (!wall) {
                            continue;
                        }
                        BlockPos pos = centerPos.offset(x, y, z);
                        BlockState state = level.getBlockState(pos);
                        if (state.isAir()) {
                            originals.put(pos, state);
                            level.setBlockAndUpdate(pos, Blocks.ICE.defaultBlockState());
                        }
                    }
                }
            }
            // The ice state is passed explicitly, so restoring later only rewrites cells that
            // still hold ice. Because it is not dirt, fire and lightning projectiles do not pass
            // through these blocks.
            TEMPORARY_BLOCKS.add(new TemporaryBlocks(level, originals, Blocks.ICE.defaultBlockState(), 100));
        }

        /**
         * Leaves a 100-tick field under the electric_spear id. AreaSpellEffect routes that id to
         * electricSpearField.
         */
        private void electricField(Vec3 impact) {
            int duration = 100;
            AREA_EFFECTS.add(new AreaSpellEffect(level, ownerId, spell, impact, damageMultiplier, duration, duration));
            level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 0.8F, 1.6F);
        }

        private boolean isBlockedByEarthWall(Vec3 nextPosition) {
            if (passesEarthWalls()) {
                return false;
            }
            return EARTH_WALLS.stream().anyMatch(wall -> wall.blocks(position, nextPosition));
        }

        /**
         * Fire and lightning projectiles ignore earth walls, both the slab geometry and the dirt
         * blocks.
         */
        private boolean passesEarthWalls() {
            return spell.element() == SpellElement.FIRE || spell.element() == SpellElement.LIGHTNING;
        }

        /**
         * A block position is passable only for those elements, and only if some dirt-state
         * TemporaryBlocks entry placed it. Walls use the dirt default constructor, which is what
         * singles them out.
         */
        private boolean passesEarthWallBlock(BlockPos pos) {
            return passesEarthWalls()
                    && TEMPORARY_BLOCKS.stream().anyMatch(blocks -> blocks.temporaryState.is(Blocks.DIRT) && blocks.originals.containsKey(pos));
        }

        /**
         * Leaves an 80-tick burning area under the hephaestus_arrow id, which applyAreaEffect
         * routes to hephaestusTorrent.
         */
        private void fireRain(Vec3 impact) {
            int duration = 80;
            AREA_EFFECTS.add(new AreaSpellEffect(level, ownerId, spell, impact, damageMultiplier, duration, duration));
            level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 1.0F, 0.8F);
        }
    }

    /**
     * Damage over time on one entity, rebuilt each tick like projectiles. The entity is looked up
     * by UUID across dimensions, and the shock ends at once if it is missing or dead.
     */
    private record ShockEffect(ServerLevel level, UUID targetId, int remainingTicks, double damageMultiplier) {
        private ShockEffect tick() {
            LivingEntity target = level.getEntityInAnyDimension(targetId) instanceof LivingEntity livingEntity ? livingEntity : null;
            if (target == null || !target.isAlive()) {
                return null;
            }
            // Pulses when the counter is a multiple of 15. Starting at 60, that gives pulses at
            // 60, 45, 30 and 15: four hits, the first on the tick the shock is created.
            if (remainingTicks % 15 == 0) {
                target.hurtServer(level, level.damageSources().magic(), (float) (1.0D * damageMultiplier));
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, target.getX(), target.getY() + 0.9D, target.getZ(), 8, 0.25D, 0.45D, 0.25D, 0.04D);
            }
            if (remainingTicks <= 1) {
                return null;
            }
            return new ShockEffect(level, targetId, remainingTicks - 1, damageMultiplier);
        }
    }

    /**
     * Immutable timed effect. remainingTicks counts down from totalTicks, and totalTicks -
     * remainingTicks gives the age (0 on the first tick). The spell id selects both the particles
     * and the behavior each tick.
     */
    private record AreaSpellEffect(ServerLevel level, UUID ownerId, SpellDefinition spell, Vec3 center, double damageMultiplier, int remainingTicks, int totalTicks) {
        private AreaSpellEffect tick() {
            // The effect ends early once its caster cannot be found or is dead, so every area
            // effect is tied to a living owner.
            LivingEntity owner = level.getEntityInAnyDimension(ownerId) instanceof LivingEntity livingOwner ? livingOwner : null;
            if (owner == null || !owner.isAlive()) {
                return null;
            }

            spawnAreaParticles();
            applyAreaEffect(owner);
            // The effect ran its last tick at remainingTicks 1, so a duration of N gives N calls
            // to applyAreaEffect.
            if (remainingTicks <= 1) {
                return null;
            }
            return new AreaSpellEffect(level, ownerId, spell, center, damageMultiplier, remainingTicks - 1, totalTicks);
        }

        /**
         * Interval checks below use remainingTicks modulo the interval. When the duration is a
         * multiple of the interval, the first pulse lands on the very first tick. For example,
         * earthquake (300 ticks, every 20) hits at 300, 280 and so on down to 20: 15 hits.
         */
        private void applyAreaEffect(LivingEntity owner) {
            switch (spell.id()) {
                case "earthquake" -> damageEnemies(owner, 2.5D, 20, 1.25F, true);
                case "flame_torrent" -> flameTorrent(owner);
                case "hephaestus_arrow" -> hephaestusTorrent(owner);
                case "white_lily" -> healAllies(owner);
                case "blizzard" -> blizzard(owner);
                case "storm" -> storm(owner);
                case "whirlpool" -> whirlpool(owner);
                case "pentagram" -> pentagram(owner);
                case "thunderstrike" -> thunderstrike(owner);
                case "vampiric_ray" -> vampiricRay(owner);
                case "shark_frenzy" -> sharkFrenzy(owner);
                case "fallen_winter" -> fallenWinter(owner);
                case "water_prison" -> waterPrison(owner);
                case "earth_wall" -> earthWall(owner);
                case "vines" -> vines(owner);
                case "zero_gravity" -> zeroGravity(owner);
                case "blood_moon" -> bloodMoon(owner);
                case "star_walk" -> starWalk(owner);
                case "galaxy_impact" -> galaxyImpact(owner);
                case "ice_prison" -> icePrisonDamage(owner);
                case "puppeteering" -> puppeteering(owner);
                case "electric_spear" -> electricSpearField(owner);
                case "thorn_body" -> thornBody(owner);
                case "moon_rabbit" -> moonRabbit(owner);
                case "stellar_beam" -> stellarBeam(owner);
                case "blood_rose" -> bloodRose(owner);
            }
        }

        /**
         * Damages every 10 ticks; the modulo is done here, so damageEnemies gets an interval of 1.
         * Over 100 ticks that is 10 pulses of 2.0 × multiplier within radius 2.5, with ignition
         * only on the final two ticks.
         */
        private void flameTorrent(LivingEntity owner) {
            if (remainingTicks % 10 == 0) {
                damageEnemies(owner, 2.5D, 1, 2.0F, false);
            }
            if (remainingTicks <= 2) {
                for (LivingEntity target : enemies(owner, 2.5D)) {
                    target.igniteForSeconds(3.0F);
                }
            }
        }

        /**
         * Every 10 ticks, deals 1.55 × multiplier and a 3-second burn to enemies within 2.35. The
         * 80-tick fireRain area therefore pulses 8 times.
         */
        private void hephaestusTorrent(LivingEntity owner) {
            if (remainingTicks % 10 == 0) {
                for (LivingEntity target : enemies(owner, 2.35D)) {
                    target.hurtServer(level, level.damageSources().magic(), (float) (1.55F * damageMultiplier));
                    target.igniteForSeconds(3.0F);
                }
            }
        }

        /**
         * Every 20 ticks, heals the caster and any entity that isAlliedTo reports as allied with
         * the caster. The box uses a radius of 2.5, and each heal is 1.5 × multiplier, so a
         * 200-tick lily heals 10 times.
         */
        private void healAllies(LivingEntity owner) {
            if (remainingTicks % 20 != 0) {
                return;
            }
            AABB area = area(2.5D);
            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area, LivingEntity::isAlive)) {
                if (entity.getUUID().equals(ownerId) || entity.isAlliedTo(owner)) {
                    entity.heal((float) (1.5D * damageMultiplier));
                    level.sendParticles(ParticleTypes.HAPPY_VILLAGER, entity.getX(), entity.getY() + 0.7D, entity.getZ(), 8, 0.22D, 0.35D, 0.22D, 0.02D);
                }
            }
        }

        private void blizzard(LivingEntity owner) {
            for (LivingEntity target : enemies(owner, 2.0D)) {
                Vec3 push = target.position().subtract(center);
                // Skips the push for an enemy standing exactly on the center, where the offset has
                // no direction to normalize.
                if (push.lengthSqr() > 0.001D) {
                    Vec3 impulse = push.normalize().scale(0.23D);
                    target.addDeltaMovement(new Vec3(impulse.x, 0.05D, impulse.z));
                }
                // Slowness II (amplifier 1) is reapplied every tick, so it lasts up to 60 ticks
                // after an enemy leaves the area.
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1));
                if (remainingTicks % 20 == 0) {
                    target.hurtServer(level, level.damageSources().magic(), (float) (0.8F * damageMultiplier));
                }
            }
        }

        /**
         * Every 18 ticks, calls down lightning at a random point in a 5×5 square around the
         * center, at the center's height. A 140-tick storm strikes 7 times (at 126, 108 and so on
         * down to 18), never on its first tick. The extra 2.5 × multiplier magic damage within 1.4
         * of the strike only reaches enemies as isEnemy defines them.
         */
        private void storm(LivingEntity owner) {
            if (remainingTicks % 18 != 0) {
                return;
            }
            ThreadLocalRandom random = ThreadLocalRandom.current();
            Vec3 strike = center.add(random.nextDouble(-2.5D, 2.5D), 0.0D, random.nextDouble(-2.5D, 2.5D));
            LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
            if (lightning != null) {
                lightning.setPos(strike.x, strike.y, strike.z);
                // The bolt is credited to the caster only when the caster is a ServerPlayer;
                // otherwise it has no cause.
                lightning.setCause(owner instanceof ServerPlayer serverPlayer ? serverPlayer : null);
                level.addFreshEntity(lightning);
            }
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, new AABB(strike, strike).inflate(1.4D), entity -> isEnemy(owner, entity))) {
                target.hurtServer(level, level.damageSources().magic(), (float) (2.5D * damageMultiplier));
            }
        }

        /**
         * Pulls enemies toward the center and adds a sideways swirl. The swirl vector (-pull.z,
         * pull.x) is the pull turned 90 degrees about the vertical axis, scaled to 0.85 and given
         * a 0.03 lift. For example, an enemy 2 blocks east gets a pull of (-0.22,0,0) and a swirl
         * of about (0,0.026,-0.187).
         */
        private void whirlpool(LivingEntity owner) {
            for (LivingEntity target : enemies(owner, 2.5D)) {
                Vec3 toCenter = center.subtract(target.position());
                // The horizontal distance has a floor of 0.35, so the pull shrinks smoothly near
                // the center instead of dividing by a value near zero. Vertical offset is ignored.
                double distance = Math.max(0.35D, toCenter.horizontalDistance());
                Vec3 pull = new Vec3(toCenter.x / distance, 0.0D, toCenter.z / distance).scale(0.22D);
                Vec3 swirl = new Vec3(-pull.z, 0.03D, pull.x).scale(0.85D);
                target.addDeltaMovement(pull.add(swirl));
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 2));
                if (remainingTicks % 20 == 0) {
                    target.hurtServer(level, level.damageSources().magic(), (float) (1.4F * damageMultiplier));
                }
            }
        }

        /**
         * Runs only on the first tick. It summons vexes only if an enemy is within 9 blocks
         * horizontally and 1.5 vertically; otherwise it just shows smoke.
         */
        private void pentagram(LivingEntity owner) {
            if (remainingTicks != totalTicks) {
                return;
            }
            List<LivingEntity> targets = enemies(owner, 9.0D);
            if (targets.isEmpty()) {
                level.sendParticles(ParticleTypes.SMOKE, center.x, center.y + 0.2D, center.z, 18, 1.0D, 0.25D, 1.0D, 0.02D);
                return;
            }
            // One more vex than targets, clamped to the range 2 to 4: one target gives 2 vexes and
            // three or more give 4.
            int summons = Math.min(4, Math.max(2, targets.size() + 1));
            for (int i = 0; i < summons; i++) {
                Vex vex = EntityType.VEX.create(level, EntitySpawnReason.MOB_SUMMONED);
                if (vex == null) {
                    continue;
                }
                // Vexes are spaced evenly on a ring of radius 1.35 and assigned targets
                // round-robin with i % targets.size(). With 4 vexes and 2 targets, each target
                // gets two.
                double angle = i * (Math.PI * 2.0D / summons);
                vex.setPos(center.x + Math.cos(angle) * 1.35D, center.y + 0.65D, center.z + Math.sin(angle) * 1.35D);
                vex.setBoundOrigin(BlockPos.containing(center));
                vex.setLimitedLife(360);
                vex.setTarget(targets.get(i % targets.size()));
                vex.addTag("em_pentagram_vex");
                level.addFreshEntity(vex);
                // The tracker's constructor registers the vex in SUMMON_OWNERS. Its 360-tick life
                // matches the vex's own limited life, so the vex outlasts the 120-tick pentagram
                // area.
                SUMMONS.add(new ActiveSummon(level, vex.getUUID(), ownerId, 360));
                level.sendParticles(new DustParticleOptions(0xB3132D, 1.15F), vex.getX(), vex.getY() + 0.5D, vex.getZ(), 18, 0.28D, 0.38D, 0.28D, 0.02D);
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, vex.getX(), vex.getY() + 0.45D, vex.getZ(), 8, 0.18D, 0.3D, 0.18D, 0.02D);
            }
        }

        /**
         * First tick: blends the caster's look (with its downward tilt limited by -0.20) at 45%
         * with the direction to the nearest enemy within 14 blocks at 55%, then dashes along that
         * blend. With no enemy nearby, the look direction alone is used.
         */
        private void thunderstrike(LivingEntity owner) {
            if (remainingTicks == totalTicks) {
                Vec3 look = safeDashDirection(owner, -0.20D);
                LivingEntity nearest = enemies(owner, 14.0D).stream()
                        .min((a, b) -> Double.compare(a.distanceToSqr(owner), b.distanceToSqr(owner)))
                        .orElse(null);
                Vec3 direction = look;
                if (nearest != null) {
                    Vec3 toTarget = nearest.getBoundingBox().getCenter().subtract(owner.getEyePosition()).normalize();
                    direction = look.scale(0.45D).add(toTarget.scale(0.55D)).normalize();
                }
                LivingEntity impactTarget = findDashImpactTarget(owner, direction, 10.0D, 1.15D);
                // Stops 0.55 short of the struck enemy, but always moves at least 1 block. With no
                // enemy on the 10-block path, it dashes the full 10 blocks.
                double distance = impactTarget == null ? 10.0D : Math.max(1.0D, owner.position().distanceTo(impactTarget.position()) - 0.55D);
                // minY keeps the destination from sinking more than 0.25 below the caster's feet.
                teleportDash(owner, direction, distance, owner.getY() - 0.25D);
                if (impactTarget != null) {
                    impactTarget.hurtServer(level, level.damageSources().magic(), (float) (8.50D * damageMultiplier));
                    // Slowness amplifier 8 nearly roots the target for 45 ticks; Weakness
                    // amplifier 1 lasts 35 ticks.
                    impactTarget.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 45, 8));
                    impactTarget.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 35, 1));
                    level.playSound(null, impactTarget.getX(), impactTarget.getY(), impactTarget.getZ(),
                            SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.PLAYERS, 1.0F, 0.8F);
                    level.sendParticles(ParticleTypes.ELECTRIC_SPARK, impactTarget.getX(), impactTarget.getY() + 0.8D, impactTarget.getZ(),
                            42, 0.45D, 0.65D, 0.45D, 0.14D);
                }
                level.playSound(null, owner.getX(), owner.getY(), owner.getZ(),
                        SoundEvents.TRIDENT_RIPTIDE_1.value(), SoundSource.PLAYERS, 0.8F, 1.55F);
            }
            // The spark cloud around the caster is drawn on every tick of the effect, not only on
            // the dash tick.
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, owner.getX(), owner.getY() + 0.9D, owner.getZ(),
                    44, 0.92D, 0.92D, 0.92D, 0.16D);
            level.sendParticles(new DustParticleOptions(0xFFE45A, 1.45F), owner.getX(), owner.getY() + 0.85D, owner.getZ(),
                    26, 0.72D, 0.72D, 0.72D, 0.02D);
        }

        /**
         * Draws a 12-block beam along the caster's current look every tick, so it follows the aim.
         * Damage is only checked every 20 ticks, which is 5 drains over 100 ticks.
         */
        private void vampiricRay(LivingEntity owner) {
            Vec3 start = owner.getEyePosition();
            Vec3 look = owner.getLookAngle().normalize();
            Vec3 end = start.add(look.scale(12.0D));
            drawVampiricBeam(start, end);
            if (remainingTicks % 20 != 0) {
                return;
            }

            LivingEntity target = findRayTarget(owner, start, look, 12.0D, 1.15D);
            if (target == null) {
                return;
            }
            // hurtServer reports whether the damage was applied, so blocked or cancelled hits
            // grant nothing.
            boolean drained = target.hurtServer(level, level.damageSources().magic(), (float) (1.0D * damageMultiplier));
            if (drained) {
                owner.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 160, 0, false, false));
                // Each drain adds 2 absorption to whatever is already there, capped at 20 (ten
                // hearts).
                owner.setAbsorptionAmount(Math.min(owner.getAbsorptionAmount() + 2.0F, 20.0F));
            }
            level.playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.WITHER_HURT, SoundSource.PLAYERS, 0.45F, 1.7F);
            level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, target.getX(), target.getY() + 0.9D, target.getZ(), 5, 0.18D, 0.3D, 0.18D, 0.02D);
        }

        /**
         * Finds the enemy nearest along a ray within radius of it. Each enemy's box center is
         * projected onto the direction: forward is the distance along the ray and distanceToRay is
         * the perpendicular gap. direction must be unit length for both values to be in blocks;
         * the callers pass a normalized look.
         */
        private LivingEntity findRayTarget(LivingEntity owner, Vec3 start, Vec3 direction, double length, double radius) {
            Vec3 end = start.add(direction.scale(length));
            AABB search = new AABB(
                    Math.min(start.x, end.x) - radius, Math.min(start.y, end.y) - radius, Math.min(start.z, end.z) - radius,
                    Math.max(start.x, end.x) + radius, Math.max(start.y, end.y) + radius, Math.max(start.z, end.z) + radius);
            LivingEntity best = null;
            double bestForward = Double.MAX_VALUE;
            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, search, target -> isEnemy(owner, target))) {
                Vec3 toTarget = entity.getBoundingBox().getCenter().subtract(start);
                double forward = toTarget.dot(direction);
                // Drops enemies behind the start point or beyond the ray's length. For example,
                // with length 12, a center 12.5 blocks ahead is skipped even if it lies right on
                // the ray.
                if (forward < 0.0D || forward > length) {
                    continue;
                }
                double distanceToRay = toTarget.subtract(direction.scale(forward)).length();
                // Keeps the smallest forward value, so the first enemy along the beam wins, not
                // the closest to its axis.
                if (distanceToRay <= radius && forward < bestForward) {
                    best = entity;
                    bestForward = forward;
                }
            }
            return best;
        }

        /**
         * First tick gives Strength II and Speed II for 240 ticks. The last tick (remainingTicks
         * 1) adds Weakness and Slowness for 160 ticks as an after-effect.
         */
        private void sharkFrenzy(LivingEntity owner) {
            if (remainingTicks == totalTicks) {
                owner.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 240, 1));
                owner.addEffect(new MobEffectInstance(MobEffects.SPEED, 240, 1));
            }
            if (remainingTicks <= 1) {
                owner.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 160, 0));
                owner.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 160, 0));
            }
            if (remainingTicks % 8 == 0) {
                level.sendParticles(ParticleTypes.SPLASH, owner.getX(), owner.getY() + 0.6D, owner.getZ(), 8, 0.35D, 0.3D, 0.35D, 0.04D);
            }
        }

        /**
         * Runs only on the first tick. It summons 2 strays with no enemy within 10 blocks,
         * otherwise one more than the enemy count, capped at 4. Unlike pentagram, it summons even
         * without targets, and those strays then pick targets through
         * ActiveSummon.retargetIfNeeded.
         */
        private void fallenWinter(LivingEntity owner) {
            if (remainingTicks != totalTicks) {
                return;
            }
            List<LivingEntity> targets = enemies(owner, 10.0D);
            int summons = targets.isEmpty() ? 2 : Math.min(4, targets.size() + 1);
            for (int i = 0; i < summons; i++) {
                Stray stray = EntityType.STRAY.create(level, EntitySpawnReason.MOB_SUMMONED);
                if (stray == null) {
                    continue;
                }
                double angle = i * (Math.PI * 2.0D / summons);
                // Strays appear in a ring of radius 0.85 around the caster, not around the area's
                // center.
                stray.setPos(owner.getX() + Math.cos(angle) * 0.85D, owner.getY() + 0.15D, owner.getZ() + Math.sin(angle) * 0.85D);
                if (!targets.isEmpty()) {
                    stray.setTarget(targets.get(i % targets.size()));
                }
                level.addFreshEntity(stray);
                // A 480-tick tracker, so the strays stay well past the 100-tick fallen_winter
                // area.
                SUMMONS.add(new ActiveSummon(level, stray.getUUID(), ownerId, 480));
                level.playSound(null, stray.getX(), stray.getY(), stray.getZ(), SoundEvents.SNOW_PLACE, SoundSource.PLAYERS, 0.8F, 0.7F);
                level.sendParticles(ParticleTypes.SNOWFLAKE, stray.getX(), stray.getY() + 0.8D, stray.getZ(), 18, 0.35D, 0.55D, 0.35D, 0.04D);
            }
        }

        /**
         * Every tick, snaps enemies within 1.8 to the center column, stops them and refreshes
         * 8-tick Slowness (amplifier 10) and Weakness. The hold therefore ends about 8 ticks after
         * an enemy leaves the area or the 200-tick effect ends.
         */
        private void waterPrison(LivingEntity owner) {
            for (LivingEntity target : enemies(owner, 1.8D)) {
                target.teleportTo(center.x, target.getY(), center.z);
                target.setDeltaMovement(Vec3.ZERO);
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 8, 10));
                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 8, 1));
            }
        }

        /**
         * Builds the wall only on the first tick, 2.4 blocks ahead of the caster's feet along the
         * full look vector and raised by 1.1. The slab and its dirt blocks share totalTicks (160),
         * so both expire on the same tick.
         */
        private void earthWall(LivingEntity owner) {
            if (remainingTicks == totalTicks) {
                Vec3 forward = owner.getLookAngle().normalize();
                Vec3 wallCenter = owner.position().add(forward.scale(2.4D)).add(0.0D, 1.1D, 0.0D);
                EarthWall wall = new EarthWall(wallCenter, forward, totalTicks);
                EARTH_WALLS.add(wall);
                TEMPORARY_BLOCKS.add(placeEarthWallBlocks(wall, totalTicks));
            }
        }

        /**
         * Roots enemies within 1.8 like waterPrison and silences them. Each tick inside the area
         * resets the silence to 300 ticks, so it lasts 300 ticks after the last tick the enemy was
         * held.
         */
        private void vines(LivingEntity owner) {
            for (LivingEntity target : enemies(owner, 1.8D)) {
                target.teleportTo(center.x, target.getY(), center.z);
                target.setDeltaMovement(Vec3.ZERO);
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 10, 8));
                SILENCES.removeIf(silence -> silence.targetId.equals(target.getUUID()));
                SILENCES.add(new SilenceEffect(target.getUUID(), 300));
            }
        }

        /**
         * Both effects are reapplied every tick with a 300-tick duration and hidden particles. The
         * last reapplication on the final tick keeps them running for up to 300 ticks after the
         * area ends.
         */
        private void zeroGravity(LivingEntity owner) {
            owner.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 300, 3, false, false));
            owner.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 300, 0, false, false));
            if (remainingTicks % 6 == 0) {
                level.sendParticles(ParticleTypes.END_ROD, owner.getX(), owner.getY() + 0.2D, owner.getZ(), 6, 0.35D, 0.18D, 0.35D, 0.015D);
            }
        }

        /**
         * Every 12 ticks, deals 1.8 × multiplier to enemies within 3 and marks them with Weakness
         * and Glowing for 45 ticks. A 160-tick moon pulses 13 times (at 156, 144 and so on down to
         * 12).
         */
        private void bloodMoon(LivingEntity owner) {
            if (remainingTicks % 12 != 0) {
                return;
            }
            for (LivingEntity target : enemies(owner, 3.0D)) {
                target.hurtServer(level, level.damageSources().magic(), (float) (1.8F * damageMultiplier));
                target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 45, 0));
                target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 45, 0));
            }
        }

        /**
         * First tick: teleports up to 7 blocks along the look (downward tilt limited by -0.12) and
         * keeps 0.35 of that direction as momentum with a 0.05 lift. Brief Slow Falling softens
         * the landing.
         */
        private void starWalk(LivingEntity owner) {
            if (remainingTicks == totalTicks) {
                Vec3 direction = safeDashDirection(owner, -0.12D);
                teleportDash(owner, direction, 7.0D, owner.getY() - 0.20D);
                owner.setDeltaMovement(direction.scale(0.35D).add(0.0D, 0.05D, 0.0D));
                owner.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 8, 0, false, false));
                level.playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.AMETHYST_CLUSTER_STEP, SoundSource.PLAYERS, 1.0F, 1.45F);
            }
            Vec3 foot = owner.position().add(0.0D, 0.08D, 0.0D);
            for (int i = 0; i < 5; i++) {
                // Five dust points around the feet, 72 degrees apart, turning 0.15 radians per
                // tick.
                double angle = (Math.PI * 2.0D * i / 5.0D) + remainingTicks * 0.15D;
                double x = foot.x + Math.cos(angle) * 0.42D;
                double z = foot.z + Math.sin(angle) * 0.42D;
                level.sendParticles(new DustParticleOptions(0xE8F0FF, 0.9F), x, foot.y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }

        /**
         * The first 24 ticks are a hover: velocity is damped to 25% and given a 0.06 lift. After
         * that, every tick sets a 2.4-per-tick charge toward the nearest enemy within 18 blocks,
         * or along the look when none is there.
         */
        private void galaxyImpact(LivingEntity owner) {
            int age = totalTicks - remainingTicks;
            if (age < 24) {
                owner.setDeltaMovement(owner.getDeltaMovement().scale(0.25D).add(0.0D, 0.06D, 0.0D));
                owner.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 12, 0, false, false));
                if (age % 6 == 0) {
                    level.playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.7F, 1.7F);
                }
                return;
            }

            LivingEntity nearest = enemies(owner, 18.0D).stream()
                    .min((a, b) -> Double.compare(a.distanceToSqr(owner), b.distanceToSqr(owner)))
                    .orElse(null);
            Vec3 direction = nearest == null ? owner.getLookAngle().normalize()
                    : nearest.getBoundingBox().getCenter().subtract(owner.getEyePosition()).normalize();
            owner.setDeltaMovement(direction.scale(2.4D).add(0.0D, -0.08D, 0.0D));
            level.sendParticles(ParticleTypes.END_ROD, owner.getX(), owner.getY() + 0.9D, owner.getZ(), 18, 0.45D, 0.45D, 0.45D, 0.08D);
            // The loop returns after the first enemy within 1.45 of the caster's box, so at most
            // one direct 16 × multiplier hit lands per tick. The charge keeps going, and can hit
            // again on later ticks, until the 60-tick effect ends.
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, owner.getBoundingBox().inflate(1.45D), entity -> isEnemy(owner, entity))) {
                target.hurtServer(level, level.damageSources().magic(), (float) (16.0F * damageMultiplier));
                starShockwave(owner.position(), owner);
                level.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.0F, 1.35F);
                return;
            }
        }

        /**
         * Draws a ring of 44 points whose radius cycles through 0.8 to 2.2 in 0.35 steps (i % 5).
         * The damaged set comes from enemies(), which is measured from the area's center, while
         * the push direction is measured from origin. Each enemy takes 5.0 × multiplier, a 0.7
         * push and a 0.35 lift.
         */
        private void starShockwave(Vec3 origin, LivingEntity owner) {
            for (int i = 0; i < 44; i++) {
                double angle = i * Math.PI * 2.0D / 44.0D;
                double radius = 0.8D + (i % 5) * 0.35D;
                level.sendParticles(ParticleTypes.END_ROD, origin.x + Math.cos(angle) * radius, origin.y + 0.35D,
                        origin.z + Math.sin(angle) * radius, 1, 0.0D, 0.03D, 0.0D, 0.0D);
            }
            for (LivingEntity target : enemies(owner, 4.0D)) {
                target.hurtServer(level, level.damageSources().magic(), (float) (5.0F * damageMultiplier));
                Vec3 push = target.position().subtract(origin).normalize().scale(0.7D);
                target.addDeltaMovement(new Vec3(push.x, 0.35D, push.z));
            }
        }

        /**
         * Every 20 ticks, holds, freezes and damages enemies within 1.25 of the prison using the
         * freeze source. The 100-tick prison hits 5 times, starting on its creation tick.
         */
        private void icePrisonDamage(LivingEntity owner) {
            if (remainingTicks % 20 != 0) {
                return;
            }
            for (LivingEntity target : enemies(owner, 1.25D)) {
                target.setDeltaMovement(Vec3.ZERO);
                target.setTicksFrozen(Math.max(target.getTicksFrozen(), 220));
                target.hurtServer(level, level.damageSources().freeze(), (float) (1.2F * damageMultiplier));
            }
        }

        /**
         * Runs only on the first tick. It takes control of at most 5 mobs in the 5-radius box, in
         * the order the query returns them. A mob whose UUID is already in SUMMON_OWNERS is
         * overwritten to this caster. Players are excluded by the Mob class filter.
         */
        private void puppeteering(LivingEntity owner) {
            if (remainingTicks != totalTicks) {
                return;
            }
            List<Mob> mobs = level.getEntitiesOfClass(Mob.class, area(5.0D),
                    candidate -> candidate.isAlive() && !candidate.getUUID().equals(ownerId));
            int controlled = 0;
            for (Mob mob : mobs) {
                if (controlled >= 5) {
                    break;
                }
                SUMMON_OWNERS.put(mob.getUUID(), ownerId);
                CONTROLLED_MOBS.add(new ActiveControlledMob(level, mob.getUUID(), ownerId, 240));
                mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 240, 0, false, false));
                controlled++;
            }
        }

        /**
         * Every 10 ticks, hits enemies within 2.25 for 1.6 × multiplier and adds Slowness III for
         * 30 ticks. The 100-tick field pulses 10 times.
         */
        private void electricSpearField(LivingEntity owner) {
            if (remainingTicks % 10 != 0) {
                return;
            }
            for (LivingEntity target : enemies(owner, 2.25D)) {
                target.hurtServer(level, level.damageSources().magic(), (float) (1.6F * damageMultiplier));
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 2));
            }
        }

        private void thornBody(LivingEntity owner) {
            // Replaced every tick with a 6-tick entry worth 2.0 × multiplier. The tick loop
            // decrements it right after, so it survives about six ticks beyond the area's last
            // tick.
            THORN_BODIES.put(owner.getUUID(), new ThornBodyEffect(6, 2.0D * damageMultiplier));
            if (remainingTicks % 8 == 0) {
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER, owner.getX(), owner.getY() + 0.9D, owner.getZ(),
                        8, 0.35D, 0.55D, 0.35D, 0.01D);
            }
        }

        /**
         * Runs only on the first tick. It spawns five rabbits 72 degrees apart on a ring of radius
         * 1.1 around the caster.
         */
        private void moonRabbit(LivingEntity owner) {
            if (remainingTicks != totalTicks) {
                return;
            }
            for (int i = 0; i < 5; i++) {
                Entity rabbit = EntityType.RABBIT.create(level, EntitySpawnReason.MOB_SUMMONED);
                if (rabbit == null) {
                    continue;
                }
                double angle = i * Math.PI * 2.0D / 5.0D;
                rabbit.setPos(owner.getX() + Math.cos(angle) * 1.1D, owner.getY() + 0.1D, owner.getZ() + Math.sin(angle) * 1.1D);
                level.addFreshEntity(rabbit);
                if (rabbit instanceof LivingEntity livingRabbit) {
                    // Health is raised to 10 after the rabbit is added to the level. The attribute
                    // null check allows for an entity without MAX_HEALTH.
                    if (livingRabbit.getAttribute(Attributes.MAX_HEALTH) != null) {
                        livingRabbit.getAttribute(Attributes.MAX_HEALTH).setBaseValue(10.0D);
                    }
                    livingRabbit.setHealth(10.0F);
                    livingRabbit.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 600, 1, false, false));
                    livingRabbit.addEffect(new MobEffectInstance(MobEffects.SPEED, 600, 1, false, false));
                }
                SUMMON_OWNERS.put(rabbit.getUUID(), ownerId);
                // Each rabbit gets a 600-tick tracker, almost twice the 320-tick area's length,
                // and that tracker does all of its moving and attacking.
                MOON_RABBITS.add(new ActiveMoonRabbit(level, rabbit.getUUID(), ownerId, 600, damageMultiplier));
                level.sendParticles(new DustParticleOptions(0xE8F0FF, 1.0F), rabbit.getX(), rabbit.getY() + 0.35D,
                        rabbit.getZ(), 10, 0.25D, 0.25D, 0.25D, 0.02D);
            }
        }

        /**
         * The 16-block beam tracks the current look. Every 10 ticks the first enemy along it
         * within 1.0 takes 3.2 × multiplier and glows for 40 ticks, so 8 hits over 80 ticks.
         */
        private void stellarBeam(LivingEntity owner) {
            Vec3 start = owner.getEyePosition();
            Vec3 look = owner.getLookAngle().normalize();
            Vec3 end = start.add(look.scale(16.0D));
            drawStellarBeam(start, end);
            if (remainingTicks % 10 != 0) {
                return;
            }
            LivingEntity target = findRayTarget(owner, start, look, 16.0D, 1.0D);
            if (target != null) {
                target.hurtServer(level, level.damageSources().magic(), (float) (3.2F * damageMultiplier));
                target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 40, 0));
            }
        }

        /**
         * The rose hovers 0.85 behind the caster and 1.2 up, following the look. Every 6 ticks it
         * fires a blood_spike projectile, which makes 16 spikes over 100 ticks.
         */
        private void bloodRose(LivingEntity owner) {
            Vec3 look = owner.getLookAngle().normalize();
            Vec3 rose = owner.position().subtract(look.scale(0.85D)).add(0.0D, 1.2D, 0.0D);
            spawnBloodRoseParticles(rose);
            if (remainingTicks % 6 != 0) {
                return;
            }
            LivingEntity target = findRayTarget(owner, owner.getEyePosition(), look, 14.0D, 1.2D);
            // Aims at the first enemy along a 14-block, 1.2-wide ray from the eyes, otherwise
            // along the look. The direction is unit length, so the spike flies at 1.0 blocks per
            // tick.
            Vec3 direction = target == null ? look : target.getBoundingBox().getCenter().subtract(rose).normalize();
            // Falls back to the rose's own spell if the registry has no blood_spike. At 0.85 of
            // the multiplier, a blood_spike deals 4.0 × 0.85 = 3.4 per hit at a multiplier of 1.
            PROJECTILES.add(new MagicProjectile(level, ownerId, SpellRegistry.get("blood_spike").orElse(spell), rose, direction.scale(1.0D), damageMultiplier * 0.85D));
        }

        /**
         * Shared periodic damage. intervalTicks must be positive, because a zero divisor in the
         * modulo would throw. shake adds a random horizontal jitter of up to ±0.08 and a fixed
         * 0.08 lift.
         */
        private void damageEnemies(LivingEntity owner, double radius, int intervalTicks, float damage, boolean shake) {
            if (remainingTicks % intervalTicks != 0) {
                return;
            }
            for (LivingEntity target : enemies(owner, radius)) {
                target.hurtServer(level, level.damageSources().magic(), (float) (damage * damageMultiplier));
                if (shake) {
                    Vec3 jitter = new Vec3(ThreadLocalRandom.current().nextDouble(-0.08D, 0.08D), 0.08D, ThreadLocalRandom.current().nextDouble(-0.08D, 0.08D));
                    target.addDeltaMovement(jitter);
                }
            }
        }

        /**
         * The query box is square, not round: radius horizontally and ±1.5 vertically around the
         * center. A radius of 2.5 scans a 5×3×5 box, so corner entities up to about 3.5 blocks
         * away are included.
         */
        private List<LivingEntity> enemies(LivingEntity owner, double radius) {
            return level.getEntitiesOfClass(LivingEntity.class, area(radius), entity -> isEnemy(owner, entity));
        }

        /**
         * Excludes the dead, the caster, and players allied to the caster. Non-player allies and
         * summons still count as enemies here, unlike in the summon trackers' target filters.
         */
        private boolean isEnemy(LivingEntity owner, LivingEntity entity) {
            return entity.isAlive() && !entity.getUUID().equals(ownerId) && !(entity instanceof Player && entity.isAlliedTo(owner));
        }

        private AABB area(double radius) {
            return new AABB(center, center).inflate(radius, 1.5D, radius);
        }

        /**
         * Fall distance is cleared after the teleport, so a dash off a ledge does not deal stored
         * fall damage.
         */
        private void teleportDash(LivingEntity owner, Vec3 direction, double distance, double minY) {
            Vec3 destination = findDashDestination(owner, direction, distance, minY);
            owner.teleportTo(destination.x, destination.y, destination.z);
            owner.fallDistance = 0.0F;
        }

        /**
         * Tries the full distance first, then steps back 0.5 at a time down to 1 block, and
         * returns the first spot where the caster's box collides with nothing. A 10-block dash
         * tries 19 spots. If none fits, the caster only lifts 0.15 in place.
         */
        private Vec3 findDashDestination(LivingEntity owner, Vec3 direction, double distance, double minY) {
            Vec3 start = owner.position();
            for (double step = distance; step >= 1.0D; step -= 0.5D) {
                Vec3 candidate = start.add(direction.scale(step));
                if (candidate.y < minY) {
                    candidate = new Vec3(candidate.x, minY, candidate.z);
                }
                AABB movedBox = owner.getBoundingBox().move(candidate.subtract(start));
                if (level.noCollision(owner, movedBox)) {
                    return candidate;
                }
            }
            return start.add(0.0D, 0.15D, 0.0D);
        }

        /**
         * Walks enemies along the dash ray and keeps the one with the smallest forward distance.
         * An enemy counts when the ray's closest point falls inside its box grown by 0.65 ×
         * radius, or lies within radius of its center. The forward >= bestForward skip avoids the
         * geometry test for anyone farther than the current best.
         */
        private LivingEntity findDashImpactTarget(LivingEntity owner, Vec3 direction, double distance, double radius) {
            Vec3 start = owner.getEyePosition();
            Vec3 end = start.add(direction.scale(distance));
            AABB search = new AABB(
                    Math.min(start.x, end.x) - radius, Math.min(start.y, end.y) - radius, Math.min(start.z, end.z) - radius,
                    Math.max(start.x, end.x) + radius, Math.max(start.y, end.y) + radius, Math.max(start.z, end.z) + radius);
            LivingEntity best = null;
            double bestForward = Double.MAX_VALUE;
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, search, candidate -> isEnemy(owner, candidate))) {
                Vec3 toTarget = target.getBoundingBox().getCenter().subtract(start);
                double forward = toTarget.dot(direction);
                if (forward < 0.0D || forward > distance || forward >= bestForward) {
                    continue;
                }
                Vec3 closest = start.add(direction.scale(forward));
                Vec3 targetCenter = target.getBoundingBox().getCenter();
                if (target.getBoundingBox().inflate(radius * 0.65D).contains(closest) || targetCenter.distanceTo(closest) <= radius) {
                    best = target;
                    bestForward = forward;
                }
            }
            return best;
        }

        /**
         * Flattens the look and, when it is almost vertical (horizontal length under 0.1),
         * rebuilds the heading from yaw. It then puts back the vertical part, limited below by
         * minY, before normalizing. Since the flattened part is not normalized first, the result
         * can tilt more steeply than minY: look (0.6,-0.8,0) with minY -0.2 gives
         * (0.949,-0.316,0).
         */
        private Vec3 safeDashDirection(LivingEntity owner, double minY) {
            Vec3 look = owner.getLookAngle().normalize();
            Vec3 horizontal = new Vec3(look.x, 0.0D, look.z);
            if (horizontal.lengthSqr() < 0.01D) {
                double yaw = Math.toRadians(owner.getYRot());
                horizontal = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
            }
            return new Vec3(horizontal.x, Math.max(minY, look.y), horizontal.z).normalize();
        }

        /**
         * Particles per spell id, drawn every tick before the effect logic. Several shapes turn
         * with age or remainingTicks, so they animate over the effect's life.
         */
        private void spawnAreaParticles() {
            switch (spell.id()) {
                case "earthquake" -> {
                    if (remainingTicks % 5 == 0) {
                        level.sendParticles(new DustParticleOptions(spell.color(), 1.1F), center.x, center.y + 0.05D, center.z, 18, 2.3D, 0.06D, 2.3D, 0.0D);
                        level.sendParticles(ParticleTypes.CRIT, center.x, center.y + 0.1D, center.z, 8, 2.2D, 0.05D, 2.2D, 0.02D);
                    }
                }
                case "storm" -> level.sendParticles(ParticleTypes.ELECTRIC_SPARK, center.x, center.y + 1.1D, center.z, 10, 2.2D, 0.7D, 2.2D, 0.08D);
                case "flame_torrent" -> spawnFlameTorrentParticles();
                case "hephaestus_arrow" -> spawnHephaestusTorrentParticles();
                case "white_lily" -> {
                    if (remainingTicks % 6 == 0) {
                        level.sendParticles(ParticleTypes.HAPPY_VILLAGER, center.x, center.y + 0.25D, center.z, 10, 2.3D, 0.18D, 2.3D, 0.0D);
                        level.sendParticles(new DustParticleOptions(0xEFFFF0, 0.9F), center.x, center.y + 0.15D, center.z, 12, 2.2D, 0.10D, 2.2D, 0.0D);
                    }
                }
                case "blizzard" -> {
                    level.sendParticles(ParticleTypes.SNOWFLAKE, center.x, center.y + 0.9D, center.z, 18, 1.8D, 0.55D, 1.8D, 0.08D);
                    level.sendParticles(ParticleTypes.CLOUD, center.x, center.y + 0.65D, center.z, 5, 1.5D, 0.25D, 1.5D, 0.02D);
                }
                case "whirlpool" -> {
                    double angle = remainingTicks * 0.28D;
                    for (int i = 0; i < 6; i++) {
                        double current = angle + i * Math.PI / 3.0D;
                        double radius = 0.45D + (i % 3) * 0.35D;
                        level.sendParticles(ParticleTypes.SPLASH, center.x + Math.cos(current) * radius, center.y + 0.15D + i * 0.08D, center.z + Math.sin(current) * radius, 2, 0.08D, 0.04D, 0.08D, 0.0D);
                    }
                    level.sendParticles(ParticleTypes.BUBBLE_POP, center.x, center.y + 0.4D, center.z, 4, 0.7D, 0.3D, 0.7D, 0.02D);
                }
                case "pentagram" -> spawnPentagramParticles();
                case "thunderstrike" -> level.sendParticles(ParticleTypes.ELECTRIC_SPARK, center.x, center.y + 1.0D, center.z, 8, 1.0D, 0.6D, 1.0D, 0.08D);
                case "vampiric_ray" -> level.sendParticles(new DustParticleOptions(0xB3132D, 0.8F), center.x, center.y + 1.0D, center.z, 4, 0.25D, 0.25D, 0.25D, 0.0D);
                case "fallen_winter" -> level.sendParticles(ParticleTypes.SNOWFLAKE, center.x, center.y + 0.2D, center.z, 14, 2.5D, 0.25D, 2.5D, 0.02D);
                case "water_prison" -> spawnWaterPrisonParticles();
                case "earth_wall" -> spawnEarthWallParticles();
                case "vines" -> spawnVineParticles();
                case "zero_gravity" -> spawnZeroGravityParticles();
                case "blood_moon" -> spawnBloodMoonParticles();
                case "star_walk" -> spawnStarWalkParticles();
                case "galaxy_impact" -> spawnGalaxyImpactParticles();
                case "ice_prison" -> spawnIcePrisonParticles();
                case "puppeteering" -> spawnPuppeteeringParticles();
                case "electric_spear" -> spawnElectricFieldParticles();
                case "thorn_body" -> spawnThornBodyParticles();
                case "moon_rabbit" -> spawnMoonRabbitSigil();
                case "stellar_beam" -> {
                    Entity owner = level.getEntityInAnyDimension(ownerId);
                    if (owner instanceof LivingEntity living) {
                        drawStellarBeam(living.getEyePosition(), living.getEyePosition().add(living.getLookAngle().normalize().scale(16.0D)));
                    }
                }
                case "blood_rose" -> {
                    Entity owner = level.getEntityInAnyDimension(ownerId);
                    if (owner instanceof LivingEntity living) {
                        Vec3 look = living.getLookAngle().normalize();
                        spawnBloodRoseParticles(living.position().subtract(look.scale(0.85D)).add(0.0D, 1.2D, 0.0D));
                    }
                }
            }
        }

        /**
         * Adds lava sparks every third tick on top of the full flame torrent pattern.
         */
        private void spawnHephaestusTorrentParticles() {
            spawnFlameTorrentParticles();
            if (remainingTicks % 3 == 0) {
                level.sendParticles(ParticleTypes.LAVA, center.x, center.y + 0.7D, center.z, 3, 0.75D, 0.55D, 0.75D, 0.01D);
            }
        }

        /**
         * Draws three animated parts: a ground ring of 32 flames spinning 0.34 radians per tick, a
         * double helix rising about 13.5 blocks, and a second helix coming down from 15 blocks.
         * The down helix turns against the rising one and widens as it descends.
         */
        private void spawnFlameTorrentParticles() {
            int age = totalTicks - remainingTicks;
            double spin = age * 0.34D;
            for (int i = 0; i < 32; i++) {
                double angle = spin + i * (Math.PI * 2.0D / 32.0D);
                double radius = 2.25D + Math.sin(age * 0.08D + i) * 0.12D;
                double x = center.x + Math.cos(angle) * radius;
                double z = center.z + Math.sin(angle) * radius;
                level.sendParticles(ParticleTypes.FLAME, x, center.y + 0.05D, z, 1, 0.0D, 0.015D, 0.0D, 0.0D);
                if (i % 4 == 0) {
                    level.sendParticles(ParticleTypes.SMALL_FLAME, x, center.y + 0.12D, z, 1, 0.0D, 0.02D, 0.0D, 0.0D);
                }
            }

            for (int i = 0; i < 52; i++) {
                double height = i * 0.26D;
                // The rising helix's radius tapers from 1.25 with height and is held at a floor of
                // 0.38 from about level 45 (1.25 × (1 - 45/64) ≈ 0.37).
                double taper = 1.0D - i / 64.0D;
                double radius = Math.max(0.38D, 1.25D * taper);
                double y = center.y + 0.25D + height;
                for (int arm = 0; arm < 2; arm++) {
                    double angle = spin + i * 0.62D + arm * Math.PI;
                    double x = center.x + Math.cos(angle) * radius;
                    double z = center.z + Math.sin(angle) * radius;
                    level.sendParticles(ParticleTypes.FLAME, x, y, z, 1, 0.0D, 0.015D, 0.0D, 0.0D);
                    if ((i + arm + age) % 4 == 0) {
                        level.sendParticles(ParticleTypes.LAVA, x, y, z, 1, 0.0D, 0.01D, 0.0D, 0.0D);
                    }
                }
            }

            for (int i = 0; i < 48; i++) {
                double height = 15.0D - i * 0.26D;
                // The descending helix starts at radius 0.35 at the top and widens by 0.045 per
                // level to about 2.47 near the ground.
                double radius = 0.35D + i * 0.045D;
                double spread = i * 0.31D;
                for (int arm = 0; arm < 2; arm++) {
                    double angle = -spin * 0.75D + spread + arm * Math.PI;
                    double x = center.x + Math.cos(angle) * radius;
                    double z = center.z + Math.sin(angle) * radius;
                    level.sendParticles(ParticleTypes.FLAME, x, center.y + height, z, 1, 0.0D, -0.015D, 0.0D, 0.0D);
                    if ((i + arm) % 6 == 0) {
                        level.sendParticles(ParticleTypes.SMOKE, x, center.y + height + 0.2D, z, 1, 0.0D, -0.02D, 0.0D, 0.0D);
                    }
                }
            }

            if (age % 4 == 0) {
                level.sendParticles(new DustParticleOptions(0xFF7A16, 0.85F), center.x, center.y + 0.08D, center.z, 10, 1.4D, 0.04D, 1.4D, 0.0D);
            }
        }

        /**
         * The five star points sit on a radius-2 circle, starting straight up (-90 degrees) and
         * turning 0.08 radians per tick. The circle itself is drawn with 45 dust points.
         */
        private void spawnPentagramParticles() {
            int age = totalTicks - remainingTicks;
            double rotation = age * 0.08D;
            double y = center.y + 0.08D;
            double radius = 2.0D;
            Vec3[] points = new Vec3[5];
            for (int i = 0; i < points.length; i++) {
                double angle = rotation - Math.PI / 2.0D + i * (Math.PI * 2.0D / 5.0D);
                points[i] = new Vec3(center.x + Math.cos(angle) * radius, y, center.z + Math.sin(angle) * radius);
            }

            for (int i = 0; i < 45; i++) {
                double angle = rotation + i * (Math.PI * 2.0D / 45.0D);
                double x = center.x + Math.cos(angle) * radius;
                double z = center.z + Math.sin(angle) * radius;
                level.sendParticles(new DustParticleOptions(0x6A0830, 0.85F), x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }

            // Connecting every second vertex, 0 to 2 to 4 to 1 to 3 and back to 0, traces the
            // five-pointed star in a single closed path. Its edges alternate between two dust
            // colors.
            int[] order = {0, 2, 4, 1, 3, 0};
            for (int i = 0; i < order.length - 1; i++) {
                drawParticleLine(points[order[i]], points[order[i + 1]], 10, i % 2 == 0 ? 0xB3132D : 0x5C102A);
            }
            if (age % 5 == 0) {
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, center.x, y + 0.2D, center.z, 10, 1.45D, 0.08D, 1.45D, 0.01D);
            }
        }

        /**
         * steps + 1 points including both ends, so 10 steps place 11 particles along the line.
         */
        private void drawParticleLine(Vec3 from, Vec3 to, int steps, int color) {
            for (int i = 0; i <= steps; i++) {
                double t = i / (double) steps;
                double x = from.x + (to.x - from.x) * t;
                double y = from.y + (to.y - from.y) * t;
                double z = from.z + (to.z - from.z) * t;
                level.sendParticles(new DustParticleOptions(color, 0.95F), x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }

        /**
         * Same sampling as drawParticleLine, but via lerp and with a small random spread on each
         * particle.
         */
        private void drawRay(Vec3 from, Vec3 to, int steps, int color) {
            for (int i = 0; i <= steps; i++) {
                double t = i / (double) steps;
                Vec3 point = from.lerp(to, t);
                level.sendParticles(new DustParticleOptions(color, 0.9F), point.x, point.y, point.z, 1, 0.015D, 0.015D, 0.015D, 0.0D);
            }
        }

        /**
         * Builds five parallel strands: a core and four strands 0.055 away along a horizontal side
         * axis and an up axis. For a beam pointing straight up or down, the side axis falls back
         * to +x.
         */
        private void drawVampiricBeam(Vec3 from, Vec3 to) {
            Vec3 direction = to.subtract(from).normalize();
            Vec3 side = new Vec3(-direction.z, 0.0D, direction.x);
            if (side.lengthSqr() < 0.01D) {
                side = new Vec3(1.0D, 0.0D, 0.0D);
            }
            side = side.normalize().scale(0.055D);
            Vec3 up = direction.cross(side).normalize().scale(0.055D);
            Vec3[] offsets = {Vec3.ZERO, side, side.scale(-1.0D), up, up.scale(-1.0D)};
            for (int i = 0; i <= 36; i++) {
                double t = i / 36.0D;
                Vec3 base = from.lerp(to, t);
                for (Vec3 offset : offsets) {
                    Vec3 point = base.add(offset);
                    // The reference comparison picks out the core, because the offsets array holds
                    // the Vec3.ZERO constant itself. The core is drawn with larger dust.
                    level.sendParticles(new DustParticleOptions(0xD10F36, offset == Vec3.ZERO ? 1.15F : 0.72F), point.x, point.y, point.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
                if (i % 4 == 0) {
                    level.sendParticles(ParticleTypes.END_ROD, base.x, base.y, base.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
            }
        }

        /**
         * Draws 45 samples along the beam: an end-rod core flanked by two dust strands 0.08 to
         * either side on the horizontal perpendicular.
         */
        private void drawStellarBeam(Vec3 from, Vec3 to) {
            Vec3 direction = to.subtract(from).normalize();
            Vec3 side = new Vec3(-direction.z, 0.0D, direction.x);
            if (side.lengthSqr() < 0.01D) {
                side = new Vec3(1.0D, 0.0D, 0.0D);
            }
            side = side.normalize().scale(0.08D);
            for (int i = 0; i <= 44; i++) {
                double t = i / 44.0D;
                Vec3 base = from.lerp(to, t);
                level.sendParticles(ParticleTypes.END_ROD, base.x, base.y, base.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                level.sendParticles(new DustParticleOptions(0xD9E7FF, 0.95F), base.x + side.x, base.y + side.y, base.z + side.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                level.sendParticles(new DustParticleOptions(0x9DB7FF, 0.75F), base.x - side.x, base.y - side.y, base.z - side.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }

        /**
         * Draws 8 petals, each a run of 5 dots from radius 0.18 out to 0.62, bobbing by up to 0.18
         * and turning 0.05 radians per tick. The dust color alternates along each petal.
         */
        private void spawnBloodRoseParticles(Vec3 rose) {
            int age = totalTicks - remainingTicks;
            for (int petal = 0; petal < 8; petal++) {
                double angle = age * 0.05D + petal * Math.PI * 2.0D / 8.0D;
                for (int step = 0; step < 5; step++) {
                    double radius = 0.18D + step * 0.11D;
                    double x = rose.x + Math.cos(angle) * radius;
                    double y = rose.y + Math.sin(step * 0.7D) * 0.18D;
                    double z = rose.z + Math.sin(angle) * radius;
                    level.sendParticles(new DustParticleOptions(step % 2 == 0 ? 0xB3132D : 0x5A0614, 0.95F), x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
            }
        }

        private void spawnGalaxyImpactParticles() {
            Entity owner = level.getEntityInAnyDimension(ownerId);
            if (!(owner instanceof LivingEntity living)) {
                return;
            }
            int age = totalTicks - remainingTicks;
            // During the 24-tick hover the orbit grows from 0.6 to about 1.18 (0.6 + 23 × 0.025),
            // then holds at 0.9 for the charge.
            double radius = age < 24 ? 0.6D + age * 0.025D : 0.9D;
            for (int i = 0; i < 14; i++) {
                double angle = age * 0.20D + i * Math.PI * 2.0D / 14.0D;
                level.sendParticles(new DustParticleOptions(i % 2 == 0 ? 0xD9E7FF : 0x9DB7FF, 0.9F),
                        living.getX() + Math.cos(angle) * radius,
                        living.getY() + 1.0D + Math.sin(angle * 1.7D) * 0.45D,
                        living.getZ() + Math.sin(angle) * radius, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }

        private void spawnIcePrisonParticles() {
            level.sendParticles(ParticleTypes.SNOWFLAKE, center.x, center.y + 1.0D, center.z, 12, 1.2D, 1.0D, 1.2D, 0.015D);
            level.sendParticles(new DustParticleOptions(0xE9FCFF, 0.9F), center.x, center.y + 1.0D, center.z, 8, 1.0D, 0.9D, 1.0D, 0.0D);
        }

        /**
         * Draws a red tether from just below the caster's eyes to every mob within 5 of the caster
         * whose SUMMON_OWNERS entry is this caster. This includes summons from other spells, not
         * only puppets.
         */
        private void spawnPuppeteeringParticles() {
            Entity owner = level.getEntityInAnyDimension(ownerId);
            LivingEntity living = owner instanceof LivingEntity entity ? entity : null;
            if (living == null) {
                return;
            }
            for (Mob mob : level.getEntitiesOfClass(Mob.class, living.getBoundingBox().inflate(5.0D),
                    candidate -> SUMMON_OWNERS.get(candidate.getUUID()) != null && SUMMON_OWNERS.get(candidate.getUUID()).equals(ownerId))) {
                drawParticleLine(living.getEyePosition().add(0.0D, -0.2D, 0.0D), mob.getEyePosition(), 12, 0xB3132D);
            }
        }

        /**
         * Three interleaved rings of sparks, at radii 0.5, 0.95 and 1.4, turning 0.32 radians per
         * tick.
         */
        private void spawnElectricFieldParticles() {
            double spin = remainingTicks * 0.32D;
            for (int i = 0; i < 18; i++) {
                double angle = spin + i * Math.PI * 2.0D / 18.0D;
                double radius = 0.5D + (i % 3) * 0.45D;
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, center.x + Math.cos(angle) * radius, center.y + 0.15D,
                        center.z + Math.sin(angle) * radius, 1, 0.0D, 0.05D, 0.0D, 0.0D);
            }
        }

        private void spawnThornBodyParticles() {
            Entity owner = level.getEntityInAnyDimension(ownerId);
            if (!(owner instanceof LivingEntity living)) {
                return;
            }
            for (int i = 0; i < 8; i++) {
                double angle = remainingTicks * 0.18D + i * Math.PI * 2.0D / 8.0D;
                level.sendParticles(new DustParticleOptions(0x78C850, 0.75F),
                        living.getX() + Math.cos(angle) * 0.55D,
                        living.getY() + 0.5D + (i % 4) * 0.28D,
                        living.getZ() + Math.sin(angle) * 0.55D, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }

        private void spawnMoonRabbitSigil() {
            if (remainingTicks % 8 == 0) {
                level.sendParticles(new DustParticleOptions(0xE8F0FF, 0.9F), center.x, center.y + 0.1D, center.z, 16, 1.6D, 0.05D, 1.6D, 0.0D);
            }
        }

        /**
         * Ten splash columns, each 7 particles tall (about 2.3 blocks), circle the center at
         * radius 1.25. Three bubble rings of 28 points turn the other way at 0.7 of that speed.
         */
        private void spawnWaterPrisonParticles() {
            double spin = remainingTicks * 0.22D;
            double radius = 1.25D;
            for (int column = 0; column < 10; column++) {
                double angle = spin + column * (Math.PI * 2.0D / 10.0D);
                double x = center.x + Math.cos(angle) * radius;
                double z = center.z + Math.sin(angle) * radius;
                for (int yStep = 0; yStep < 7; yStep++) {
                    double y = center.y + 0.15D + yStep * 0.36D;
                    level.sendParticles(ParticleTypes.SPLASH, x, y, z, 1, 0.0D, 0.01D, 0.0D, 0.0D);
                    if (yStep % 2 == 0) {
                        level.sendParticles(ParticleTypes.BUBBLE_POP, x, y, z, 1, 0.0D, 0.01D, 0.0D, 0.0D);
                    }
                }
            }

            for (int ring = 0; ring < 3; ring++) {
                double y = center.y + 0.35D + ring * 0.85D;
                for (int i = 0; i < 28; i++) {
                    double angle = -spin * 0.7D + i * (Math.PI * 2.0D / 28.0D);
                    level.sendParticles(ParticleTypes.BUBBLE_POP, center.x + Math.cos(angle) * radius, y,
                            center.z + Math.sin(angle) * radius, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
            }
        }

        /**
         * Samples a 5-wide, 4-tall grid at one-block steps along the wall's horizontal side axis,
         * from 1 below to 2 above the wall center. With feet at y 64.0, the center is at 65.1, so
         * the rows fall in block rows 64 to 67. Only air cells become dirt and get recorded. On a
         * diagonal wall two samples may land in the same cell.
         */
        private TemporaryBlocks placeEarthWallBlocks(EarthWall wall, int durationTicks) {
            Map<BlockPos, BlockState> originals = new HashMap<>();
            Vec3 side = wall.side();
            for (int x = -2; x <= 2; x++) {
                for (int y = -1; y <= 2; y++) {
                    Vec3 point = wall.center.add(side.scale(x)).add(0.0D, y, 0.0D);
                    BlockPos pos = BlockPos.containing(point);
                    BlockState state = level.getBlockState(pos);
                    if (state.isAir()) {
                        originals.put(pos, state);
                        level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
                    }
                }
            }
            // Uses the dirt default constructor, which passesEarthWallBlock depends on to tell
            // wall blocks apart.
            return new TemporaryBlocks(level, originals, durationTicks);
        }

        /**
         * Recomputes the wall position from the caster's current look every tick, so these
         * particles follow the caster's gaze while the placed blocks and the EarthWall slab stay
         * where the first tick put them.
         */
        private void spawnEarthWallParticles() {
            Entity owner = level.getEntityInAnyDimension(ownerId);
            LivingEntity living = owner instanceof LivingEntity entity ? entity : null;
            if (living == null) {
                return;
            }
            Vec3 forward = living.getLookAngle().normalize();
            Vec3 wallCenter = living.position().add(forward.scale(2.4D)).add(0.0D, 1.1D, 0.0D);
            Vec3 side = new Vec3(-forward.z, 0.0D, forward.x).normalize();
            for (int x = -2; x <= 2; x++) {
                for (int y = -1; y <= 2; y++) {
                    Vec3 point = wallCenter.add(side.scale(x * 0.45D)).add(0.0D, y * 0.45D, 0.0D);
                    level.sendParticles(new DustParticleOptions(0x8A6A3E, 1.0F), point.x, point.y, point.z, 1, 0.02D, 0.02D, 0.02D, 0.0D);
                }
            }
        }

        /**
         * Sixteen leaf particles at radii 0.45 to 0.99 and heights stepped by 0.18, forming a
         * loose tangle at the center.
         */
        private void spawnVineParticles() {
            for (int i = 0; i < 16; i++) {
                double angle = i * (Math.PI * 2.0D / 16.0D);
                double radius = 0.45D + (i % 4) * 0.18D;
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER, center.x + Math.cos(angle) * radius, center.y + 0.15D + (i % 5) * 0.18D, center.z + Math.sin(angle) * radius, 1, 0.02D, 0.02D, 0.02D, 0.0D);
            }
        }

        /**
         * Eight dust points orbit the caster at radii 0.45 to 0.81 and heights 0.35 to 1.31,
         * turning 0.11 radians per tick.
         */
        private void spawnZeroGravityParticles() {
            Entity owner = level.getEntityInAnyDimension(ownerId);
            LivingEntity living = owner instanceof LivingEntity entity ? entity : null;
            if (living == null) {
                return;
            }
            double age = totalTicks - remainingTicks;
            for (int i = 0; i < 8; i++) {
                double angle = age * 0.11D + i * Math.PI * 0.25D;
                double radius = 0.45D + (i % 3) * 0.18D;
                level.sendParticles(new DustParticleOptions(0xC7D8FF, 0.75F),
                        living.getX() + Math.cos(angle) * radius,
                        living.getY() + 0.35D + (i % 4) * 0.32D,
                        living.getZ() + Math.sin(angle) * radius, 1, 0.0D, 0.01D, 0.0D, 0.0D);
            }
        }

        /**
         * A ring 4.2 blocks above the center whose radius pulses between 0.77 and 0.93, plus a
         * wide dust patch on the ground every 5 ticks.
         */
        private void spawnBloodMoonParticles() {
            double age = totalTicks - remainingTicks;
            double moonY = center.y + 4.2D;
            double pulse = 0.85D + Math.sin(age * 0.16D) * 0.08D;
            for (int i = 0; i < 36; i++) {
                double angle = i * (Math.PI * 2.0D / 36.0D) + age * 0.015D;
                level.sendParticles(new DustParticleOptions(0xD44A6A, 1.1F), center.x + Math.cos(angle) * pulse, moonY + Math.sin(angle * 2.0D) * 0.03D, center.z + Math.sin(angle) * pulse, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
            if (remainingTicks % 5 == 0) {
                level.sendParticles(new DustParticleOptions(0x5A0614, 0.85F), center.x, center.y + 0.2D, center.z, 12, 2.8D, 0.08D, 2.8D, 0.0D);
            }
        }

        /**
         * Five spokes run from outer points at radius 0.65 to inner points at radius 0.24 set
         * halfway between them, tracing a small star. The color flips every tick based on whether
         * age is even.
         */
        private void spawnStarWalkParticles() {
            double age = totalTicks - remainingTicks;
            for (int i = 0; i < 5; i++) {
                double angle = -Math.PI / 2.0D + i * (Math.PI * 2.0D / 5.0D);
                double inner = -Math.PI / 2.0D + (i + 0.5D) * (Math.PI * 2.0D / 5.0D);
                Vec3 outer = center.add(Math.cos(angle) * 0.65D, 0.1D, Math.sin(angle) * 0.65D);
                Vec3 innerPoint = center.add(Math.cos(inner) * 0.24D, 0.1D, Math.sin(inner) * 0.24D);
                drawParticleLine(outer, innerPoint, 4, age % 2.0D == 0.0D ? 0xE8F0FF : 0x9DB7FF);
            }
            level.sendParticles(ParticleTypes.END_ROD, center.x, center.y + 0.35D, center.z, 8, 0.32D, 0.2D, 0.32D, 0.02D);
        }
    }

    /**
     * Tracks a summoned entity. The constructor registers the owner link, the link is removed
     * whenever tracking ends, and the entity is discarded when its time runs out.
     */
    private static final class ActiveSummon {
        private final ServerLevel level;
        private final UUID entityId;
        private final UUID ownerId;
        private int remainingTicks;

        private ActiveSummon(ServerLevel level, UUID entityId, UUID ownerId, int remainingTicks) {
            this.level = level;
            this.entityId = entityId;
            this.ownerId = ownerId;
            this.remainingTicks = remainingTicks;
            SUMMON_OWNERS.put(entityId, ownerId);
        }

        /**
         * A summon that has already disappeared is dropped at once. Retargeting runs before the
         * countdown. The post-decrement test means a 360-tick summon is discarded on its 361st
         * call.
         */
        private boolean tickExpired() {
            Entity entity = level.getEntityInAnyDimension(entityId);
            if (entity == null || entity.isRemoved()) {
                SUMMON_OWNERS.remove(entityId);
                return true;
            }
            retargetIfNeeded(entity);
            if (remainingTicks-- <= 0) {
                entity.discard();
                SUMMON_OWNERS.remove(entityId);
                return true;
            }
            return false;
        }

        /**
         * Only Mobs can be given targets. If the owner cannot be found, the mob's target is
         * cleared.
         */
        private void retargetIfNeeded(Entity entity) {
            if (!(entity instanceof Mob mob)) {
                return;
            }
            Entity owner = level.getEntityInAnyDimension(ownerId);
            LivingEntity ownerLiving = owner instanceof LivingEntity living ? living : null;
            if (ownerLiving == null) {
                mob.setTarget(null);
                return;
            }
            // Keeps a live target unless that target is the owner, so a summon never keeps
            // attacking its own caster.
            LivingEntity target = mob.getTarget();
            if (target != null && target.isAlive() && !target.getUUID().equals(ownerId)) {
                return;
            }
            // Picks the first entity in a 14-block box that is alive, neither the owner nor the
            // summon itself, not a player allied to the owner, and not another tracked summon. The
            // result follows the query's order, not distance, and is null when nothing matches.
            LivingEntity next = level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(14.0D),
                            candidate -> candidate.isAlive() && !candidate.getUUID().equals(ownerId)
                                    && !candidate.getUUID().equals(entityId)
                                    && !(candidate instanceof Player && candidate.isAlliedTo(ownerLiving))
                                    && !SUMMON_OWNERS.containsKey(candidate.getUUID()))
                    .stream()
                    .findFirst()
                    .orElse(null);
            mob.setTarget(next);
        }
    }

    /**
     * Tracks a puppeted mob. Unlike ActiveSummon, it adds no owner link itself, because
     * puppeteering does that. When control ends it clears the mob's target and owner link but
     * leaves the mob in the world.
     */
    private static final class ActiveControlledMob {
        private final ServerLevel level;
        private final UUID entityId;
        private final UUID ownerId;
        private int remainingTicks;

        private ActiveControlledMob(ServerLevel level, UUID entityId, UUID ownerId, int remainingTicks) {
            this.level = level;
            this.entityId = entityId;
            this.ownerId = ownerId;
            this.remainingTicks = remainingTicks;
        }

        private boolean tickExpired() {
            Entity entity = level.getEntityInAnyDimension(entityId);
            if (!(entity instanceof Mob mob) || !mob.isAlive()) {
                SUMMON_OWNERS.remove(entityId);
                return true;
            }
            Entity owner = level.getEntityInAnyDimension(ownerId);
            LivingEntity ownerLiving = owner instanceof LivingEntity living ? living : null;
            // The countdown sits last in this short-circuit OR, so it only decrements when the
            // owner checks pass. Any of the three conditions ends control.
            if (ownerLiving == null || !ownerLiving.isAlive() || remainingTicks-- <= 0) {
                mob.setTarget(null);
                SUMMON_OWNERS.remove(entityId);
                return true;
            }

            // Retargets like ActiveSummon but over a 12-block box. It also replaces a target that
            // happens to be the owner.
            LivingEntity target = mob.getTarget();
            if (target == null || !target.isAlive() || target.getUUID().equals(ownerId)) {
                LivingEntity next = level.getEntitiesOfClass(LivingEntity.class, mob.getBoundingBox().inflate(12.0D),
                                candidate -> candidate.isAlive()
                                        && !candidate.getUUID().equals(ownerId)
                                        && !candidate.getUUID().equals(entityId)
                                        && !(candidate instanceof Player && candidate.isAlliedTo(ownerLiving))
                                        && !SUMMON_OWNERS.containsKey(candidate.getUUID()))
                        .stream()
                        .findFirst()
                        .orElse(null);
                mob.setTarget(next);
            }

            // The marker dust shows every 6 ticks of the countdown.
            if (remainingTicks % 6 == 0) {
                level.sendParticles(new DustParticleOptions(0xB3132D, 0.75F), mob.getX(), mob.getY() + 1.0D, mob.getZ(), 4, 0.25D, 0.35D, 0.25D, 0.0D);
            }
            return false;
        }
    }

    /**
     * Drives a moon rabbit by setting its velocity directly, either toward the first valid enemy
     * within 10 blocks or back to the owner. When its time runs out or the owner is gone, it
     * discards the rabbit.
     */
    private static final class ActiveMoonRabbit {
        private final ServerLevel level;
        private final UUID entityId;
        private final UUID ownerId;
        private final double damageMultiplier;
        private int remainingTicks;
        private int attackCooldown;

        private ActiveMoonRabbit(ServerLevel level, UUID entityId, UUID ownerId, int remainingTicks, double damageMultiplier) {
            this.level = level;
            this.entityId = entityId;
            this.ownerId = ownerId;
            this.remainingTicks = remainingTicks;
            this.damageMultiplier = damageMultiplier;
        }

        private boolean tickExpired() {
            Entity entity = level.getEntityInAnyDimension(entityId);
            if (entity == null || entity.isRemoved()) {
                SUMMON_OWNERS.remove(entityId);
                return true;
            }
            Entity owner = level.getEntityInAnyDimension(ownerId);
            LivingEntity ownerLiving = owner instanceof LivingEntity living ? living : null;
            if (ownerLiving == null || !ownerLiving.isAlive() || remainingTicks-- <= 0) {
                entity.discard();
                SUMMON_OWNERS.remove(entityId);
                return true;
            }

            LivingEntity target = level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(10.0D),
                            candidate -> candidate.isAlive() && !candidate.getUUID().equals(ownerId)
                                    && !candidate.getUUID().equals(entityId)
                                    && !(candidate instanceof Player && candidate.isAlliedTo(ownerLiving))
                                    && !SUMMON_OWNERS.containsKey(candidate.getUUID()))
                    .stream()
                    .findFirst()
                    .orElse(null);
            // With no enemy in range, the rabbit returns to the owner only when farther than about
            // 2.45 blocks (squared distance 6), at 0.28 per tick.
            if (target == null) {
                Vec3 toOwner = ownerLiving.position().subtract(entity.position());
                if (toOwner.lengthSqr() > 6.0D) {
                    entity.setDeltaMovement(toOwner.normalize().scale(0.28D));
                }
                return false;
            }

            Vec3 toTarget = target.position().subtract(entity.position());
            // Beyond about 1.18 blocks (squared 1.4), it leaps at 0.45 with a 0.12 lift. Within
            // that range it attacks.
            if (toTarget.lengthSqr() > 1.4D) {
                entity.setDeltaMovement(toTarget.normalize().scale(0.45D).add(0.0D, 0.12D, 0.0D));
            } else if (attackCooldown-- <= 0) {
                target.hurtServer(level, level.damageSources().magic(), (float) (2.2F * damageMultiplier));
                level.sendParticles(ParticleTypes.END_ROD, target.getX(), target.getY() + 0.6D, target.getZ(), 8, 0.25D, 0.35D, 0.25D, 0.03D);
                attackCooldown = 16;
            }
            return false;
        }
    }

    /**
     * Runs a dash spell over 30 ticks. galaxy_impact also lifts the caster during the wind-up. The
     * launch fires at age 28, and the tracker ends at age 30, so two more ticks of slow falling,
     * glow and hand particles follow the dash.
     */
    private static final class ActiveGalaxyCast {
        private static final int CAST_TICKS = 30;
        private final ServerLevel level;
        private final UUID ownerId;
        private final SpellDefinition spell;
        private final double damageMultiplier;
        private final double startY;
        private final double targetY;
        private int age;
        private boolean launched;

        /**
         * The starting height is read once, at creation. If the owner cannot be found then, it
         * falls back to 0.
         */
        private ActiveGalaxyCast(ServerLevel level, UUID ownerId, SpellDefinition spell, double damageMultiplier) {
            this.level = level;
            this.ownerId = ownerId;
            this.spell = spell;
            this.damageMultiplier = damageMultiplier;
            Entity owner = level.getEntityInAnyDimension(ownerId);
            this.startY = owner == null ? 0.0D : owner.getY();
            this.targetY = startY + elevationHeight();
        }

        private boolean tickExpired() {
            Entity entity = level.getEntityInAnyDimension(ownerId);
            if (!(entity instanceof LivingEntity owner) || !owner.isAlive()) {
                return true;
            }

            // age is incremented first, so the first tick sees age 1 and the raise runs for ages 1
            // to 27.
            age++;
            double progress = Math.min(1.0D, age / (double) CAST_TICKS);
            if (!launched && age >= CAST_TICKS - 2) {
                launch(owner);
                launched = true;
            } else if (!launched && raisesDuringCast()) {
                // For galaxy_impact the height follows a cubic ease-out toward startY + 5. At age
                // 15, progress 0.5 gives 1 - 0.5³ = 0.875, a target of startY + 4.375. Taking the
                // max with the current y means the raise never pulls the caster down.
                double desiredY = startY + (targetY - startY) * easeOut(progress);
                owner.teleportTo(owner.getX(), Math.max(owner.getY(), desiredY), owner.getZ());
                owner.setDeltaMovement(0.0D, 0.02D, 0.0D);
            }

            owner.fallDistance = 0.0F;
            owner.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 12, 0, false, false));
            owner.addEffect(new MobEffectInstance(MobEffects.GLOWING, 8, 0, false, false));
            Vec3 hand = castingHand(owner);
            double radius = 0.2D + progress * 0.55D;
            level.sendParticles(new DustParticleOptions(spell.color(), 1.15F), hand.x, hand.y, hand.z,
                    5, radius * 0.35D, radius * 0.35D, radius * 0.35D, 0.012D);
            level.sendParticles(ParticleTypes.END_ROD, hand.x, hand.y, hand.z, 2, radius * 0.25D, radius * 0.25D, radius * 0.25D, 0.015D);
            for (int i = 0; i < 7; i++) {
                double angle = age * 0.28D + i * (Math.PI * 2.0D / 7.0D);
                level.sendParticles(new DustParticleOptions(i % 2 == 0 ? 0xD9E7FF : 0x6C65C8, 0.8F),
                        hand.x + Math.cos(angle) * radius, hand.y + Math.sin(angle * 1.5D) * 0.18D, hand.z + Math.sin(angle) * radius,
                        1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
            if (age % 8 == 0) {
                level.playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.55F, (float) (1.45F + progress * 0.35F));
            }
            return age >= CAST_TICKS;
        }

        /**
         * Only galaxy_impact lifts the caster. The same test sets its higher dash floor and its
         * shallower look limit.
         */
        private boolean raisesDuringCast() {
            return "galaxy_impact".equals(spell.id());
        }

        private double elevationHeight() {
            return raisesDuringCast() ? 5.0D : 0.0D;
        }

        /**
         * Longest dash in blocks per spell, before blocks shorten it.
         */
        private double dashMaxDistance() {
            return switch (spell.id()) {
                case "galaxy_impact" -> 42.0D;
                case "thunderstrike" -> 28.0D;
                case "star_walk" -> 18.0D;
                default -> 18.0D;
            };
        }

        /**
         * How far from the dash ray an enemy can be and still be struck, per spell.
         */
        private double impactRadius() {
            return switch (spell.id()) {
                case "galaxy_impact" -> 2.75D;
                case "thunderstrike" -> 2.15D;
                case "star_walk" -> 1.15D;
                default -> 1.5D;
            };
        }

        /**
         * The lowest height a dash destination may have: 0.35 above the starting height for
         * galaxy_impact, 0.25 below it for the other dash spells.
         */
        private double minimumDashY() {
            return raisesDuringCast() ? startY + 0.35D : startY - 0.25D;
        }

        /**
         * Cubic ease-out from 0 to 1 that rises quickly and then settles. At 0.5 it gives 0.875.
         */
        private static double easeOut(double progress) {
            double inverse = 1.0D - progress;
            return 1.0D - inverse * inverse * inverse;
        }

        /**
         * Aims at the first block along the eye ray within dashMaxDistance, pulled back 0.75, and
         * dashes from the feet toward that point over a distance clamped between 1 and the
         * maximum. galaxy_impact skips the enemy search and always sets off a shockwave where it
         * lands; the other spells stop 0.65 in front of the first enemy on the path and apply
         * their strike.
         */
        private void launch(LivingEntity owner) {
            Vec3 rawDirection = owner.getLookAngle().normalize();
            if (rawDirection.lengthSqr() < 0.001D) {
                rawDirection = safeLookDirection(owner);
            }
            double maxDistance = dashMaxDistance();
            Vec3 targetPoint = getLookTargetPoint(owner, rawDirection, maxDistance);
            Vec3 dashVector = targetPoint.subtract(owner.position());
            Vec3 direction = dashVector.lengthSqr() < 0.001D ? safeLookDirection(owner) : dashVector.normalize();
            double distance = Math.min(maxDistance, Math.max(1.0D, dashVector.length()));

            boolean galaxyImpact = "galaxy_impact".equals(spell.id());
            LivingEntity impactTarget = galaxyImpact ? null : findDashImpactTarget(owner, direction, distance, impactRadius());
            Vec3 destination = impactTarget == null
                    ? findDashDestination(owner, targetPoint, maxDistance)
                    : findDashDestination(owner, impactTarget.getBoundingBox().getCenter().subtract(direction.scale(0.65D)), maxDistance);
            owner.teleportTo(destination.x, destination.y, destination.z);
            // Leaves 0.65 of forward momentum plus a 0.08 lift after the teleport, and clears fall
            // distance so the jump costs no fall damage.
            owner.setDeltaMovement(direction.scale(0.65D).add(0.0D, 0.08D, 0.0D));
            owner.fallDistance = 0.0F;

            Vec3 center = owner.getBoundingBox().getCenter();
            spawnDashParticles(center, direction);
            playDashSound(owner);
            if (galaxyImpact) {
                spawnGalaxyShockwave(center);
            } else if (impactTarget != null) {
                applyDashImpact(impactTarget);
            }
        }

        /**
         * thunderstrike and star_walk have their own bursts; any other id uses the default star
         * burst.
         */
        private void spawnDashParticles(Vec3 center, Vec3 direction) {
            if ("thunderstrike".equals(spell.id())) {
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, center.x, center.y, center.z, 36, 0.48D, 0.48D, 0.48D, 0.18D);
                level.sendParticles(new DustParticleOptions(spell.color(), 1.2F), center.x, center.y, center.z, 24, 0.35D, 0.35D, 0.35D, 0.06D);
                Vec3 trail = center.subtract(direction.scale(0.9D));
                level.sendParticles(ParticleTypes.END_ROD, trail.x, trail.y, trail.z, 14, 0.25D, 0.25D, 0.25D, 0.04D);
                return;
            }
            if ("star_walk".equals(spell.id())) {
                level.sendParticles(ParticleTypes.END_ROD, center.x, center.y, center.z, 20, 0.30D, 0.24D, 0.30D, 0.07D);
                level.sendParticles(new DustParticleOptions(0xE8F0FF, 0.95F), center.x, center.y, center.z, 16, 0.25D, 0.20D, 0.25D, 0.04D);
                return;
            }
            level.sendParticles(ParticleTypes.END_ROD, center.x, center.y, center.z, 32, 0.42D, 0.42D, 0.42D, 0.11D);
            level.sendParticles(new DustParticleOptions(spell.color(), 1.25F), center.x, center.y, center.z, 22, 0.36D, 0.36D, 0.36D, 0.045D);
        }

        private void playDashSound(LivingEntity owner) {
            if ("thunderstrike".equals(spell.id())) {
                level.playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 0.85F, 1.75F);
                return;
            }
            if ("star_walk".equals(spell.id())) {
                level.playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.AMETHYST_CLUSTER_STEP, SoundSource.PLAYERS, 1.0F, 1.5F);
                return;
            }
            level.playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.TRIDENT_RIPTIDE_3.value(), SoundSource.PLAYERS, 1.0F, 1.42F);
        }

        private void spawnGalaxyShockwave(Vec3 impact) {
            STAR_SHOCKWAVES.add(new ActiveStarShockwave(level, ownerId, impact, damageMultiplier));
            level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.15F, 1.45F);
        }

        /**
         * thunderstrike deals 9 × multiplier and slows; star_walk only shows particles and deals
         * no damage. Any other id deals 18 × multiplier and starts a star shockwave at the target.
         */
        private void applyDashImpact(LivingEntity impactTarget) {
            Vec3 impact = impactTarget.getBoundingBox().getCenter();
            if ("thunderstrike".equals(spell.id())) {
                impactTarget.hurtServer(level, level.damageSources().magic(), (float) (9.0D * damageMultiplier));
                impactTarget.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 55, 1, false, true));
                impactTarget.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 45, 0, false, true));
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, impact.x, impact.y, impact.z, 42, 0.55D, 0.55D, 0.55D, 0.20D);
                level.sendParticles(new DustParticleOptions(spell.color(), 1.15F), impact.x, impact.y, impact.z, 22, 0.35D, 0.35D, 0.35D, 0.07D);
                level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 0.85F, 1.65F);
                return;
            }
            if ("star_walk".equals(spell.id())) {
                level.sendParticles(ParticleTypes.END_ROD, impact.x, impact.y, impact.z, 16, 0.35D, 0.35D, 0.35D, 0.05D);
                return;
            }
            impactTarget.hurtServer(level, level.damageSources().magic(), (float) (18.0D * damageMultiplier));
            STAR_SHOCKWAVES.add(new ActiveStarShockwave(level, ownerId, impact, damageMultiplier));
            level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.15F, 1.45F);
        }

        /**
         * Ray-casts from the eyes with the caster as the collision context. A block hit is pulled
         * back 0.75 along the ray so the destination is not inside the block; with no hit, the
         * full-length endpoint is used.
         */
        private Vec3 getLookTargetPoint(LivingEntity owner, Vec3 direction, double maxDistance) {
            Vec3 start = owner.getEyePosition();
            Vec3 end = start.add(direction.scale(maxDistance));
            HitResult hit = level.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
            if (hit.getType() == HitResult.Type.MISS) {
                return end;
            }
            return hit.getLocation().subtract(direction.scale(0.75D));
        }

        /**
         * Like AreaSpellEffect's version, but an enemy counts only when the ray's closest point
         * lies inside its box grown by the full radius. Nearest-along-ray still wins.
         */
        private LivingEntity findDashImpactTarget(LivingEntity owner, Vec3 direction, double distance, double radius) {
            Vec3 start = owner.getEyePosition();
            Vec3 end = start.add(direction.scale(distance));
            AABB search = new AABB(
                    Math.min(start.x, end.x) - radius, Math.min(start.y, end.y) - radius, Math.min(start.z, end.z) - radius,
                    Math.max(start.x, end.x) + radius, Math.max(start.y, end.y) + radius, Math.max(start.z, end.z) + radius);

            LivingEntity best = null;
            double bestForward = Double.MAX_VALUE;
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, search,
                    candidate -> candidate.isAlive()
                            && !candidate.getUUID().equals(ownerId)
                            && !(candidate instanceof Player && candidate.isAlliedTo(owner)))) {
                Vec3 toTarget = target.getBoundingBox().getCenter().subtract(start);
                double forward = toTarget.dot(direction);
                if (forward < 0.0D || forward > distance || forward >= bestForward) {
                    continue;
                }
                Vec3 closest = start.add(direction.scale(forward));
                if (target.getBoundingBox().inflate(radius).contains(closest)) {
                    best = target;
                    bestForward = forward;
                }
            }
            return best;
        }

        /**
         * Steps back from the lesser of the maximum and the actual distance in 0.5-block steps,
         * down to 1 block. Each candidate is lifted to minimumDashY and the first collision-free
         * one is returned. A target closer than 0.1, or no free spot, just lifts the caster 0.2.
         */
        private Vec3 findDashDestination(LivingEntity owner, Vec3 targetPoint, double maxDistance) {
            Vec3 start = owner.position();
            Vec3 movement = targetPoint.subtract(start);
            double distance = movement.length();
            if (distance < 0.1D) {
                return start.add(0.0D, 0.2D, 0.0D);
            }
            Vec3 direction = movement.normalize();
            for (double step = Math.min(maxDistance, distance); step >= 1.0D; step -= 0.5D) {
                Vec3 candidate = start.add(direction.scale(step));
                if (candidate.y < minimumDashY()) {
                    candidate = new Vec3(candidate.x, minimumDashY(), candidate.z);
                }
                AABB movedBox = owner.getBoundingBox().move(candidate.subtract(start));
                if (level.noCollision(owner, movedBox)) {
                    return candidate;
                }
            }
            return start.add(0.0D, 0.2D, 0.0D);
        }

        /**
         * Same yaw fallback as safeDashDirection, with the downward tilt limited by -0.16 for
         * galaxy_impact and -0.24 for the other spells.
         */
        private Vec3 safeLookDirection(LivingEntity owner) {
            Vec3 look = owner.getLookAngle().normalize();
            Vec3 horizontal = new Vec3(look.x, 0.0D, look.z);
            if (horizontal.lengthSqr() < 0.01D) {
                double yaw = Math.toRadians(owner.getYRot());
                horizontal = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
            }
            double y = Math.max(raisesDuringCast() ? -0.16D : -0.24D, look.y);
            return new Vec3(horizontal.x, y, horizontal.z).normalize();
        }

        /**
         * Places the hand 1.12 above the feet, 0.42 along (cos yaw, sin yaw) and 0.32 along the
         * facing direction (-sin yaw, cos yaw).
         */
        private Vec3 castingHand(LivingEntity owner) {
            double yaw = Math.toRadians(owner.getYRot());
            double rightX = Math.cos(yaw);
            double rightZ = Math.sin(yaw);
            double forwardX = -Math.sin(yaw);
            double forwardZ = Math.cos(yaw);
            return new Vec3(
                    owner.getX() + rightX * 0.42D + forwardX * 0.32D,
                    owner.getY() + 1.12D,
                    owner.getZ() + rightZ * 0.42D + forwardZ * 0.32D);
        }
    }

    /**
     * Runs a charge-then-dash attack: an optional charge phase of CHARGE_TICKS, then a straight
     * dash fixed to the look on its first dash tick. The first enemy reached takes 18 × multiplier
     * and a star shockwave. With CHARGE_TICKS at 0, dashing starts on the first tick, and without
     * a hit the tracker ends after age 19.
     */
    private static final class ActiveGalaxyImpact {
        private static final int CHARGE_TICKS = 0;
        private static final int MAX_DASH_TICKS = 18;
        private final ServerLevel level;
        private final UUID ownerId;
        private final SpellDefinition spell;
        private final double damageMultiplier;
        private int age;
        private Vec3 dashDirection;

        private ActiveGalaxyImpact(ServerLevel level, UUID ownerId, SpellDefinition spell, double damageMultiplier) {
            this.level = level;
            this.ownerId = ownerId;
            this.spell = spell;
            this.damageMultiplier = damageMultiplier;
        }

        private boolean tickExpired() {
            Entity entity = level.getEntityInAnyDimension(ownerId);
            if (!(entity instanceof LivingEntity owner) || !owner.isAlive()) {
                return true;
            }

            age++;
            if (age <= CHARGE_TICKS) {
                charge(owner);
                return false;
            }

            // The dash direction is fixed once, so turning mid-dash does not steer. A zero look
            // falls back to +z.
            if (dashDirection == null) {
                dashDirection = owner.getLookAngle().normalize();
                if (dashDirection.lengthSqr() < 0.001D) {
                    dashDirection = new Vec3(0.0D, 0.0D, 1.0D);
                }
                level.playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.TRIDENT_RIPTIDE_3.value(),
                        SoundSource.PLAYERS, 1.0F, 1.35F);
            }

            dash(owner);
            LivingEntity hit = findImpactTarget(owner);
            if (hit != null) {
                Vec3 impact = hit.getBoundingBox().getCenter();
                hit.hurtServer(level, level.damageSources().magic(), (float) (18.0D * damageMultiplier));
                starShockwave(owner, impact);
                level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.GENERIC_EXPLODE.value(),
                        SoundSource.PLAYERS, 1.15F, 1.45F);
                // A hit ends the dash right away, so each dash lands at most one direct strike.
                return true;
            }

            return age > CHARGE_TICKS + MAX_DASH_TICKS;
        }

        /**
         * Damps velocity to 35% and adds a 0.075 lift to hover. The hand particles and the orbit
         * grow with age, and the chime pitch rises by 0.01 per tick.
         */
        private void charge(LivingEntity owner) {
            owner.setDeltaMovement(owner.getDeltaMovement().scale(0.35D).add(0.0D, 0.075D, 0.0D));
            owner.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 12, 0, false, false));
            owner.addEffect(new MobEffectInstance(MobEffects.GLOWING, 8, 0, false, false));
            Vec3 hand = castingHand(owner);
            double chargeScale = 0.18D + age * 0.018D;
            level.sendParticles(new DustParticleOptions(spell.color(), 1.1F), hand.x, hand.y, hand.z,
                    5, chargeScale, chargeScale, chargeScale, 0.012D);
            level.sendParticles(new DustParticleOptions(0x9DB7FF, 0.85F), hand.x, hand.y, hand.z, 3,
                    chargeScale * 0.7D, chargeScale * 0.7D, chargeScale * 0.7D, 0.0D);
            level.sendParticles(ParticleTypes.END_ROD, hand.x, hand.y, hand.z, 2, chargeScale, chargeScale, chargeScale, 0.018D);
            for (int i = 0; i < 6; i++) {
                double angle = age * 0.34D + i * Math.PI * 2.0D / 6.0D;
                double radius = 0.28D + age * 0.012D;
                level.sendParticles(i % 2 == 0 ? ParticleTypes.END_ROD : ParticleTypes.ENCHANT,
                        hand.x + Math.cos(angle) * radius, hand.y + Math.sin(angle * 1.4D) * 0.16D, hand.z + Math.sin(angle) * radius,
                        1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
            if (age % 6 == 0) {
                level.playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.AMETHYST_BLOCK_CHIME,
                        SoundSource.PLAYERS, 0.65F, 1.55F + age * 0.01F);
            }
        }

        /**
         * Overwrites velocity every tick at 2.65 along the fixed direction with a slight 0.02
         * drop, so gravity and knockback cannot slow the dash.
         */
        private void dash(LivingEntity owner) {
            owner.setDeltaMovement(dashDirection.scale(2.65D).add(0.0D, -0.02D, 0.0D));
            owner.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 8, 0, false, false));
            Vec3 center = owner.getBoundingBox().getCenter();
            level.sendParticles(ParticleTypes.END_ROD, center.x, center.y, center.z, 18, 0.38D, 0.38D, 0.38D, 0.085D);
            level.sendParticles(new DustParticleOptions(0xD9E7FF, 1.05F), center.x, center.y, center.z, 12, 0.32D, 0.32D, 0.32D, 0.025D);
            level.sendParticles(new DustParticleOptions(0x514A9D, 0.75F), center.x - dashDirection.x * 0.8D, center.y, center.z - dashDirection.z * 0.8D, 8, 0.25D, 0.25D, 0.25D, 0.018D);
        }

        /**
         * Returns the first valid enemy within 1.15 of the caster's box in query order, or null.
         */
        private LivingEntity findImpactTarget(LivingEntity owner) {
            AABB hitbox = owner.getBoundingBox().inflate(1.15D);
            return level.getEntitiesOfClass(LivingEntity.class, hitbox,
                            target -> target.isAlive()
                                    && !target.getUUID().equals(ownerId)
                                    && !(target instanceof Player && target.isAlliedTo(owner)))
                    .stream()
                    .findFirst()
                    .orElse(null);
        }

        private void starShockwave(LivingEntity owner, Vec3 impact) {
            STAR_SHOCKWAVES.add(new ActiveStarShockwave(level, ownerId, impact, damageMultiplier));
        }

        private Vec3 castingHand(LivingEntity owner) {
            double yaw = Math.toRadians(owner.getYRot());
            double rightX = Math.cos(yaw);
            double rightZ = Math.sin(yaw);
            double forwardX = -Math.sin(yaw);
            double forwardZ = Math.cos(yaw);
            return new Vec3(
                    owner.getX() + rightX * 0.42D + forwardX * 0.32D,
                    owner.getY() + 1.12D,
                    owner.getZ() + rightZ * 0.42D + forwardZ * 0.32D);
        }
    }

    /**
     * Expands a ring over 14 ticks and damages each entity once as the ring's edge passes it. The
     * radius is 0.35 + 4.6 × a quadratic ease-out, so it grows from about 0.98 on the first tick
     * to 4.95 on the last.
     */
    private static final class ActiveStarShockwave {
        private static final int DURATION_TICKS = 14;
        private static final double MAX_RADIUS = 4.6D;
        private static final double WAVE_THICKNESS = 0.62D;
        private final ServerLevel level;
        private final UUID ownerId;
        private final Vec3 origin;
        private final double damageMultiplier;
        private final Set<UUID> damaged = new HashSet<>();
        private int age;

        private ActiveStarShockwave(ServerLevel level, UUID ownerId, Vec3 origin, double damageMultiplier) {
            this.level = level;
            this.ownerId = ownerId;
            this.origin = origin;
            this.damageMultiplier = damageMultiplier;
        }

        private boolean tickExpired() {
            age++;
            double progress = Math.min(1.0D, age / (double) DURATION_TICKS);
            // At age 7, progress 0.5 gives an ease of 0.75 and a radius of 0.35 + 3.45 = 3.8.
            double radius = 0.35D + MAX_RADIUS * easeOut(progress);
            drawWave(radius, progress);
            damageWave(radius);
            return age >= DURATION_TICKS;
        }

        private void drawWave(double radius, double progress) {
            // More points are drawn as the ring grows: 52 on the first tick and 104 on the last.
            int points = 48 + age * 4;
            double wobble = Math.sin(age * 0.65D) * 0.08D;
            for (int i = 0; i < points; i++) {
                double angle = i * Math.PI * 2.0D / points;
                double waveRadius = radius + Math.sin(angle * 5.0D + age * 0.7D) * 0.12D;
                double x = origin.x + Math.cos(angle) * waveRadius;
                double z = origin.z + Math.sin(angle) * waveRadius;
                double y = origin.y + 0.08D + wobble;
                level.sendParticles(ParticleTypes.END_ROD, x, y, z, 1, 0.0D, 0.035D, 0.0D, 0.0D);
                if (i % 2 == 0) {
                    level.sendParticles(new DustParticleOptions(0xD9E7FF, 1.05F), x, y + 0.03D, z, 1, 0.0D, 0.018D, 0.0D, 0.0D);
                }
                if (i % 5 == 0) {
                    level.sendParticles(new DustParticleOptions(0x6C65C8, 0.75F), x, y - 0.02D, z, 1, 0.0D, 0.012D, 0.0D, 0.0D);
                }
            }
            if (age <= 4) {
                level.sendParticles(ParticleTypes.END_ROD, origin.x, origin.y + 0.1D, origin.z, 18, 0.18D, 0.18D, 0.18D, 0.08D);
            }
            if (age % 3 == 0) {
                level.playSound(null, origin.x, origin.y, origin.z, SoundEvents.AMETHYST_CLUSTER_STEP, SoundSource.PLAYERS,
                        0.55F, (float) (1.60F + progress * 0.35F));
            }
        }

        /**
         * Looks up the owner once per tick. If the owner is gone, the allied-player filter is
         * skipped and only the owner's UUID is excluded.
         */
        private void damageWave(double radius) {
            Entity owner = level.getEntityInAnyDimension(ownerId);
            LivingEntity ownerLiving = owner instanceof LivingEntity living ? living : null;
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                    new AABB(origin, origin).inflate(radius + WAVE_THICKNESS, 1.8D, radius + WAVE_THICKNESS),
                    candidate -> candidate.isAlive()
                            && !candidate.getUUID().equals(ownerId)
                            && !damaged.contains(candidate.getUUID())
                            && !(ownerLiving != null && candidate instanceof Player && candidate.isAlliedTo(ownerLiving)))) {
                double horizontalDistance = new Vec3(target.getX() - origin.x, 0.0D, target.getZ() - origin.z).length();
                // Hits only entities whose horizontal distance is within 0.62 of the current
                // radius. Since the first radius is about 0.98, the band always starts at about
                // 0.36 from the origin.
                if (Math.abs(horizontalDistance - radius) > WAVE_THICKNESS) {
                    continue;
                }
                // Recorded before the damage, so an entity that stays in the band for several
                // ticks is hit only once per shockwave.
                damaged.add(target.getUUID());
                target.hurtServer(level, level.damageSources().magic(), (float) (6.0D * damageMultiplier));
                Vec3 push = target.position().subtract(origin);
                // Skips the knockback for an entity exactly on the origin, where the push has no
                // direction.
                if (push.lengthSqr() > 0.001D) {
                    Vec3 impulse = new Vec3(push.x, 0.0D, push.z).normalize().scale(0.95D);
                    target.addDeltaMovement(new Vec3(impulse.x, 0.46D, impulse.z));
                }
                target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 50, 0));
                level.sendParticles(ParticleTypes.END_ROD, target.getX(), target.getY() + 0.8D, target.getZ(),
                        14, 0.28D, 0.45D, 0.28D, 0.05D);
            }
        }

        /**
         * Quadratic ease-out, softer than the cubic one used by the dash cast. At 0.5 it gives
         * 0.75.
         */
        private static double easeOut(double progress) {
            double inverse = 1.0D - progress;
            return 1.0D - inverse * inverse;
        }
    }

    /**
     * A countdown plus reflected damage. applyThornBody checks only whether the entry exists, not
     * its counter.
     */
    private static final class ThornBodyEffect {
        private int remainingTicks;
        private final double damage;

        private ThornBodyEffect(int remainingTicks, double damage) {
            this.remainingTicks = remainingTicks;
            this.damage = damage;
        }

        /**
         * Post-decrement test: a start value of 6 is dropped on its seventh call.
         */
        private boolean tickExpired() {
            return remainingTicks-- <= 0;
        }
    }

    /**
     * A silence on one target, counted down by the tick loop and read through isSilenced.
     */
    private static final class SilenceEffect {
        private final UUID targetId;
        private int remainingTicks;

        private SilenceEffect(UUID targetId, int remainingTicks) {
            this.targetId = targetId;
            this.remainingTicks = remainingTicks;
        }

        /**
         * Reaches 0 one tick before removal; isSilenced ignores it during that tick.
         */
        private boolean tickExpired() {
            return remainingTicks-- <= 0;
        }
    }

    /**
     * A vertical slab facing normal: 1.5 thick, 4.8 wide and 3.6 tall around center. It is
     * independent of the dirt blocks, so projectiles are stopped even where a cell was already
     * solid.
     */
    private static final class EarthWall {
        private final Vec3 center;
        private final Vec3 normal;
        private int remainingTicks;

        private EarthWall(Vec3 center, Vec3 normal, int remainingTicks) {
            this.center = center;
            // normal is normalized once here, so blocks() reads its dot products as distances in
            // blocks.
            this.normal = normal.normalize();
            this.remainingTicks = remainingTicks;
        }

        private boolean tickExpired() {
            return remainingTicks-- <= 0;
        }

        /**
         * Tests only the midpoint of each step. The slab is 1.5 thick and the fastest projectile
         * speed in spawn is 1.35, so a projectile crossing head-on has at least one midpoint
         * inside it.
         */
        private boolean blocks(Vec3 from, Vec3 to) {
            Vec3 side = side();
            Vec3 mid = from.add(to).scale(0.5D).subtract(center);
            double forwardDistance = Math.abs(mid.dot(normal));
            double sideDistance = Math.abs(mid.dot(side));
            double verticalDistance = Math.abs(mid.y);
            return forwardDistance < 0.75D && sideDistance < 2.4D && verticalDistance < 1.8D;
        }

        /**
         * The horizontal axis along the wall, perpendicular to normal; placeEarthWallBlocks also
         * uses it to lay out the wall.
         */
        private Vec3 side() {
            return new Vec3(-normal.z, 0.0D, normal.x).normalize();
        }
    }

    /**
     * Temporary blocks plus the states they replaced, keyed by position. The owning spell fills
     * originals only with cells it actually changed, and temporaryState says which block counts as
     * still ours.
     */
    private static final class TemporaryBlocks {
        private final ServerLevel level;
        private final Map<BlockPos, BlockState> originals;
        private final BlockState temporaryState;
        private int remainingTicks;

        private TemporaryBlocks(ServerLevel level, Map<BlockPos, BlockState> originals, int remainingTicks) {
            // Defaults to dirt, the earth-wall case. passesEarthWallBlock relies on this to
            // recognize wall blocks.
            this(level, originals, Blocks.DIRT.defaultBlockState(), remainingTicks);
        }

        private TemporaryBlocks(ServerLevel level, Map<BlockPos, BlockState> originals, BlockState temporaryState, int remainingTicks) {
            this.level = level;
            this.originals = originals;
            this.temporaryState = temporaryState;
            this.remainingTicks = remainingTicks;
        }

        private boolean tickExpired() {
            // Counts down first: a 100-tick entry restores on its 101st call.
            if (remainingTicks-- > 0) {
                return false;
            }
            for (Map.Entry<BlockPos, BlockState> entry : originals.entrySet()) {
                // Only restores cells that still hold the temporary block, so a cell broken or
                // replaced in the meantime is left as it now is.
                if (level.getBlockState(entry.getKey()).is(temporaryState.getBlock())) {
                    level.setBlockAndUpdate(entry.getKey(), entry.getValue());
                }
            }
            return true;
        }
    }
}
