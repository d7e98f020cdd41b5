/*
 * A button drawn as a flat fill with an outline and centred text, its colours chosen from the
 * active, primary and hover states.
 */
package dev.stow.client.memory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A flat button of Stow's screens; the primary one is drawn in the accent colour. */
public class PlannerButton extends Button {
    private final boolean primary;

    public PlannerButton(Component message, OnPress onPress, int x, int y, int width, int height, boolean primary) {
        super(x, y, width, height, message, onPress);
        this.primary = primary;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) {
        Font font = Minecraft.getInstance().font;
        boolean hovered = active && isMouseOver(mx, my);
        // Inactive wins over primary, and primary wins over hover, so a primary button shows no
        // hover change.
        g.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(),
                !active ? 0xFF2A2A2A : primary ? 0xFF8A6A2E : hovered ? 0xFF4A5258 : 0xFF363C40);
        // Only an active primary button gets the accent outline.
        g.outline(getX(), getY(), getWidth(), getHeight(), active && primary ? 0xFFFFD486 : 0xFF666666);
        // (height - 8) / 2 centres a line of text 8 px high; the grey label marks an inactive
        // button.
        g.text(font, getMessage(), getX() + (getWidth() - font.width(getMessage())) / 2, getY() + (getHeight() - 8) / 2,
                active ? 0xFFFFFFFF : 0xFF808080);
    }
}
