// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the TitleScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.m_237115_("narrator.screen.title"));
    }
}
