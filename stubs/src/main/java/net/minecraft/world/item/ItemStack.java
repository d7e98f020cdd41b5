// Stand-in for Minecraft's ItemStack: an item, a count and components, with the tooltip path and the network codec.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.TooltipProvider;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    /** Count, then for a non-empty stack its item id and damage. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buffer) {
            int count = buffer.readVarInt();
            if (count <= 0) {
                return EMPTY;
            }
            ItemStack stack = new ItemStack(Items.byId(Identifier.parse(buffer.readUtf(256))), count);
            int damage = buffer.readVarInt();
            if (damage > 0) {
                stack.setDamageValue(damage);
            }
            return stack;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, ItemStack stack) {
            // Sends only count, id and damage, unlike Minecraft, which sends the stack's whole
            // component patch, so enchantments and other components do not survive a round trip
            // here.
            buffer.writeVarInt(stack.isEmpty() ? 0 : stack.count);
            if (!stack.isEmpty()) {
                buffer.writeUtf(stack.item.id().toString(), 256);
                buffer.writeVarInt(stack.getDamageValue());
            }
        }
    };
    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
    private int count;
    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }

    public ItemStack split(int amount) {
        ItemStack part = copyWithCount(Math.min(amount, count));
        shrink(amount);
        return part;
    }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }
    public int getMaxStackSize() { return isDamageableItem() ? 1 : item.getDefaultMaxStackSize(); }
    public boolean isDamageableItem() { return item.getMaxDamage() > 0; }
    public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.clamp(damage, 0, item.getMaxDamage())); }
    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }
    public ItemEnchantments getEnchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> levels = new HashMap<>(getEnchantments().levels());
        levels.put(enchantment, level);
        set(DataComponents.ENCHANTMENTS, new ItemEnchantments(Map.copyOf(levels)));
    }

    /** The item id's path in title case: "diamond_pickaxe" is "Diamond Pickaxe". */
    public Component getHoverName() {
        // Ignores custom names and translation, unlike Minecraft, where the name comes from the
        // stack's name components.
        StringBuilder name = new StringBuilder();
        for (String word : getItem().id().path().split("_")) {
            name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.literal(name.toString());
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // Gives only the name and lines from components that provide them, unlike Minecraft, which
        // adds further lines such as the item id in advanced mode.
        TooltipDisplay display = getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT);
        List<Component> lines = new ArrayList<>();
        if (display.hideTooltip()) {
            return lines;
        }
        lines.add(getHoverName());
        for (DataComponentType<?> type : List.copyOf(components.keySet())) {
            addToTooltip(type, context, display, lines::add, flag);
        }
        return lines;
    }

    private void addToTooltip(DataComponentType<?> type, Item.TooltipContext context, TooltipDisplay display,
            Consumer<Component> out, TooltipFlag flag) {
        if (get(type) instanceof TooltipProvider provider && display.shows(type)) {
            provider.addToTooltip(context, out, flag);
        }
    }

    public Optional<TooltipComponent> getTooltipImage() { return getItem().getTooltipImage(this); }
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || Objects.equals(a.components, b.components));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
