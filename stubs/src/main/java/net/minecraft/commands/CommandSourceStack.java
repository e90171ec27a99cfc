// Stand-in for Minecraft's CommandSourceStack: who runs a command, and where its feedback is printed.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.jspecify.annotations.Nullable;

public class CommandSourceStack implements SharedSuggestionProvider {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final @Nullable ServerPlayer player;
    private final String textName;
    private final int permissionLevel;

    public CommandSourceStack(@Nullable ServerPlayer player, String textName, int permissionLevel) {
        this.player = player;
        this.textName = textName;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw ERROR_NOT_PLAYER.create();
        }
        return player;
    }

    /**
     * broadcastToOps is ignored and both success and failure text go to standard output, whereas
     * Minecraft sends it to the source's own output and can also notify operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        System.out.println("[cmd " + textName + "] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        System.out.println("[cmd-error " + textName + "] " + message.getString());
    }
}
