// Stand-in for the host (Minecraft 1.20.1 / Forge 47): brigadier's literal node.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    /**
     * Records the node without brigadier's string range, and fails through create instead of
     * brigadier's literalIncorrect exception type.
     */
    @Override public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.getRemaining().startsWith(literal)) {
            reader.setCursor(start + literal.length());
            if (!reader.canRead() || reader.peek() == ' ') {
                context.withNode(this);
                return;
            }
            reader.setCursor(start);
        }
        throw CommandSyntaxException.create("Expected literal " + literal, reader);
    }
}
