// Stand-in for Minecraft's MerchantMenu: payments 0-1, result 2, player main 3-29 and hotbar 30-38.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantMenu extends AbstractContainerMenu {
    private final SimpleContainer trade = new SimpleContainer(3);
    private final List<MerchantOffer> offers;
    private int selectionHint;

    public MerchantMenu(int containerId, Inventory inventory, List<MerchantOffer> offers) {
        super(containerId);
        this.offers = offers;
        addSlot(new Slot(trade, 0, 136, 37));
        addSlot(new Slot(trade, 1, 162, 37));
        addSlot(new Slot(trade, 2, 220, 37) {
            @Override
            public boolean mayPlace(ItemStack stack) { return false; }

            @Override
            public void onTake(Player player, ItemStack stack) {
                MerchantOffer offer = offers.get(selectionHint);
                ItemStack a = trade.getItem(0).isEmpty() ? trade.getItem(1) : trade.getItem(0);
                offer.take(a, a == trade.getItem(1) ? ItemStack.EMPTY : trade.getItem(1));
                slotsChanged();
            }
        });
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(inventory, i, 108 + i % 9 * 18, 84 + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory, i, 108 + i * 18, 142));
        }
    }

    public List<MerchantOffer> getOffers() { return offers; }

    public void setSelectionHint(int index) {
        selectionHint = index;
        slotsChanged();
    }

    /** Choosing an offer: the payment goes back to the inventory, then the inventory pays the offer's costs. */
    public void tryMoveItems(int index) {
        for (int i = 0; i < 2; i++) {
            moveItemStackTo(trade.getItem(i), 3, 39, true);
        }
        for (int i = 0; i < 2; i++) {
            ItemStack cost = i == 0 ? offers.get(index).getCostA() : offers.get(index).getCostB();
            for (int from = 3; from < 39; from++) {
                // Matches by item alone and ignores the cost's component rules, unlike Minecraft.
                if (ItemStack.isSameItem(slots.get(from).getItem(), cost)) {
                    moveItemStackTo(slots.get(from).getItem(), i, i + 1, false);
                }
            }
        }
        slotsChanged();
    }

    /** Shows the selected offer's result while the payment covers it; an empty first slot shifts the second up. */
    @Override
    protected void slotsChanged() {
        ItemStack a = trade.getItem(0);
        ItemStack b = trade.getItem(1);
        if (a.isEmpty()) {
            a = b;
            b = ItemStack.EMPTY;
        }
        // Only the hinted offer is tried, unlike Minecraft, which falls back to any other offer
        // the payment satisfies.
        MerchantOffer offer = selectionHint < offers.size() ? offers.get(selectionHint) : null;
        trade.setItem(2, offer != null && !offer.isOutOfStock() && offer.satisfiedBy(a, b) ? offer.getResult().copy() : ItemStack.EMPTY);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem();
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack before = stack.copy();
        // Sends inventory stacks into the payment slots, unlike Minecraft, which moves them
        // between main inventory and hotbar.
        boolean moved = index < 3 ? moveItemStackTo(stack, 3, 39, index == 2) : moveItemStackTo(stack, 0, 2, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        }
        slot.onTake(player, stack);
        if (index != 2) {
            slotsChanged();
        }
        return before;
    }
}
