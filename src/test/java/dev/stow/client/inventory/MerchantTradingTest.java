/*
 * Drives the merchant repeat-trade feature through a simulated client. Each test joins a world and
 * opens a MerchantMenu with built offers. It places emeralds in player slots, then selects an
 * offer, presses a key and ticks, checking bread, torch and emerald counts afterwards. Counts
 * cover only player inventory slots 0 to 35, so emeralds in the payment slot are read through menu
 * slot 0 instead. The refill tests call MerchantPayments.refill directly and hand it click, so
 * every move goes through the game mode as a real click would.
 */
package dev.stow.client.inventory;

import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.stow.companion.protocol.MerchantPayments;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.Test;

import standin.Host;

class MerchantTradingTest {
    private Minecraft mc;
    private Inventory inv;
    private MerchantMenu menu;
    private MerchantScreen screen;

    private void open(boolean companion, MerchantOffer... offers) {
        Host.join(companion);
        mc = Minecraft.getInstance();
        inv = mc.player.getInventory();
        // Container id 7 must match the id that click sends, or the game mode would not act on
        // this menu.
        mc.player.containerMenu = menu = new MerchantMenu(7, inv, List.of(offers));
        mc.gui.setScreen(screen = new MerchantScreen(menu, inv, Component.literal("Villager")));
    }

    private static MerchantOffer offer(Item result, ItemCost... b) {
        // Each offer costs 3 emeralds plus, optionally, the first extra cost given; any further
        // ones are ignored. It yields one item and allows 99 uses.
        return new MerchantOffer(new ItemCost(EMERALD, 3), Optional.ofNullable(b.length > 0 ? b[0] : null), new ItemStack(result), 99);
    }

    /**
     * Menu slots 0 and 1 are the payments and 2 the result, so slots 3 and above reach the
     * player's inventory.
     */
    private void set(int slot, Item item, int count) { menu.getSlot(slot).set(new ItemStack(item, count)); }
    private void click(int slot) { mc.gameMode.handleContainerInput(7, slot, 0, ContainerInput.PICKUP, mc.player); }

    private void select(int offer) {
        // Assumes the screen's first children are the offer buttons, in offer order.
        var button = screen.children().get(offer);
        Host.click(button.getX() + 1, button.getY() + 1, 1);
    }

    private int count(Item item) {
        int n = 0;
        for (int i = 0; i < 36; i++) {
            n += inv.getItem(i).is(item) ? inv.getItem(i).getCount() : 0;
        }
        return n;
    }

    private String slots() { return menu.getSlot(0).getItem() + ", " + menu.getSlot(1).getItem(); }
    private boolean refill() { return MerchantPayments.refill(menu, 0, mc.player, this::click); }

    @Test
    void clientRepeatsTradeRefillingPaymentUntilItRunsOut() {
        open(false, offer(BREAD));
        set(3, EMERALD, 64);
        set(20, EMERALD, 7);
        select(0);
        Host.key(21);
        Host.tick(3);
        assertEquals(List.of(21, 7), List.of(count(BREAD), count(EMERALD)));
        Host.tick(1);
        // 71 emeralds buy 23 breads at 3 each, leaving 2 in the payment slot, which is too few for
        // another trade.
        assertEquals(List.of(23, 0, 2), List.of(count(BREAD), count(EMERALD), menu.getSlot(0).getItem().getCount()));
        set(3, EMERALD, 9);
        Host.tick(8);
        // Emeralds added after the run has ended start no new trades.
        assertEquals(23, count(BREAD));
    }

    @Test
    void companionTradesSelectedOfferAndAnswerEndsRequest() throws Exception {
        open(true, offer(BREAD), offer(TORCH));
        set(3, EMERALD, 10);
        set(4, EMERALD, 3);
        select(1);
        Host.key(21);
        Host.tick(2);
        // 13 emeralds buy 4 torches for 12, leaving 1 in the payment slot.
        assertEquals(List.of(4, 1), List.of(count(TORCH), menu.getSlot(0).getItem().getCount()));
        var pending = MerchantTrading.class.getDeclaredField("pendingId");
        pending.setAccessible(true);
        // A value of -1 in the static pendingId means no request is still waiting once the answer
        // has arrived.
        assertEquals(-1, pending.getInt(null));
    }

    @Test
    void heldStackOrNoResultRefusesAndNewSelectionStops() {
        open(false, offer(BREAD), offer(TORCH));
        set(0, TORCH, 1);
        set(3, EMERALD, 10);
        // A torch in the payment slot and no selected offer leave no result, so start refuses.
        assertFalse(MerchantTrading.start(screen));
        select(0);
        menu.setCarried(new ItemStack(STONE, 1));
        assertFalse(MerchantTrading.start(screen));
        menu.setCarried(ItemStack.EMPTY);
        Host.key(21);
        set(4, EMERALD, 9);
        select(1);
        Host.tick(8);
        // Selecting the torch offer stops the repeat. The 3 breads cost 9 of 19 emeralds, and all
        // 10 left move into the payment slot. The only torch is the one that sat in payment slot
        // 0.
        assertEquals(List.of(3, 1, 10), List.of(count(BREAD), count(TORCH), menu.getSlot(0).getItem().getCount()));
    }

    @Test
    void refillFollowsSwappedPayment() {
        open(false, offer(BREAD, new ItemCost(STONE, 2)));
        set(3, EMERALD, 5);
        set(4, STONE, 4);
        set(0, STONE, 1);
        assertTrue(refill());
        // The stone already in payment slot 0 means stone is topped up there (1 + 4) and emeralds
        // go to slot 1, even though the offer lists emeralds first.
        assertEquals("5 minecraft:stone, 5 minecraft:emerald", slots());
        open(false, offer(BREAD));
        set(3, EMERALD, 5);
        set(1, EMERALD, 1);
        assertTrue(refill());
        // With a single cost, the emerald already in slot 1 is topped up there rather than moved
        // to slot 0.
        assertEquals("0 minecraft:air, 6 minecraft:emerald", slots());
    }

    @Test
    void refillRefusesIncompatiblePayment() {
        open(false, offer(BREAD, new ItemCost(STONE, 2)));
        set(3, EMERALD, 5);
        set(1, TORCH, 1);
        assertFalse(refill());
        open(false, offer(BREAD));
        set(3, EMERALD, 5);
        set(0, TORCH, 1);
        assertFalse(refill());
        set(0, EMERALD, 1);
        set(1, TORCH, 1);
        assertFalse(refill());
        // A refused refill leaves all 5 emeralds in the inventory.
        assertEquals(5, count(EMERALD));
    }
}
