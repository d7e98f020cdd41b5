/*
 * An EditBox that keeps its own references to the font and hint. This lets it draw the hint,
 * clipped to the box width, while the box is focused and empty. The vanilla rendering always runs
 * first.
 */
package dev.stow.client.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * EditBox that also draws its hint while it is focused and empty. The hint is
 * captured through setHint rather than read off a private field.
 */
public final class StowEditBox extends EditBox {

    private final Font stowFont;
    private Component stowHint;

    public StowEditBox(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
        this.stowFont = font;
    }

    @Override
    public void setHint(Component hint) {
        super.setHint(hint);
        this.stowHint = hint;
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) {
        super.extractWidgetRenderState(g, mx, my, partial);
        // Unfocused or non-empty boxes get only the vanilla rendering.
        if (stowHint == null || !isFocused() || !getValue().isEmpty()) {
            return;
        }
        int pad = isBordered() ? 4 : 0;
        // Example: a bordered width of 100 leaves 100 - 8 - 2 = 90 pixels for the hint. The max
        // keeps this from going negative.
        int avail = Math.max(0, getWidth() - 2 * pad - 2);
        String clipped = stowFont.plainSubstrByWidth(stowHint.getString(), avail);
        // Bordered boxes center an 8px line vertically. Unbordered text sits at the top edge.
        int textY = getY() + (isBordered() ? (getHeight() - 8) / 2 : 0);
        g.text(stowFont, clipped, getX() + pad + 2, textY, 0xFF777777);
    }
}
