// Stand-in for the host (Minecraft 1.20.1 / Forge 47): brigadier's command tree node.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();
    public abstract void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException;

    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    /**
     * Adding a RootCommandNode as a child is accepted here, whereas brigadier throws
     * UnsupportedOperationException.
     */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.getName());
        if (existing == null) {
            children.put(node.getName(), node);
            return;
        }
        if (node.getCommand() != null) existing.command = node.getCommand();
        for (CommandNode<S> child : node.getChildren()) existing.addChild(child);
    }

    /** The children worth trying at the reader: the literal named by the next word, else the arguments. */
    public Collection<CommandNode<S>> getRelevantNodes(StringReader input) {
        int cursor = input.getCursor();
        int end = input.getString().indexOf(' ', cursor);
        String word = input.getString().substring(cursor, end < 0 ? input.getString().length() : end);
        CommandNode<S> literal = children.get(word);
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : children.values()) if (child instanceof ArgumentCommandNode) arguments.add(child);
        return arguments;
    }
}
