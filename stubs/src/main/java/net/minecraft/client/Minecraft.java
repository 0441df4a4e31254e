// Stand-in for the host (Minecraft 1.20.1 / Forge 47): the client, holding its level, player, screen, options and renderers.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.File;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    /** Stand-in: the scaled GUI size of an 854x480 window. */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;

    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final File f_91069_ = new File(".");
    public final GameRenderer f_91063_ = new GameRenderer();
    public final ParticleEngine f_91061_ = new ParticleEngine();
    @Nullable
    public ClientLevel f_91073_;
    @Nullable
    public LocalPlayer f_91074_;
    @Nullable
    public MultiPlayerGameMode f_91072_;
    @Nullable
    public Screen f_91080_;
    @Nullable
    public HitResult f_91077_;
    /** Stand-in: the item tints registered by the mods. */
    public final ItemColors itemColors = new ItemColors();
    /** Stand-in: false once stop() was asked. */
    public boolean running = true;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ModelManager modelManager = new ModelManager();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final SoundManager soundManager = new SoundManager();
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);
    private final ResourceManager resourceManager = ResourceManager.classpath("assets");

    public static synchronized Minecraft m_91087_() {
        // Builds the client on first call, while the game's getInstance only returns the instance
        // its constructor stored.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public void m_91152_(@Nullable Screen screen) {
        // The previous screen gets no removed() call and null stays null here, while the game's
        // setScreen calls removed() on the old screen and shows the title screen when null is set
        // with no level.
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void m_91395_() {
        running = false;
    }

    public WorldOpenFlows m_231466_() {
        return new WorldOpenFlows();
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public ModelManager m_91304_() {
        return modelManager;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        return modelManager.m_119428_(atlas)::m_118316_;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public ResourceManager m_91098_() {
        return resourceManager;
    }
}
