package dev.stow.client.ui;

import dev.stow.Stow;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.client.rendering.v1.ClientTooltipComponentCallback;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.ShulkerBoxBlock;

/**
 * Inline grid preview of a shulker box's contents, rendered by the tooltip
 * itself: the contents arrive as vanilla's own {@link TooltipComponent} data
 * (attached by MixinItemStack). The Stow config toggle turns it off.
 */
public final class ShulkerPreview implements ClientTooltipComponent {

    // 9x3 grid of 18px cells plus a 2px margin on each side
    private static final int WIDTH = 9 * 18 + 4;
    /**
     * HEIGHT is 3 * 18 + 4 = 58 and WIDTH is 9 * 18 + 4 = 166. The 4 extra rows give the 2px top
     * offset in extractImage and a 2px gap below.
     */
    private static final int HEIGHT = 3 * 18 + 4;

    private final List<ItemStack> items;

    /** Data attached to tooltips for shulker boxes (see MixinItemStack). */
    public record Contents(List<ItemStack> items) implements TooltipComponent {
    }

    public ShulkerPreview(Contents contents) {
        this.items = contents.items();
    }

    public static void register() {
        // Returning null tells Fabric this factory does not handle that data, so other tooltip
        // data goes to other factories.
        ClientTooltipComponentCallback.EVENT.register(data ->
                data instanceof Contents contents ? new ShulkerPreview(contents) : null);
    }

    /** The contents as tooltip data, or empty when the item is not a viewable shulker box. */
    public static Optional<TooltipComponent> contents(ItemStack stack) {
        // The config is read on every call, so toggling it affects the next tooltip with no
        // re-registration.
        if (!Stow.config.shulkerPreviews
                || !(stack.getItem() instanceof BlockItem block)
                || !(block.getBlock() instanceof ShulkerBoxBlock)) {
            return Optional.empty();
        }
        // Follows the stack's tooltip display component: a hidden tooltip or a hidden container
        // line gets no preview.
        TooltipDisplay display = stack.getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
        if (display.hideTooltip() || !display.shows(DataComponents.CONTAINER)) {
            return Optional.empty();
        }
        // a fixed 27-slot grid: the stored stacks, padded with empty slots
        ArrayList<ItemStack> items = new ArrayList<>(stack
                .getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY)
                .itemCopies().limit(27).toList());
        // limit(27) drops any extra stacks and this padding fills short lists, so extractImage's
        // items.get(i) for 0 to 26 is always in range.
        while (items.size() < 27) {
            items.add(ItemStack.EMPTY);
        }
        // An immutable copy, so later changes to the list cannot alter a tooltip already built.
        return Optional.of(new Contents(List.copyOf(items)));
    }

    @Override
    public int getWidth(Font font) {
        return WIDTH;
    }

    @Override
    public int getHeight(Font font) {
        return HEIGHT;
    }

    @Override
    public void extractImage(Font font, int x, int y, int width, int height, GuiGraphicsExtractor graphics) {
        // Centres the grid when the tooltip is wider than it and sticks to the left edge when
        // narrower. For example, width 200 gives (200 - 166) / 2 = 17.
        final int ox = x + Math.max(0, (width - WIDTH) / 2);
        final int oy = y + 2;
        // The background spans only the three 18px rows (54px), not the full HEIGHT.
        graphics.fill(ox, oy, ox + WIDTH, oy + 3 * 18, 0xFF64566F);
        for (int i = 0; i < 27; i++) {
            int sx = ox + 2 + (i % 9) * 18;
            int sy = oy + (i / 9) * 18;
            graphics.fill(sx, sy, sx + 18, sy + 18, 0xFF211D28);
            graphics.outline(sx, sy, 18, 18, 0xFF51465D);
            ItemStack item = items.get(i);
            if (!item.isEmpty()) {
                // The 16px item sits 1px inside its 18px cell, which leaves the outline visible
                // around it.
                graphics.item(item, sx + 1, sy + 1);
                graphics.itemDecorations(font, item, sx + 1, sy + 1);
            }
        }
    }
}
