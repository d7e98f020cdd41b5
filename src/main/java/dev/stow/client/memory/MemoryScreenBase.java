/*
 * Base for Stow's screens. A subclass calls layoutDialog before drawing, since the backdrop, the
 * content bounds and the scrollbar all read the dialog fields it sets. Wheel input goes through
 * ListMotion, and closing returns to parent. stow$ownsDrag reports whether a drag is in progress
 * on this screen.
 */
package dev.stow.client.memory;

import dev.stow.client.inventory.StowDragHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Base of Stow's own screens: a centred dialog over a dimmed backdrop, list helpers, and a
 * return to the parent screen on close.
 */
public abstract class MemoryScreenBase extends Screen implements StowDragHandler {
    protected final Screen parent;
    protected final ChestMemoryStore store;
    protected final ListMotion listMotion = new ListMotion();
    private int dialogLeft;
    private int dialogWidth;
    private int dialogHeight;

    protected MemoryScreenBase(Component title, Screen parent, ChestMemoryStore store) {
        super(title);
        this.parent = parent;
        this.store = store;
    }

    /** Wheel input under the client's scroll options, like the game's own lists. */
    public static final class ListMotion {
        public double wheelSteps(double amount) {
            Options options = Minecraft.getInstance().options;
            // Discrete scrolling keeps only the sign, so one notch is one step. For example,
            // amount 3.0 with sensitivity 0.5 gives 0.5.
            return (options.discreteMouseScroll().get() ? Math.signum(amount) : amount)
                    * options.mouseWheelSensitivity().get();
        }
    }

    /** Centres a dialog at most 400 px wide with 8 px margins, as tall as the given height. */
    protected void layoutDialog(int height) {
        // A screen width of 300 gives a 284 px dialog at left 8; a width of 800 gives 400 px at
        // left 200.
        dialogWidth = Math.min(400, width - 16);
        dialogLeft = (width - dialogWidth) / 2;
        dialogHeight = height;
    }

    protected int contentLeft() {
        return dialogLeft;
    }

    protected int contentWidth() {
        return dialogWidth;
    }

    protected void extractMenuBackdrop(GuiGraphicsExtractor g, float partialTick) {
        g.fill(0, 0, width, height, 0xC0101010);
        // The panel runs from the top of the screen down to dialogHeight, and the title sits 16 px
        // down, centred on the panel.
        g.fill(dialogLeft, 0, dialogLeft + dialogWidth, dialogHeight, 0xE0202428);
        g.text(font, title, dialogLeft + (dialogWidth - font.width(title)) / 2, 16, 0xFFFFFFFF);
    }

    /** A darker row with an accent bar on its left edge. */
    protected void rowBackdrop(GuiGraphicsExtractor g, int x, int y, int w, int h, int accent) {
        g.fill(x, y, x + w, y + h, 0x40000000);
        g.fill(x, y, x + 2, y + h, accent);
    }

    /** A scrollbar at the dialog's right edge whose thumb shows the visible part of the list. */
    protected void listScrollbar(GuiGraphicsExtractor g, int offset, int view, int content, int top, int bottom) {
        int x = dialogLeft + dialogWidth - 6;
        // The thumb is view squared over content, with a minimum of 16 px. The long cast keeps the
        // product from overflowing, and max(1, ...) keeps an empty list from dividing by zero.
        int thumb = Math.max(16, (int) ((long) view * view / Math.max(1, content)));
        // With view 100, content 400, top 20 and bottom 120, the thumb is 25, and offset 150 puts
        // it at 20 + 150 * 75 / 300 = 57.
        int y = top + (int) ((long) offset * (bottom - top - thumb) / Math.max(1, content - view));
        g.fill(x, top, x + 4, bottom, 0xFF000000);
        g.fill(x, y, x + 4, y + thumb, 0xFF808080);
    }

    @Override
    public boolean stow$ownsDrag() {
        return isDragging();
    }

    @Override
    public void onClose() {
        // parent is whatever screen was passed in when this one was made, possibly null.
        minecraft.gui.setScreen(parent);
    }
}
