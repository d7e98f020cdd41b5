// Stand-in for Minecraft's Hud: the overlay message and chat, with mod elements attached before them.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Hud {
    private boolean hidden;
    private Component overlayMessage;
    public boolean isHidden() { return hidden; }
    public void toggle() { hidden = !hidden; }
    /**
     * The message stays until it is replaced or set to null, while the game's overlay message
     * times out and fades.
     */
    public void setOverlayMessage(Component message) { overlayMessage = message; }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        attached(VanillaHudElements.OVERLAY_MESSAGE, graphics, delta);
        if (!hidden && overlayMessage != null) {
            Font font = Minecraft.getInstance().font;
            graphics.text(font, overlayMessage, (graphics.guiWidth() - font.width(overlayMessage)) / 2, graphics.guiHeight() - 68, 0xFFFFFFFF);
        }
        attached(VanillaHudElements.CHAT, graphics, delta);
    }

    private static void attached(Identifier vanilla, GuiGraphicsExtractor graphics, DeltaTracker delta) {
        for (HudElement element : HudElementRegistry.before(vanilla)) {
            element.extractRenderState(graphics, delta);
        }
    }
}
