/*
 * Defines a block that, on the server, hands the player who uses it to ModBlocks to open the
 * challenge prompt. This happens through the useWithoutItem path.
 */
package com.gardeto.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ChallengeAltarBlock extends Block {

    public ChallengeAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // On the client the player is not a ServerPlayer, so the prompt is only requested from the
        // server side. SUCCESS is still returned on both sides, so the use counts as handled
        // either way.
        if (player instanceof ServerPlayer serverPlayer) {
            ModBlocks.openChallengePrompt(serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }
}
