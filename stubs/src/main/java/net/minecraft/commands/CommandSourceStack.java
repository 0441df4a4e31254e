// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the source of a command: level, position, entity, permission; records the feedback sent.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final int permission;

    /** Stand-in: every feedback line sent, in order (successes and failures). */
    public final List<Component> messages = new ArrayList<>();
    /** Stand-in: the failure lines only. */
    public final List<Component> failures = new ArrayList<>();

    /** Stand-in constructor. */
    public CommandSourceStack(ServerLevel level, Vec3 position, @Nullable Entity entity, int permission) {
        this.level = level;
        this.position = position;
        this.permission = permission;
    }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }
    /** getPosition */
    public Vec3 m_81371_() { return position; }
    /** hasPermission */
    public boolean m_6761_(int level) { return permission >= level; }
    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { messages.add(message.get()); }
    /** sendFailure */
    public void m_81352_(Component message) {
        messages.add(message);
        failures.add(message);
    }
}
