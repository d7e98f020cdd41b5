/*
 * Checks the shulker box tooltip grid. Each test fills hotbar slot 0, opens the inventory screen,
 * hovers the slot and inspects the frame, counting grid cells by their fill colour. Tests change
 * the shared Stow.config, so an AfterEach turns previews back on and later tests start from the
 * default.
 */
package dev.stow.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.stow.Stow;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TooltipDisplay;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Host;

class ShulkerPreviewTest {
    @AfterEach
    void previewsOn() {
        Stow.config.shulkerPreviews = true;
    }

    /** Hovers hotbar slot 0 in the inventory screen and returns the frame. */
    private static List<String> hover(ItemStack stack) {
        Host.join(false);
        Minecraft mc = Minecraft.getInstance();
        mc.player.getInventory().setItem(0, stack);
        mc.gui.setScreen(new InventoryScreen(mc.player));
        // This point lies over hotbar slot 0 in the inventory screen's layout.
        mc.mouseHandler.onMove(140, 185);
        return Host.frame();
    }

    private static ItemStack box(ItemStack... items) {
        ItemStack box = new ItemStack(Items.SHULKER_BOX);
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(items)));
        return box;
    }

    private static long cells(List<String> frame) {
        return frame.stream().filter(d -> d.endsWith("#FF211D28")).count();
    }

    @Test
    void hoveredShulkerBoxShowsItsContentsAsAGrid() {
        List<String> frame = hover(box(new ItemStack(Items.EMERALD, 3), new ItemStack(Items.BREAD, 5), new ItemStack(Items.TORCH)));
        // Three stacks still give all 27 cells, one per box slot.
        assertEquals(27, cells(frame));
        String grid = String.join("\n", frame.subList(frame.indexOf("text 152,173 #FFFFFFFF Shulker Box"), frame.size()));
        // Items sit 18 units apart, and each count is drawn 11 right and 9 down from its item. The
        // single torch gets no count text, so a fill follows it directly.
        assertTrue(grid.contains("item 155,186 minecraft:emerald\ntext 166,195 #FFFFFFFF 3"), grid);
        assertTrue(grid.contains("item 173,186 minecraft:bread\ntext 184,195 #FFFFFFFF 5"), grid);
        assertTrue(grid.contains("item 191,186 minecraft:torch\nfill 208,185"), grid);
        assertTrue(frame.stream().noneMatch(d -> d.contains("Emerald x3")), "vanilla contents lines are left out");
    }

    @Test
    void noGridWhenDisabledHiddenOrNotAShulkerBox() {
        Stow.config.shulkerPreviews = false;
        List<String> frame = hover(box(new ItemStack(Items.EMERALD, 3)));
        assertEquals(0, cells(frame));
        // With previews off, the vanilla contents lines return.
        assertTrue(frame.contains("text 152,183 #FFFFFFFF Emerald x3"), "vanilla lines come back");
        Stow.config.shulkerPreviews = true;
        ItemStack hidden = box(new ItemStack(Items.EMERALD, 3));
        // Hiding CONTAINER through TooltipDisplay suppresses the grid. A chest with contents never
        // gets one either.
        hidden.set(DataComponents.TOOLTIP_DISPLAY, new TooltipDisplay(false, Set.of(DataComponents.CONTAINER)));
        assertEquals(0, cells(hover(hidden)));
        ItemStack chest = new ItemStack(Items.CHEST);
        chest.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.EMERALD))));
        assertEquals(0, cells(hover(chest)));
    }

    @Test
    void moreThan27StacksShowTheFirst27() {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            items.add(new ItemStack(i <= 27 ? Items.EMERALD : Items.BREAD, i));
        }
        List<String> frame = hover(box(items.toArray(ItemStack[]::new)));
        // Stacks 28 to 30 are bread, so finding no bread draw proves the cutoff at 27.
        assertEquals(27, frame.stream().filter(d -> d.endsWith("minecraft:emerald")).count());
        assertTrue(frame.stream().noneMatch(d -> d.endsWith("minecraft:bread")));
    }
}
