// Stand-in for Minecraft's ServerPlayer: a joined player, with or without the mod on its client.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final boolean moddedClient;
    private final boolean localClient;
    private final PlayerAdvancements advancements;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, boolean moddedClient, boolean localClient) {
        super(level, profile);
        this.server = server;
        this.moddedClient = moddedClient;
        this.localClient = localClient;
        this.advancements = server.getPlayerList().getPlayerAdvancements(this);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    // Stand-in hook: whether this player's client has the mod (false for `join NAME vanilla`).
    public boolean hasModdedClient() {
        return moddedClient;
    }

    // Stand-in hook: whether this player is the one played by the local client (Minecraft.getInstance().player).
    public boolean isLocalClient() {
        return localClient;
    }

    @Override
    public void sendSystemMessage(Component message) {
        System.out.println("[chat " + getGameProfile().name() + "] " + message.getString());
    }

    @Override
    public String describe() {
        return super.describe() + (moddedClient ? localClient ? " client=local" : " client=modded" : " client=vanilla")
                + " advancements=" + advancements.getDoneAdvancements();
    }

    public CommandSourceStack createCommandSourceStack() {
        // The local client owns the world (commands allowed); other players need `op NAME`.
        boolean op = localClient || server.getPlayerList().isOp(getGameProfile());
        return new CommandSourceStack(this, getGameProfile().name(), op ? 4 : 0);
    }
}
