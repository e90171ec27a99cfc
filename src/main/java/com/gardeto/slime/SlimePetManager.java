/*
 * Turns tiny slimes into player pets when a player uses a caramelized apple on them, then on every
 * server tick keeps each pet beside its owner and lets it earn an elemental affinity. All pet
 * state is kept in the slime's entity tags (a pet marker, an owner tag carrying the UUID, a
 * seeking marker and an affinity tag carrying the enum name), so it stays with the entity and
 * needs no other storage. register hooks tickServer into the end of each server tick. From there
 * each owned slime is calmed, pulled back if stranded, and then either shows its affinity or,
 * underground, drifts toward the nearest ore until it is close enough to roll a random element.
 */
package com.gardeto.slime;

import com.gardeto.advancement.ModAdvancements;
import com.gardeto.item.ModItems;

import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class SlimePetManager {
    private static final String PET_TAG = "em_slime_pet";
    /**
     * The owner tag is this prefix followed by the UUID in string form, which getOwnerId parses
     * back.
     */
    private static final String OWNER_PREFIX = "em_owner_";
    /**
     * The affinity tag is this prefix followed by the enum constant name, such as FIRE.
     */
    private static final String AFFINITY_PREFIX = "em_affinity_";
    /**
     * Added while the slime is being pushed toward an ore, and removed once it gains an affinity.
     */
    private static final String SEEKING_TAG = "em_seeking_ore";
    /**
     * Applied on every side of the player's box, so the slime must be within about 24 blocks of
     * the player on each axis.
     */
    private static final double CAVE_CHECK_RADIUS = 24.0D;
    /**
     * Horizontal reach only; the vertical reach is ±6, so one scan checks 25 × 13 × 25 = 8125
     * blocks.
     */
    private static final int ORE_SEARCH_RADIUS = 12;

    private SlimePetManager() {
    }

    /**
     * Each registration adds another listener, so calling this twice would run tickServer twice
     * per tick.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(SlimePetManager::tickServer);
    }

    /**
     * An empty result means the held item is not the apple, so the interaction is left to other
     * handling. Non-tiny slimes give SUCCESS without taming. Tiny slimes give SUCCESS_SERVER, and
     * only the server side tames them and uses up one apple.
     */
    public static Optional<InteractionResult> tryTame(Slime slime, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!stack.is(ModItems.CARAMELIZED_APPLE)) {
            return Optional.empty();
        }

        // Only size-one slimes can be tamed; larger ones send a message and the apple is not
        // consumed.
        if (!slime.isTiny()) {
            if (!player.level().isClientSide()) {
                player.sendSystemMessage(Component.translatable("message.espiritual_magic.slime_tame_too_big"));
            }
            return Optional.of(InteractionResult.SUCCESS);
        }

        if (!player.level().isClientSide()) {
            tame(slime, player);
            stack.consume(1, player);
        }

        return Optional.of(InteractionResult.SUCCESS_SERVER);
    }

    public static boolean isOwnedBy(Slime slime, Player player) {
        // Needs both the pet marker and an owner tag that parses to this player's UUID; a slime
        // whose owner tag is malformed counts as owned by nobody.
        return isPet(slime) && getOwnerId(slime).map(player.getUUID()::equals).orElse(false);
    }

    public static boolean isPet(Slime slime) {
        return slime.entityTags().contains(PET_TAG);
    }

    /**
     * Empty when the owner tag is missing or malformed, or when that player is not found in this
     * level as a ServerPlayer.
     */
    public static Optional<ServerPlayer> getOwner(ServerLevel level, Slime slime) {
        return getOwnerId(slime)
                .map(level::getPlayerByUUID)
                .filter(ServerPlayer.class::isInstance)
                .map(ServerPlayer.class::cast);
    }

    private static void tame(Slime slime, Player player) {
        slime.addTag(PET_TAG);
        // Old owner tags go first because getOwnerId uses the first matching tag, so taming again
        // hands the pet to the new player.
        clearPrefix(slime, OWNER_PREFIX);
        slime.addTag(OWNER_PREFIX + player.getUUID());
        slime.setTarget(null);
        slime.setPersistenceRequired();
        slime.setCustomName(null);
        slime.setCustomNameVisible(false);

        if (slime.getAttribute(Attributes.MAX_HEALTH) != null) {
            // Raises max health to at least 8, so a tiny slime with 1 max health ends at 8 and is
            // then healed to full.
            slime.getAttribute(Attributes.MAX_HEALTH).setBaseValue(Math.max(slime.getMaxHealth(), 8.0D));
            slime.setHealth(slime.getMaxHealth());
        }

        if (slime.getAttribute(Attributes.ARMOR) != null) {
            slime.getAttribute(Attributes.ARMOR).setBaseValue(3.0D);
        }

        // A null player here plays the sound for every nearby listener, the tamer included.
        player.level().playSound(null, slime.blockPosition(), SoundEvents.SLIME_SQUISH, SoundSource.NEUTRAL, 0.8F, 1.25F);
        if (player.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.HEART, slime.getX(), slime.getY() + 0.55D, slime.getZ(), 8, 0.34D, 0.28D, 0.34D, 0.0D);
        }
        if (player instanceof ServerPlayer serverPlayer) {
            ModAdvancements.grant(serverPlayer, "first_slime_pet");
        }
        player.sendSystemMessage(Component.translatable("message.espiritual_magic.slime_tamed"));
    }

    /**
     * Loops over players rather than slimes, so a pet is only updated while its owner is online
     * and in the same level. Each player triggers its own search of that level.
     */
    private static void tickServer(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!(player.level() instanceof ServerLevel level)) {
                continue;
            }

            for (Slime slime : level.getEntities(EntityType.SLIME, slime -> isOwnedBy(slime, player))) {
                // Repeated every tick so the pet never keeps an attack target or a custom name.
                slime.setTarget(null);
                slime.setCustomName(null);
                slime.setCustomNameVisible(false);
                teleportIfStranded(slime, player);
                tickAffinity(level, player, slime);
            }
        }
    }

    private static void teleportIfStranded(Slime slime, ServerPlayer player) {
        double distance = slime.distanceToSqr(player);
        // Squared comparison against 324: a pet 19 blocks away (361) is moved to the owner's exact
        // position, while one 17 blocks away (289) stays.
        if (distance > 18.0D * 18.0D) {
            slime.teleportTo(player.getX(), player.getY(), player.getZ());
        }
    }

    /**
     * Once an affinity exists it is permanent, and the bonus effect is reapplied each tick so it
     * never runs out. Without one, the slime looks for ore only after its first 40 ticks, while
     * the owner is in a cave and the slime is near the owner.
     */
    private static void tickAffinity(ServerLevel level, ServerPlayer player, Slime slime) {
        Optional<ElementalAffinity> affinity = getAffinity(slime);
        if (affinity.isPresent()) {
            ElementalAffinity element = affinity.get();
            if (slime.tickCount % 12 == 0) {
                DustParticleOptions dust = new DustParticleOptions(element.color, 0.95F);
                level.sendParticles(dust, slime.getX(), slime.getY() + 0.35D, slime.getZ(), 4, 0.22D, 0.18D, 0.22D, 0.0D);
            }
            applyElementBonus(slime, element);
            return;
        }

        // The cave test uses the player's position, not the slime's.
        if (slime.tickCount < 40 || !isInCave(level, player.blockPosition())) {
            return;
        }

        if (!slime.getBoundingBox().intersects(player.getBoundingBox().inflate(CAVE_CHECK_RADIUS))) {
            return;
        }

        // This scan runs on every tick in which the conditions above hold.
        Optional<BlockPos> ore = findNearestOre(level, slime.blockPosition());
        if (ore.isEmpty()) {
            // With no ore nearby, only a faint idle particle shows, once every 40 ticks.
            if (slime.tickCount % 40 == 0) {
                level.sendParticles(ParticleTypes.ENCHANT, slime.getX(), slime.getY() + 0.45D, slime.getZ(), 3, 0.2D, 0.14D, 0.2D, 0.02D);
            }
            return;
        }

        BlockPos target = ore.get();
        slime.addTag(SEEKING_TAG);
        // The push is added on each tick, so speed builds up while the slime keeps heading for the
        // same ore.
        moveToward(slime, target.getCenter());
        if (slime.tickCount % 8 == 0) {
            level.sendParticles(ParticleTypes.ENCHANT, slime.getX(), slime.getY() + 0.45D, slime.getZ(), 3, 0.18D, 0.12D, 0.18D, 0.035D);
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D, 1, 0.15D, 0.15D, 0.15D, 0.0D);
        }
        // Affinity is granted only within √5 ≈ 2.24 blocks of the ore block's centre, measured
        // from the slime's position.
        if (slime.distanceToSqr(target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D) > 5.0D) {
            return;
        }

        // Each of the six elements is equally likely; the ore type does not affect the choice.
        ElementalAffinity element = ElementalAffinity.random(level.getRandom());
        slime.removeTag(SEEKING_TAG);
        slime.addTag(AFFINITY_PREFIX + element.name());
        applyElementBonus(slime, element);

        DustParticleOptions dust = new DustParticleOptions(element.color, 1.35F);
        level.sendParticles(dust, slime.getX(), slime.getY() + 0.45D, slime.getZ(), 28, 0.42D, 0.3D, 0.42D, 0.02D);
        level.sendParticles(ParticleTypes.HEART, slime.getX(), slime.getY() + 0.8D, slime.getZ(), 4, 0.28D, 0.2D, 0.28D, 0.0D);
        player.sendSystemMessage(Component.translatable("message.espiritual_magic.slime_affinity", Component.translatable(element.translationKey)));
    }

    private static boolean isInCave(ServerLevel level, BlockPos pos) {
        // With a sea level of 63, the block must be at y 54 or lower and must have no view of the
        // sky.
        return pos.getY() < level.getSeaLevel() - 8 && !level.canSeeSky(pos);
    }

    /**
     * Effects last 80 ticks, are ambient and hide their particles. Ice and earth both grant
     * resistance, but earth uses amplifier 1, which is level II.
     */
    private static void applyElementBonus(Slime slime, ElementalAffinity element) {
        switch (element) {
            case FIRE -> slime.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 80, 0, true, false));
            case WATER -> slime.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 80, 0, true, false));
            case PLANT -> slime.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 80, 0, true, false));
            case ICE -> slime.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 80, 0, true, false));
            case LIGHTNING -> slime.addEffect(new MobEffectInstance(MobEffects.SPEED, 80, 1, true, false));
            case EARTH -> slime.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 80, 1, true, false));
        }
    }

    /**
     * Returns the ore block closest to center by squared distance. On ties the strict comparison
     * keeps the first one found in x, y, z loop order.
     */
    private static Optional<BlockPos> findNearestOre(ServerLevel level, BlockPos center) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = -ORE_SEARCH_RADIUS; x <= ORE_SEARCH_RADIUS; x++) {
            for (int y = -6; y <= 6; y++) {
                for (int z = -ORE_SEARCH_RADIUS; z <= ORE_SEARCH_RADIUS; z++) {
                    cursor.set(center.getX() + x, center.getY() + y, center.getZ() + z);
                    if (!isOre(level, cursor)) {
                        continue;
                    }
                    double distance = cursor.distSqr(center);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        // The cursor is reused for each block, so a fixed copy is stored.
                        best = cursor.immutable();
                    }
                }
            }
        }
        return Optional.ofNullable(best);
    }

    private static boolean isOre(ServerLevel level, BlockPos pos) {
        var state = level.getBlockState(pos);
        // Any block in one of these eight ore tags counts as an ore.
        return state.is(BlockTags.COAL_ORES)
                || state.is(BlockTags.COPPER_ORES)
                || state.is(BlockTags.IRON_ORES)
                || state.is(BlockTags.GOLD_ORES)
                || state.is(BlockTags.REDSTONE_ORES)
                || state.is(BlockTags.LAPIS_ORES)
                || state.is(BlockTags.DIAMOND_ORES)
                || state.is(BlockTags.EMERALD_ORES);
    }

    /**
     * Pushes 0.2 per tick toward the target plus a fixed 0.03 lift. The direction is normalized in
     * 3D but only x and z are used, so an ore steeply above or below gives a weaker horizontal
     * push.
     */
    private static void moveToward(Slime slime, Vec3 target) {
        Vec3 direction = target.subtract(slime.position());
        // Within 0.1 blocks the slime is left alone, which also avoids normalizing a near-zero
        // vector.
        if (direction.lengthSqr() <= 0.01D) {
            return;
        }
        Vec3 impulse = direction.normalize().scale(0.2D);
        slime.setDeltaMovement(slime.getDeltaMovement().add(impulse.x, 0.03D, impulse.z));
    }

    private static Optional<UUID> getOwnerId(Slime slime) {
        // The first tag with the prefix, in tag iteration order, decides the result; if it is
        // malformed the result is empty even when a later tag is valid.
        for (String tag : slime.entityTags()) {
            if (tag.startsWith(OWNER_PREFIX)) {
                try {
                    return Optional.of(UUID.fromString(tag.substring(OWNER_PREFIX.length())));
                } catch (IllegalArgumentException ignored) {
                    return Optional.empty();
                }
            }
        }
        return Optional.empty();
    }

    private static Optional<ElementalAffinity> getAffinity(Slime slime) {
        for (String tag : slime.entityTags()) {
            if (tag.startsWith(AFFINITY_PREFIX)) {
                try {
                    // Uppercasing with Locale.ROOT lets a lowercase tag name still match a
                    // constant.
                    return Optional.of(ElementalAffinity.valueOf(tag.substring(AFFINITY_PREFIX.length()).toUpperCase(Locale.ROOT)));
                } catch (IllegalArgumentException ignored) {
                    return Optional.empty();
                }
            }
        }
        return Optional.empty();
    }

    private static void clearPrefix(Slime slime, String prefix) {
        // The matches are copied into a list before removal, so the tag collection is not changed
        // while it is being streamed.
        slime.entityTags().stream().filter(tag -> tag.startsWith(prefix)).toList().forEach(slime::removeTag);
    }

    /**
     * Each element has a translation key for its name in chat and a packed RGB colour used for
     * dust particles.
     */
    private enum ElementalAffinity {
        FIRE("message.espiritual_magic.element.fire", 0xFF5A18),
        ICE("message.espiritual_magic.element.ice", 0x86D8FF),
        WATER("message.espiritual_magic.element.water", 0x40C8FF),
        PLANT("message.espiritual_magic.element.plant", 0x58C46A),
        LIGHTNING("message.espiritual_magic.element.lightning", 0xFFE65A),
        EARTH("message.espiritual_magic.element.earth", 0x8A6A3E);

        private final String translationKey;
        private final int color;

        ElementalAffinity(String translationKey, int color) {
            this.translationKey = translationKey;
            this.color = color;
        }

        private static ElementalAffinity random(RandomSource random) {
            ElementalAffinity[] values = values();
            return values[random.nextInt(values.length)];
        }
    }
}
