// Stand-in for Minecraft's MinecraftServer: the integrated server, ticked by the console.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer implements Executor {
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private final PlayerList playerList;
    private final ServerLevel overworld;
    private final Commands commands;
    private int tickCount;
    private boolean stopped;

    public MinecraftServer(Path worldDir) {
        this.playerList = new PlayerList(this, worldDir);
        this.overworld = new ServerLevel(this);
        this.commands = new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {
        });
    }

    // Tasks run at the start of the next tick, like packets handled on the server thread.
    @Override
    public void execute(Runnable task) {
        // Queued even when called on the ticking thread, unlike Minecraft, which runs the task at
        // once when already on the server thread.
        pendingTasks.add(task);
    }

    public void tickServer() {
        tickCount++;
        for (int i = pendingTasks.size(); i > 0; i--) {
            pendingTasks.poll().run();
        }
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            // Dead players respawn at the next tick here; in Minecraft the client must ask for the
            // respawn.
            if (player.isDeadOrDying()) {
                playerList.respawn(player, false);
            }
        }
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        overworld.flushParticles();
    }

    public void stopServer() {
        if (!stopped) {
            stopped = true;
            playerList.removeAll();
        }
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public Commands getCommands() {
        return commands;
    }
}
