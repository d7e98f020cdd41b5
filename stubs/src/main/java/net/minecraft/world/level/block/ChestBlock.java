// Stand-in for Minecraft's ChestBlock: a storage block.
package net.minecraft.world.level.block;

public class ChestBlock extends Block {
}
