// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, handed to the JOIN event.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;

    /**
     * Takes only the player here; Minecraft's constructor also takes the server, connection and
     * cookie.
     */
    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
        player.connection = this;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
