// Stand-in for Minecraft's ItemContainerContents: the stacks stored in an item, listed in its tooltip.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public final class ItemContainerContents implements TooltipProvider {
    public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
    private final List<ItemStack> items;
    private ItemContainerContents(List<ItemStack> items) { this.items = items; }

    public static ItemContainerContents fromItems(List<ItemStack> items) {
        return new ItemContainerContents(items.stream().map(ItemStack::copy).toList());
    }

    public Stream<ItemStack> itemCopies() { return items.stream().filter(stack -> !stack.isEmpty()).map(ItemStack::copy); }

    /** The first four stacks as lines, then how many more there are. */
    @Override
    public void addToTooltip(Item.TooltipContext context, Consumer<Component> out, TooltipFlag flag) {
        List<ItemStack> stored = itemCopies().toList();
        // Lines here are plain literal text, where Minecraft builds the item lines and the
        // overflow line from translatable components.
        stored.stream().limit(4).forEach(stack -> out.accept(Component.literal(stack.getHoverName().getString() + " x" + stack.getCount())));
        if (stored.size() > 4) {
            out.accept(Component.literal("and " + (stored.size() - 4) + " more..."));
        }
    }
}
