package com.gardeto.block;

import com.gardeto.EspiritualMagic;
import com.gardeto.advancement.ModAdvancements;
import com.gardeto.network.ChallengeAltarPromptPayload;
import com.gardeto.race.PlayerRaceData;
import com.gardeto.race.RaceAssigner;
import com.gardeto.race.RaceProgression;
import com.gardeto.race.RaceType;
import com.gardeto.spell.SpellDefinition;
import com.gardeto.spell.SpellElement;
import com.gardeto.spell.SpellRegistry;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.Vec3;

/**
 * Both altars are registered by the static field initializers below, as soon as the class loads.
 */
public final class ModBlocks {

    public static final Block CHALLENGE_ALTAR = register(
            "challenge_altar",
            ChallengeAltarBlock::new,
            altarProperties()
    );

    public static final Block LINK_ALTAR = register(
            "link_altar",
            LinkAltarBlock::new,
            altarProperties().lightLevel(state -> 6)
    );

    private ModBlocks() {
    }

    /**
     * Intentionally empty; calling it forces class loading, which runs the initializers that
     * register the altars.
     */
    public static void register() {
    }

    /**
     * Falls back to a chat line when the client cannot receive the prompt payload.
     */
    public static void openChallengePrompt(ServerPlayer player) {
        if (ServerPlayNetworking.canSend(player, ChallengeAltarPromptPayload.TYPE)) {
            ServerPlayNetworking.send(player, ChallengeAltarPromptPayload.INSTANCE);
        } else {
            player.sendSystemMessage(Component.literal("Estas por empezar el desafio de los dioses."));
        }
    }

    public static void beginDivineChallenge(ServerPlayer player) {
        // Only acts within 8 blocks (a 17x17x17 cube) of a challenge altar; otherwise nothing
        // happens.
        if (!isNearBlock(player, CHALLENGE_ALTAR, 8)) {
            return;
        }

        // 18000 ticks is 15 minutes at 20 ticks per second. Amplifier 1 is level II, which the
        // altar screen text promises. Not ambient, particles visible.
        player.addEffect(new MobEffectInstance(MobEffects.BAD_OMEN, 18000, 1, false, true));
        player.sendSystemMessage(Component.literal("El desafio de los dioses ha comenzado."));
        if (player.level() instanceof ServerLevel level) {
            level.playSound(
                    null,
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    SoundEvents.APPLY_EFFECT_BAD_OMEN,
                    SoundSource.PLAYERS,
                    1.0F,
                    0.9F
            );
            level.sendParticles(
                    ParticleTypes.TRIAL_OMEN,
                    player.getX(),
                    player.getY() + 1.0D,
                    player.getZ(),
                    32,
                    0.45D,
                    0.8D,
                    0.45D,
                    0.02D
            );
        }
    }

    /**
     * A player already linked as PORTADOR_DIVINO keeps their element. Anyone else gets a fresh
     * record: level, XP and energy reset, and only spell state carries over.
     */
    public static void completeDivineLink(ServerPlayer player) {
        PlayerRaceData data = player.getAttached(EspiritualMagic.PLAYER_RACE);
        if (data != null && data.getRace() == RaceType.PORTADOR_DIVINO && data.getDivineElement().isPresent()) {
            player.sendSystemMessage(Component.literal("Ya estas vinculado con " + data.getDivineElement().get().getDivineDisplayName() + "."));
            return;
        }

        // The old element is released before a new one is drawn; data may still be null here.
        RaceAssigner.releaseDivineElement(data);
        PlayerRaceData newData = new PlayerRaceData();
        newData.setRace(RaceType.PORTADOR_DIVINO);
        newData.setDivineElement(randomDivineElement());
        newData.setRaceLevel(PlayerRaceData.DEFAULT_RACE_LEVEL);
        // Read after race and level are set, so the maximum matches the new record.
        newData.setSpiritualEnergy(newData.getMaxSpiritualEnergy());
        // The baseline is the current total experience, with race XP zeroed, so progression counts
        // from this moment.
        newData.setLastTrackedXp(player.totalExperience);
        newData.setRaceXpEarned(0);
        newData.setLastSyncedRaceXpProgress(0);
        // Runs after the race is set, because equipped spells are checked against the new race.
        copyCompatibleSpellState(data, newData);

        player.setAttached(EspiritualMagic.PLAYER_RACE, newData);
        // The element was set just above; FIRE only covers the Optional for the colour.
        playDivineLinkAnimation(player, newData.getDivineElement().orElse(SpellElement.FIRE));
        player.sendSystemMessage(Component.literal("Has completado el desafio. Los dioses te consideran digno."));
        player.sendSystemMessage(Component.literal("Nuevo vinculo: " + newData.getRaceDisplayName()));
        ModAdvancements.grant(player, ModAdvancements.DIVINE_LINK);
        RaceProgression.sync(player, newData);
    }

