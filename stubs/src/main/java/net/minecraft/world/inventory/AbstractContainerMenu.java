// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack and the pickup, quick-move and swap clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private int stateId;
    protected AbstractContainerMenu(int containerId) { this.containerId = containerId; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack.isEmpty() ? ItemStack.EMPTY : stack; }
    public int getStateId() { return stateId; }
    public abstract ItemStack quickMoveStack(Player player, int index);
    protected void slotsChanged() {}

    public void clicked(int index, int button, ContainerInput input, Player player) {
        Slot slot = slots.get(index);
        ItemStack in = slot.getItem();
        switch (input) {
            // The button is ignored, so a pickup always takes or places the whole stack, unlike
            // Minecraft, where button 1 takes half or places one.
            case PICKUP -> {
                if (carried.isEmpty()) {
                    if (!in.isEmpty() && slot.mayPickup(player)) {
                        slot.set(ItemStack.EMPTY);
                        setCarried(in);
                        slot.onTake(player, in);
                    }
                } else if (slot.mayPlace(carried)) {
                    if (in.isEmpty()) {
                        slot.set(carried.split(slot.getMaxStackSize(carried)));
                    } else if (ItemStack.isSameItemSameComponents(in, carried)) {
                        int moved = Math.min(carried.getCount(), slot.getMaxStackSize(in) - in.getCount());
                        in.grow(Math.max(0, moved));
                        carried.shrink(Math.max(0, moved));
                    } else if (slot.mayPickup(player)) {
                        slot.set(carried);
                        carried = in;
                    }
                    setCarried(carried);
                }
            }
            case QUICK_MOVE -> {
                // Repeats while the slot still offers the same item, as a shift-click on a result does.
                for (ItemStack moved = quickMoveStack(player, index);
                        !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved);
                        moved = quickMoveStack(player, index)) {
                }
            }
            // Swaps without asking mayPlace or mayPickup, unlike Minecraft, which checks both.
            case SWAP -> {
                ItemStack other = player.getInventory().getItem(button);
                player.getInventory().setItem(button, in);
                slot.set(other);
            }
        }
        stateId++;
        slotsChanged();
    }

    /** Merges the stack into slots from..to-1 (backwards when reverse), then fills empty ones. */
    protected boolean moveItemStackTo(ItemStack stack, int from, int to, boolean reverse) {
        int before = stack.getCount();
        for (boolean empty : new boolean[] {false, true}) {
            for (int i = 0; i < to - from && !stack.isEmpty(); i++) {
                Slot slot = slots.get(reverse ? to - 1 - i : from + i);
                ItemStack in = slot.getItem();
                // Keeps filling further empty slots while items remain, unlike Minecraft, which
                // fills one empty slot and stops.
                if (empty && in.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(slot.getMaxStackSize(stack)));
                } else if (!empty && !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)) {
                    int moved = Math.max(0, Math.min(stack.getCount(), slot.getMaxStackSize(in) - in.getCount()));
                    in.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        return stack.getCount() != before;
    }
}
