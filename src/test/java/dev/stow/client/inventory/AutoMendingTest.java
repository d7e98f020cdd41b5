/*
 * Drives Auto Mending through its key and client ticks, reading the offhand and positions 9 and 10
 * after each step. Each test calls start, which resets the pinned positions, lays out a torch and
 * two damaged Mending pickaxes, and toggles the feature on, so results depend only on that layout.
 */
package dev.stow.client.inventory;

import static org.junit.jupiter.api.Assertions.*;

import dev.stow.Stow;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

import standin.Host;

class AutoMendingTest {
    private Minecraft mc;
    private Inventory inv;

    /** Torch in the offhand, Mending pickaxes damaged 50 at position 9 and 200 at 10; then the key. */
    private void start(Integer... pinned) {
        Host.join(false);
        mc = Minecraft.getInstance();
        inv = mc.player.getInventory();
        Stow.config.pinnedSlots.clear();
        Stow.config.pinnedSlots.addAll(List.of(pinned));
        inv.setItem(40, new ItemStack(Items.TORCH, 5));
        for (int damage : new int[] {50, 200}) {
            ItemStack pick = new ItemStack(Items.DIAMOND_PICKAXE);
            pick.setDamageValue(damage);
            pick.enchant(new Holder<>(Enchantments.MENDING), 1);
            inv.setItem(damage == 50 ? 9 : 10, pick);
        }
        toggle();
    }

    private void toggle() {
        // Uses the same key code as the mending mapping's default; one tick lets the click be
        // consumed.
        Host.key(13);
        Host.tick(1);
    }

    /** Damage in the offhand, at 9 and at 10; -1 for the torch. */
    private List<Integer> damage() {
        // An empty stack reads 0, which the second test relies on.
        return List.of(40, 9, 10).stream().map(i -> inv.getItem(i).is(Items.TORCH) ? -1 : inv.getItem(i).getDamageValue()).toList();
    }

    private void repair() {
        // Makes the offhand pickaxe fully repaired; the tick then lets the next loan happen.
        mc.player.getOffhandItem().setDamageValue(0);
        Host.tick(1);
    }

    /**
     * Matches any drawn text that follows a colour ending in FF, wherever it sits on screen.
     */
    private boolean shows(String text) { return Host.frame().stream().anyMatch(draw -> draw.endsWith("FF " + text)); }

    @Test
    void lendsMostDamagedInTurnAndReturnsOffhand() {
        start();
        assertTrue(shows("Auto Mending on"));
        // The pickaxe with damage 200 went to the offhand, and the torch took its place at 10.
        assertEquals(List.of(200, 50, -1), damage());
        mc.gui.setScreen(new InventoryScreen(mc.player));
        Host.tick(1);
        // With a screen open nothing moves; after closing, one tick puts the torch back in the
        // offhand and the pickaxe back at 10.
        assertFalse(AutoMending.active());
        assertEquals(List.of(200, 50, -1), damage());
        mc.gui.setScreen(null);
        Host.tick(1);
        assertEquals(List.of(-1, 50, 200), damage());
        toggle();
        repair();
        // The repaired pickaxe goes back to 10, the one with damage 50 is lent next, and the torch
        // moves to 9. After the second repair the torch returns and Auto Mending stops with
        // nothing left to repair.
        assertEquals(List.of(50, -1, 0), damage());
        repair();
        assertEquals(List.of(-1, 0, 0), damage());
        assertTrue(shows("Auto Mending: nothing left to repair"));
        assertFalse(AutoMending.active());
    }

    @Test
    void skipsPinnedSlotAndForgetsChangedLoan() {
        start(10);
        // Position 10 is pinned, so the pickaxe at 9 with damage 50 is lent instead.
        assertEquals(List.of(50, -1, 200), damage());
        inv.setItem(9, ItemStack.EMPTY);
        Host.tick(1);
        assertTrue(shows("Auto Mending stopped: inventory changed"));
        // Clearing 9 removed the torch; the loaned pickaxe stays in the offhand and 9 reads empty.
        assertEquals(List.of(50, 0, 200), damage());
        assertFalse(AutoMending.active());
    }
}
