// Stand-in for the host (Minecraft 1.20.1 / Forge 47): brigadier's syntax error (message, input and cursor).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;
import javax.annotation.Nullable;

public class CommandSyntaxException extends Exception {
    private final Message message;
    @Nullable private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message, @Nullable String input, int cursor) {
        // No stack trace is ever filled in here, while brigadier fills one unless its global
        // stack-trace switch is turned off.
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** Stand-in: an error at the reader's cursor (brigadier builds these through its exception types). */
    public static CommandSyntaxException create(String text, @Nullable StringReader reader) {
        return new CommandSyntaxException(() -> text, reader == null ? null : reader.getString(), reader == null ? -1 : reader.getCursor());
    }

    @Override public String getMessage() {
        String context = getContext();
        return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context;
    }

    public Message getRawMessage() { return message; }

    @Nullable public String getContext() {
        if (input == null || cursor < 0) return null;
        int c = Math.min(input.length(), cursor);
        return (c > 10 ? "..." : "") + input.substring(Math.max(0, c - 10), c) + "<--[HERE]";
    }
}
