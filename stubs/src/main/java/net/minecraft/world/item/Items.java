// Stand-in for Minecraft's Items: the items the stand-in worlds use, by id.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;

/**
 * Only these eight items are declared, unlike Minecraft's Items, which declares every vanilla
 * item.
 */
public final class Items {
    static final Map<Identifier, Item> BY_ID = new HashMap<>();
    public static final Item AIR = new Item("air", 64, 0);
    public static final Item STONE = new BlockItem("stone", Blocks.STONE, 64);
    public static final Item EMERALD = new Item("emerald", 64, 0);
    public static final Item BREAD = new Item("bread", 64, 0);
    public static final Item TORCH = new Item("torch", 64, 0);
    public static final Item DIAMOND_PICKAXE = new Item("diamond_pickaxe", 1, 1561);
    public static final Item CHEST = new BlockItem("chest", Blocks.CHEST, 64);
    public static final Item SHULKER_BOX = new BlockItem("shulker_box", Blocks.SHULKER_BOX, 1);
    public static Item byId(Identifier id) { return BY_ID.getOrDefault(id, AIR); }
    private Items() {}
}
