// Stand-in for Minecraft's DataComponents: the item components Stow and its jobs use.
package net.minecraft.core.component;

import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Only four components, each known by a bare name, whereas Minecraft registers its many components
 * under namespaced ids.
 */
public final class DataComponents {
    public static final DataComponentType<Integer> DAMAGE = new DataComponentType<>("damage");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments");
    public static final DataComponentType<ItemContainerContents> CONTAINER = new DataComponentType<>("container");
    public static final DataComponentType<TooltipDisplay> TOOLTIP_DISPLAY = new DataComponentType<>("tooltip_display");
    private DataComponents() {}
}
