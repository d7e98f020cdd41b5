// Stand-in for Minecraft's Item: an item kind with its id, stack size and durability.
package net.minecraft.world.item;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public class Item {
    private final Identifier id;
    private final int maxStackSize;
    private final int maxDamage;

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public Item(String id, int maxStackSize, int maxDamage) {
        this.id = Identifier.withDefaultNamespace(id);
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
        // Registers itself on construction, unlike Minecraft, where items go through the registry.
        Items.BY_ID.put(this.id, this);
    }

    public Identifier id() { return id; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }
    public Optional<TooltipComponent> getTooltipImage(ItemStack stack) { return Optional.empty(); }

    @Override
    public String toString() { return id.toString(); }
}
