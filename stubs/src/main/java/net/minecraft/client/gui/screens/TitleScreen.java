// Stand-in for Minecraft's TitleScreen: the screen outside a world.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    /**
     * No buttons are added here, unlike the game's title screen.
     */
    public TitleScreen() { super(Component.literal("Title Screen")); }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xFF1E1E1E);
        graphics.text(font, "MINECRAFT", (width - font.width("MINECRAFT")) / 2, 30, 0xFFFFFFFF);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
