// Stand-in for the host (Minecraft 1.20.1 / Forge 47): Button (with its builder); drawing records a rectangle and its label.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Button implements GuiEventListener, Renderable {
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    private final int x, y, width, height;
    private final Component message;
    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public Component m_6035_() {
        return message;
    }

    public void m_5691_() {
        onPress.m_93750_(this);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || button != 0) return false;
        if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        m_5691_();
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        graphics.m_280509_(x, y, x + width, y + height, f_93623_ ? 0xFF6F6F6F : 0xFF2F2F2F);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, message, x + width / 2, y + (height - 8) / 2,
                f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    @FunctionalInterface
    public interface OnPress {
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button m_253136_() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
