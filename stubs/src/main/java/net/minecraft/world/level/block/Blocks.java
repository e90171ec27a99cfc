// Stand-in for Minecraft's Blocks: the vanilla blocks the stand-in knows; ores are bound to their BlockTags.
package net.minecraft.world.level.block;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().air(), null);
    /**
     * Minecraft's stone and deepslate also require the correct tool for drops, which this stub
     * omits.
     */
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().strength(1.5F, 6.0F), null);
    public static final Block DEEPSLATE = register("deepslate", BlockBehaviour.Properties.of().strength(3.0F, 6.0F).sound(SoundType.DEEPSLATE), null);
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of().strength(0.5F, 0.5F).sound(SoundType.GRAVEL), null);
    public static final Block GRASS_BLOCK = register("grass_block", BlockBehaviour.Properties.of().strength(0.6F, 0.6F), null);
    /**
     * Minecraft's ice also sets no occlusion, unlike this one.
     */
    public static final Block ICE = register("ice", BlockBehaviour.Properties.of().strength(0.5F, 0.5F).sound(SoundType.GLASS), null);
    public static final Block COAL_ORE = register("coal_ore", ore(), BlockTags.COAL_ORES);
    /**
     * Deepslate ores get the stone ore values here, while Minecraft gives them 4.5 hardness and
     * the deepslate sound.
     */
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", ore(), BlockTags.COAL_ORES);
    public static final Block IRON_ORE = register("iron_ore", ore(), BlockTags.IRON_ORES);
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", ore(), BlockTags.IRON_ORES);
    public static final Block GOLD_ORE = register("gold_ore", ore(), BlockTags.GOLD_ORES);
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", ore(), BlockTags.GOLD_ORES);
    public static final Block REDSTONE_ORE = register("redstone_ore", ore(), BlockTags.REDSTONE_ORES);
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", ore(), BlockTags.REDSTONE_ORES);
    public static final Block LAPIS_ORE = register("lapis_ore", ore(), BlockTags.LAPIS_ORES);
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", ore(), BlockTags.LAPIS_ORES);
    public static final Block DIAMOND_ORE = register("diamond_ore", ore(), BlockTags.DIAMOND_ORES);
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", ore(), BlockTags.DIAMOND_ORES);
    public static final Block EMERALD_ORE = register("emerald_ore", ore(), BlockTags.EMERALD_ORES);
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", ore(), BlockTags.EMERALD_ORES);
    public static final Block COPPER_ORE = register("copper_ore", ore(), BlockTags.COPPER_ORES);
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", ore(), BlockTags.COPPER_ORES);

    private Blocks() {
    }

    public static void bootstrap() {
    }

    private static BlockBehaviour.Properties ore() {
        return BlockBehaviour.Properties.of().strength(3.0F, 3.0F).requiresCorrectToolForDrops();
    }

    private static Block register(String name, BlockBehaviour.Properties properties, TagKey<Block> tag) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        Block block = new Block(properties.setId(key));
        MappedRegistry<Block> registry = (MappedRegistry<Block>) BuiltInRegistries.BLOCK;
        registry.register(key, block);
        if (tag != null) {
            // Bound in code here, while Minecraft fills block tags from data pack files.
            registry.bindTag(tag, block);
        }
        return block;
    }
}
