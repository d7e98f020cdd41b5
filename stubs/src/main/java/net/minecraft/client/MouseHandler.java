// Stand-in for Minecraft's MouseHandler: buttons (SDL numbers, 1 left, 3 right), scroll, moves and drags.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

import yalter.mousetweaks.Main;
import yalter.mousetweaks.MouseButton;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private int held = -1;
    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }
    public double xpos() { return xpos; }
    public double ypos() { return ypos; }

    /** action: 0 release, 1 press. */
    public void onButton(int button, int action) {
        held = action == 1 ? button : -1;
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            if (action == 1) {
                screen.mouseClicked(xpos, ypos, button);
            } else {
                screen.mouseReleased(xpos, ypos, button);
            }
        }
    }

    public void onScroll(double horizontal, double vertical) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.mouseScrolled(xpos, ypos, horizontal, vertical);
        } else if (minecraft.player != null && vertical != 0) {
            var inventory = minecraft.player.getInventory();
            // Moves one slot by the sign of the scroll alone and ignores the discrete-scroll and
            // wheel-sensitivity options, both of which Minecraft applies.
            inventory.setSelectedSlot(Math.floorMod(inventory.getSelectedSlot() - (int) Math.signum(vertical), 9));
        }
    }

    /** A move with a button held over a screen is a drag, which Mouse Tweaks sees first. */
    public void onMove(double x, double y) {
        double dx = x - xpos;
        double dy = y - ypos;
        xpos = x;
        ypos = y;
        Screen screen = minecraft.gui.screen();
        if (screen == null) {
            turnPlayer(dx, dy);
        } else if (held >= 0) { Main.onMouseDrag(screen, x, y, held == 3 ? MouseButton.RIGHT : MouseButton.LEFT); }
    }

    private void turnPlayer(double dx, double dy) {
        if (minecraft.player != null) {
            minecraft.player.turn(dx, dy);
        }
    }
}
