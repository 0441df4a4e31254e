// Stand-in for the host (Minecraft 1.20.1 / Forge 47): GuiGraphics; records text, rectangles, blits, items and tooltips instead of drawing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                       int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }

    public record Item(ItemStack stack, int x, int y) {
    }

    public record Tooltip(List<Component> lines, int x, int y) {
    }

    private final PoseStack pose = new PoseStack();
    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public final List<Item> items = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();

    public PoseStack m_280168_() {
        return pose;
    }

    /** Stand-in: every text drawn, one per line, in order. */
    public String allText() {
        StringBuilder all = new StringBuilder();
        for (Text t : texts) all.append(t.text()).append('\n');
        return all.toString();
    }

    /** Where the pose puts a point: recorded positions are screen positions. */
    private int[] at(float x, float y) {
        Vector3f p = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        return new int[]{Math.round(p.x()), Math.round(p.y())};
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        int[] a = at(x1, y1), b = at(x2, y2);
        fills.add(new Fill(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]), color));
    }

    public int m_280056_(Font font, @Nullable String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        int[] a = at(x, y);
        texts.add(new Text(text, a[0], a[1], color));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        m_280056_(font, s, x - font.m_92895_(s) / 2, y, color, true);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        m_280411_(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        int[] a = at(x, y);
        blits.add(new Blit(texture, a[0], a[1], width, height, u, v, uWidth, vHeight, textureWidth, textureHeight));
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        int[] a = at(x, y);
        items.add(new Item(stack, a[0], a[1]));
    }

    public void m_280302_(Font font, ItemStack stack, int x, int y, @Nullable String count) {
        // Only an explicit count string is drawn; the game's method also shows the stack's own
        // count when it is not 1, and draws the durability bar and cooldown overlay.
        if (count != null)
            m_280056_(font, count, x + 19 - 2 - font.m_92895_(count), y + 6 + 3, 0xFFFFFF, true);
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        int[] a = at(x, y);
        tooltips.add(new Tooltip(List.copyOf(lines), a[0], a[1]));
    }
}
