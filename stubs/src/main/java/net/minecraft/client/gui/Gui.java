// Stand-in for Minecraft's Gui: the open screen, the overlay and the HUD.
package net.minecraft.client.gui;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

public class Gui {
    public final Hud hud = new Hud();
    private final Minecraft minecraft;
    private Screen screen;
    private Overlay overlay;
    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }
    public Screen screen() { return screen; }
    public Overlay overlay() { return overlay; }
    public void setOverlay(Overlay overlay) { this.overlay = overlay; }

    /** Outside a world, closing every screen leaves the title screen. */
    public void setScreen(Screen next) {
        // Only this case replaces a null screen in this stub, whereas Minecraft's setScreen also
        // opens the death screen when null is set and the player is dead.
        if (next == null && minecraft.level == null) {
            next = new TitleScreen();
        }
        if (screen != null) {
            screen.removed();
        }
        screen = next;
        if (next != null) {
            KeyMapping.releaseAll();
            next.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
        }
    }
}
