// Stand-in for Mouse Tweaks' Main.onMouseDrag, the drag handler that Stow's mixin makes yield.
package yalter.mousetweaks;

import net.minecraft.client.gui.screens.Screen;

public final class Main {
    /** The screen of the last drag this stand-in handled. */
    public static Screen lastDragged;

    /**
     * Records the screen and returns true without doing any slot dragging, which Mouse Tweaks'
     * handler does.
     */
    public static boolean onMouseDrag(Screen screen, double x, double y, MouseButton button) {
        lastDragged = screen;
        return true;
    }

    private Main() {}
}
