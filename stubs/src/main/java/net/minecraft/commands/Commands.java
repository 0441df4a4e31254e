// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the server's command dispatcher and builder helpers.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class Commands {
    /**
     * Empty here; the game fills it with the vanilla commands.
     */
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher */
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** performPrefixedCommand: runs a typed line (leading '/' dropped); errors go to the source as failures. */
    public int m_230957_(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage().getString()));
            if (e.getContext() != null) source.m_81352_(Component.m_237113_(e.getContext()).m_130940_(ChatFormatting.GRAY));
            return 0;
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
            return 0;
        }
    }
}
