// Stand-in for Minecraft's ConfirmLinkScreen: asks before a link opens, and returns to its parent.
package net.minecraft.client.gui.screens;

import java.net.URI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends Screen {
    private final Screen parent;
    private final URI uri;

    private ConfirmLinkScreen(Screen parent, URI uri) {
        super(Component.literal("Open this link?"));
        this.parent = parent;
        this.uri = uri;
    }

    /**
     * This screen only shows the link and never opens it, unlike the game's screen, whose confirm
     * button opens the link.
     */
    public static void confirmLinkNow(Screen parent, URI uri) {
        Minecraft.getInstance().gui.setScreen(new ConfirmLinkScreen(parent, uri));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, title, (width - font.width(title)) / 2, 70, 0xFFFFFFFF);
        graphics.text(font, uri.toString(), (width - font.width(uri.toString())) / 2, 90, 0xFFFFFF55);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() { minecraft.gui.setScreen(parent); }
}
