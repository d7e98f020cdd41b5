// Stand-in for Minecraft's Blocks: the blocks the stand-in worlds use.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block STONE = new Block();
    public static final Block CHEST = new ChestBlock();
    public static final Block SHULKER_BOX = new ShulkerBoxBlock();
    private Blocks() {}
}
