// Stand-in for Minecraft's GuiGraphicsExtractor: records each GUI draw call of a frame as a readable line.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    public final List<String> draws = new ArrayList<>();
    private final int width;
    private final int height;
    private Runnable tooltip;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        draws.add(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void outline(int x, int y, int w, int h, int color) {
        draws.add(String.format("outline %d,%d %dx%d #%08X", x, y, w, h, color));
    }

    public void text(Font font, String text, int x, int y, int color) {
        draws.add(String.format("text %d,%d #%08X %s", x, y, color, text));
    }

    public void text(Font font, Component text, int x, int y, int color) { text(font, text.getString(), x, y, color); }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color) { text(font, text.text(), x, y, color); }

    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.split(text, width)) {
            text(font, line, x, y, color);
            y += font.lineHeight;
        }
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            draws.add(String.format("item %d,%d %s", x, y, stack.getItem()));
        }
    }

    /** The stack count at the slot's lower right, when it is not one. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn, whereas Minecraft also draws the durability bar and cooldown
        // overlay here.
        if (stack.getCount() != 1 && !stack.isEmpty()) {
            String count = String.valueOf(stack.getCount());
            text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF);
        }
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
        draws.add(String.format("blit %d,%d %dx%d %s #%08X", x, y, w, h, texture, color));
    }

    public void enableScissor(int x1, int y1, int x2, int y2) { draws.add(String.format("scissor %d,%d %d,%d", x1, y1, x2, y2)); }
    public void disableScissor() { draws.add("scissor off"); }

    /** A tooltip is drawn after everything else: its lines, then the image from its data. */
    public void setTooltipForNextFrame(Font font, List<Component> lines, Optional<TooltipComponent> data, int x, int y) {
        tooltip = () -> {
            ClientTooltipComponent image = data.map(ClientTooltipComponent::create).orElse(null);
            int w = lines.stream().mapToInt(font::width).max().orElse(0);
            int h = lines.size() * 10;
            if (image != null) {
                w = Math.max(w, image.getWidth(font));
                h += image.getHeight(font);
            }
            // The tooltip always sits at this fixed offset, whereas Minecraft's default positioner
            // moves a tooltip that would leave the screen back inside it.
            int left = x + 12;
            int top = y - 12;
            fill(left - 3, top - 3, left + w + 3, top + h + 3, 0xF0100010);
            for (Component line : lines) {
                text(font, line, left, top, 0xFFFFFFFF);
                top += 10;
            }
            if (image != null) {
                image.extractImage(font, left, top, w, image.getHeight(font), this);
            }
        };
    }

    public void renderDeferredElements() {
        if (tooltip != null) {
            tooltip.run();
            tooltip = null;
        }
    }

    @Override
    public String toString() { return String.join("\n", draws); }
}
