// Stand-in for the host (Minecraft 1.20.1 / Forge 47): brigadier's message.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
