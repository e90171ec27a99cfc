// Stand-in for Minecraft's Commands: the server's dispatcher; runs typed commands and prints errors as the game does.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import java.util.List;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.network.chat.Component;

public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    // Fabric fires the registration callback at the end of this constructor.
    public Commands(CommandSelection selection, CommandBuildContext context) {
        // Only callbacks add commands here; Minecraft's constructor first registers every vanilla
        // command, so this dispatcher starts empty.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, context, selection);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static Predicate<CommandSourceStack> hasPermission(int level) {
        return source -> source.hasPermission(level);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                String input = e.getInput();
                int cursor = Math.min(input.length(), e.getCursor());
                // The context is plain text, without the colour and underline Minecraft gives the
                // error context.
                source.sendFailure(Component.literal((cursor > 10 ? "..." : "")
                        + input.substring(Math.max(0, cursor - 10), cursor) + input.substring(cursor) + "<--[HERE]"));
            }
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command"));
            e.printStackTrace();
        }
    }

    // Stand-in hook for the console's `suggest /PARTIAL`: the texts the chat box would offer.
    public List<String> suggest(CommandSourceStack source, String partialWithSlash) {
        String input = partialWithSlash.startsWith("/") ? partialWithSlash.substring(1) : partialWithSlash;
        return dispatcher.getCompletionSuggestions(dispatcher.parse(input, source)).join()
                .getList().stream().map(Suggestion::getText).toList();
    }

    public enum CommandSelection {
        ALL,
        DEDICATED,
        INTEGRATED
    }
}
