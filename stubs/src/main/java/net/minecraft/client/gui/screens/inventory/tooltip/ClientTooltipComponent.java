// Stand-in for Minecraft's ClientTooltipComponent: a drawn part of a tooltip, made from tooltip data by the Fabric callback.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.fabricmc.fabric.api.client.rendering.v1.ClientTooltipComponentCallback;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public interface ClientTooltipComponent {
    static ClientTooltipComponent create(TooltipComponent data) {
        for (ClientTooltipComponentCallback callback : ClientTooltipComponentCallback.EVENT.handlers()) {
            ClientTooltipComponent component = callback.getComponent(data);
            if (component != null) {
                return component;
            }
        }
        // Only Fabric callbacks are asked here, and the game's own tooltip data kinds have no
        // built-in case.
        throw new IllegalArgumentException("Unknown TooltipComponent");
    }

    int getWidth(Font font);
    int getHeight(Font font);
    default void extractImage(Font font, int x, int y, int width, int height, GuiGraphicsExtractor graphics) {}
}
