/*
 * Draws a 7 by 9 mouse outline with a line under the buttons, then fills the left, right or middle
 * column of the button area according to the kind.
 */
package dev.stow.client.ui;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Small 7x9 mouse glyphs drawn from fills, tinted by the caller. */
public final class UIIcons {
    public enum Kind { MOUSE_LEFT, MOUSE_RIGHT, MOUSE_WHEEL }

    private UIIcons() {
    }

    public static void symbol(GuiGraphicsExtractor g, Kind kind, int x, int y, int color) {
        g.outline(x, y, 7, 9, color);
        // Row 4 splits the buttons, in rows 1 to 3, from the body.
        g.fill(x + 1, y + 4, x + 6, y + 5, color);
        switch (kind) {
            case MOUSE_LEFT -> g.fill(x + 1, y + 1, x + 3, y + 4, color);
            case MOUSE_RIGHT -> g.fill(x + 4, y + 1, x + 6, y + 4, color);
            case MOUSE_WHEEL -> g.fill(x + 3, y + 1, x + 4, y + 4, color);
        }
    }
}
