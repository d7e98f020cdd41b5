// Stand-in for Minecraft's Enchantments: the enchantment keys Stow uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceKey;

/**
 * Only MENDING is declared here.
 */
public final class Enchantments {
    public static final ResourceKey<Enchantment> MENDING = ResourceKey.create("minecraft:mending");
    private Enchantments() {}
}
