// Stand-in for Minecraft's BlockState: a block with no properties (one state per block).
package net.minecraft.world.level.block.state;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Minecraft computes the light emission once when the state is built and caches it, while this
 * stub reapplies the properties' function on every call.
 */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return ((MappedRegistry<Block>) BuiltInRegistries.BLOCK).isInTag(tag, block);
    }

    public boolean isAir() {
        return block.properties().isAir();
    }

    public int getLightEmission() {
        return block.properties().lightEmission().applyAsInt(this);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return block.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
