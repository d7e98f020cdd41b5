// Stand-in for Minecraft's Enchantment: the type of enchantment keys.
package net.minecraft.world.item.enchantment;

/**
 * Holds no data here, unlike Minecraft's Enchantment record.
 */
public final class Enchantment {
    private Enchantment() {}
}
