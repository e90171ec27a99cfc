// Stand-in for Brigadier's CommandDispatcher: register, parse, execute and suggest, as Brigadier does.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * Runs only the one command the parse reached; Brigadier's execute also follows redirects and
     * forks to run further contexts and reports each result to a result consumer.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            String message = parse.getContext().getNodes().isEmpty()
                    ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command";
            throw new SimpleCommandExceptionType(new LiteralMessage(message)).createWithContext(reader);
        }
        CommandContext<S> context = parse.getContext().build(reader.getString());
        if (context.getCommand() == null) {
            throw new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command, see below for error"))
                    .createWithContext(reader);
        }
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(source));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader originalReader, CommandContextBuilder<S> contextSoFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        int cursor = originalReader.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(originalReader)) {
            if (!child.canUse(contextSoFar.getSource())) {
                continue;
            }
            CommandContextBuilder<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(originalReader);
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw new SimpleCommandExceptionType(new LiteralMessage(
                            "Expected whitespace to end one argument, but found trailing data")).createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                reader.setCursor(cursor);
                continue;
            }
            // No redirect is followed here: parsing always goes on into the child's own children,
            // while Brigadier continues at a node's redirect target and then needs only one more
            // character.
            context.withCommand(child.getCommand());
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, context));
            } else {
                potentials.add(new ParseResults<>(context, reader, Collections.emptyMap()));
            }
        }
        if (potentials.isEmpty()) {
            return new ParseResults<>(contextSoFar, originalReader, errors);
        }
        potentials.sort((a, b) -> {
            if (a.getReader().canRead() != b.getReader().canRead()) {
                return a.getReader().canRead() ? 1 : -1;
            }
            if (a.getExceptions().isEmpty() != b.getExceptions().isEmpty()) {
                return a.getExceptions().isEmpty() ? -1 : 1;
            }
            return 0;
        });
        return potentials.get(0);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        int cursor = input.length();
        CommandContextBuilder<S> context = parse.getContext();
        CommandNode<S> parent = root;
        int start = 0;
        List<CommandNode<S>> nodes = context.getNodes();
        for (int i = 0; i < nodes.size(); i++) {
            if (context.getStart(i) <= cursor && cursor <= context.getEnd(i)) {
                parent = i == 0 ? root : nodes.get(i - 1);
                start = context.getStart(i);
                break;
            }
            parent = nodes.get(i);
            start = context.getEnd(i) + 1;
        }
        List<Suggestion> all = new ArrayList<>();
        CommandContext<S> built = context.build(input);
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) {
                continue; // the game sends each player only the command nodes it may use
            }
            try {
                all.addAll(child.listSuggestions(built, new SuggestionsBuilder(input, Math.min(start, cursor))).join().getList());
            } catch (CommandSyntaxException ignored) {
                // Brigadier drops a node whose suggestions fail.
            }
        }
        return CompletableFuture.completedFuture(Suggestions.create(all));
    }
}
