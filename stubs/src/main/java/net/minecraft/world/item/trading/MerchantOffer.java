// Stand-in for Minecraft's MerchantOffer: one or two costs, a result and a use limit.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemCost costA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private final int maxUses;
    private int uses;

    public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int maxUses) {
        this.costA = costA;
        this.costB = costB;
        this.result = result;
        this.maxUses = maxUses;
    }

    public ItemCost getItemCostA() { return costA; }
    public Optional<ItemCost> getItemCostB() { return costB; }
    /**
     * Always the base count here; Minecraft raises or lowers the first cost by demand and special
     * price.
     */
    public ItemStack getCostA() { return costA.itemStack(); }
    public ItemStack getCostB() { return costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY); }
    public ItemStack getResult() { return result; }
    public boolean isOutOfStock() { return uses >= maxUses; }

    public boolean satisfiedBy(ItemStack a, ItemStack b) {
        return costA.test(a) && a.getCount() >= costA.count()
                && (costB.isEmpty() ? b.isEmpty() : costB.get().test(b) && b.getCount() >= costB.get().count());
    }

    /** Takes the costs from the payment stacks and counts one use. */
    public void take(ItemStack a, ItemStack b) {
        a.shrink(costA.count());
        costB.ifPresent(cost -> b.shrink(cost.count()));
        uses++;
    }
}
