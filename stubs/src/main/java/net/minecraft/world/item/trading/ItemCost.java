// Stand-in for Minecraft's ItemCost: an item and how many of it a trade takes.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemCost(Item item, int count) {
    /**
     * Checks only the item here; Minecraft's ItemCost also tests the stack's components.
     */
    public boolean test(ItemStack stack) { return stack.is(item); }
    public ItemStack itemStack() { return new ItemStack(item, count); }
}
