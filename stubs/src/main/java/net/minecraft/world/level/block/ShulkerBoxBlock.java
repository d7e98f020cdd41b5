// Stand-in for Minecraft's ShulkerBoxBlock: a storage block that keeps its contents as an item.
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends Block {
}
