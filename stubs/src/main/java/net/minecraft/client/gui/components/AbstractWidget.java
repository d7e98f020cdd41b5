// Stand-in for Minecraft's AbstractWidget: a positioned, clickable GUI element with a hover tooltip.
package net.minecraft.client.gui.components;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    public boolean visible = true;
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    private final Component message;
    private boolean focused;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }

    public boolean isMouseOver(double mx, double my) {
        return visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mx, int my, float partial) {
        if (visible) {
            extractWidgetRenderState(graphics, mx, my, partial);
            if (tooltip != null && isMouseOver(mx, my)) {
                Font font = Minecraft.getInstance().font;
                graphics.setTooltipForNextFrame(font, font.split(tooltip.message(), 170).stream()
                        .<Component>map(line -> Component.literal(line.text())).toList(), Optional.empty(), mx, my);
            }
        }
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mx, int my, float partial);

    /** A left click (button 1) on an active widget. */
    public boolean mouseClicked(double mx, double my, int button) {
        if (active && button == 1 && isMouseOver(mx, my)) {
            // No click sound plays here, unlike the game's widget, which plays its press sound on
            // a click.
            onClick(mx, my);
            return true;
        }
        return false;
    }

    public void onClick(double mx, double my) {}
    public boolean keyPressed(KeyEvent event) { return false; }
}
