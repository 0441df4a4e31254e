// Stand-in for the host (Minecraft 1.20.1 / Forge 47): brigadier's dispatcher: parses a command line against the tree, then runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() { this(new RootCommandNode<>()); }
    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw CommandSyntaxException.create(parse.getContext().getNodes().isEmpty()
                    ? "Unknown command" : "Incorrect argument for command", reader);
        }
        // Runs the one command of the parsed context directly; brigadier's dispatcher would also
        // follow redirects and forks and notify its result consumer, none of which this stub has.
        Command<S> command = parse.getContext().getCommand();
        if (command == null) throw CommandSyntaxException.create("Unknown command", reader);
        return command.run(parse.getContext().build());
    }

    public ParseResults<S> parse(String command, S source) { return parse(new StringReader(command), source); }

    public ParseResults<S> parse(StringReader command, S source) {
        return parseNodes(root, command, new CommandContextBuilder<>(source));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> contextSoFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(contextSoFar.getSource())) continue;
            CommandContextBuilder<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw CommandSyntaxException.create("Expected whitespace to end one argument, but found trailing data", reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            // Brigadier needs only one more character when the node redirects; this stub has no
            // redirects, so it always needs a separator and something after it.
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, context));
            } else {
                potentials.add(new ParseResults<>(context, reader, Map.of()));
            }
        }
        if (!potentials.isEmpty()) {
            potentials.sort(Comparator.<ParseResults<S>, Boolean>comparing(p -> p.getReader().canRead())
                    .thenComparing(p -> !p.getExceptions().isEmpty()));
            return potentials.get(0);
        }
        return new ParseResults<>(contextSoFar, original, errors);
    }
}
