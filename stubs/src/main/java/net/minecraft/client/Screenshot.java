// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Screenshot; nothing is rendered, so it records the file asked for.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class Screenshot {
    /** Stand-in: the screenshots asked for, as files under the game directory. */
    public static final List<File> TAKEN = new ArrayList<>();

    public static void m_92295_(File gameDirectory, String name, RenderTarget target, Consumer<Component> done) {
        File file = new File(new File(gameDirectory, "screenshots"), name);
        TAKEN.add(file);
        done.accept(Component.m_237113_(file.getName()));
    }
}