    /**
     * Hardness 4, blast resistance 8. Drops only with the correct tool.
     */
    private static BlockBehaviour.Properties altarProperties() {
        return BlockBehaviour.Properties.of()
                .noOcclusion()
                .strength(4.0F, 8.0F)
                .requiresCorrectToolForDrops()
                .sound(SoundType.DEEPSLATE);
    }

    /**
     * Registers the block and a matching BlockItem under the same id. The properties must carry
     * the key before the block is constructed.
     */
    private static Block register(String path, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        Identifier id = Identifier.fromNamespaceAndPath(EspiritualMagic.MOD_ID, path);
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id);
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);
        Block block = factory.apply(properties.setId(blockKey));
        Block registeredBlock = Registry.register(BuiltInRegistries.BLOCK, blockKey, block);
        Registry.register(
                BuiltInRegistries.ITEM,
                itemKey,
                new BlockItem(
                        registeredBlock,
                        new Item.Properties().setId(itemKey)
                )
        );
        return registeredBlock;
    }

    /**
     * Reads every position in the cube: radius 8 gives 17^3 = 4913 block-state lookups per call.
     */
    private static boolean isNearBlock(ServerPlayer player, Block block, int radius) {
        BlockPos center = player.blockPosition();
        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-radius, -radius, -radius),
                center.offset(radius, radius, radius)
        )) {
            if (player.level().getBlockState(pos).is(block)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uniform draw over these six elements; no other element can be chosen.
     */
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
     * With no old data, the new record keeps its defaults. Unlocked spells always copy. Equipped
     * slots copy only if the new race can use the spell; other slots stay at the new record's
     * default.
     */
    private static void copyCompatibleSpellState(PlayerRaceData oldData, PlayerRaceData newData) {
        if (oldData == null) {
            return;
        }

        for (String spellId : oldData.getUnlockedSpells()) {
            newData.unlockSpell(spellId);
        }

        for (int slot = 0; slot < PlayerRaceData.MAX_EQUIPPED_SPELLS; slot++) {
            String spellId = oldData.getEquippedSpell(slot);
            if (spellId.isEmpty()) {
                continue;
            }

            // An id that is not in the registry is dropped from its slot but stays unlocked.
            SpellDefinition spell = SpellRegistry.get(spellId).orElse(null);
            if (spell != null && newData.canUseSpell(spell)) {
                newData.equipSpell(slot, spellId);
            }
        }
    }

    private static void playDivineLinkAnimation(ServerPlayer player, SpellElement element) {
        if (player.level() instanceof ServerLevel level) {
            int color = element.getColor();
            Vec3 center = player.position().add(0.0D, 1.0D, 0.0D);
            // Spiral of 72 points. The angle step of 2π/24 gives three full turns. Height restarts
            // every 18 points (0 to 17*0.12 = 2.04), so the radius goes from 1.25 down to 1.25 -
            // 0.5712 ≈ 0.68.
            for (int i = 0; i < 72; i++) {
                double angle = (Math.PI * 2.0D * i) / 24.0D;
                double height = (i % 18) * 0.12D;
                double radius = 1.25D - Math.min(0.85D, height * 0.28D);
                double x = center.x + Math.cos(angle) * radius;
                double z = center.z + Math.sin(angle) * radius;
                double y = player.getY() + 0.1D + height;
                level.sendParticles(
                        new DustParticleOptions(color, 1.15F),
                        x,
                        y,
                        z,
                        1,
                        0.0D,
                        0.025D,
                        0.0D,
                        0.0D
                );
            }

            level.sendParticles(
                    new DustParticleOptions(color, 1.7F),
                    center.x,
                    center.y,
                    center.z,
                    42,
                    0.35D,
                    0.55D,
                    0.35D,
                    0.04D
            );
            level.sendParticles(
                    ParticleTypes.EXPLOSION,
                    center.x,
                    center.y + 0.1D,
                    center.z,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D
            );
            level.sendParticles(
                    ParticleTypes.POOF,
                    center.x,
                    center.y + 0.1D,
                    center.z,
                    18,
                    0.35D,
                    0.35D,
                    0.35D,
                    0.03D
            );
            level.playSound(
                    null,
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    SoundEvents.BEACON_ACTIVATE,
                    SoundSource.PLAYERS,
                    1.0F,
                    1.2F
            );
        }
    }
}
