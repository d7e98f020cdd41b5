// Stand-in for Minecraft's Level: blocks by position, entities by id, the height limits and the loaded area.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("minecraft:overworld");
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Integer, Entity> entities = new HashMap<>();
    protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }
    public ResourceKey<Level> dimension() { return dimension; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public void setBlockAndUpdate(BlockPos pos, BlockState state) { blocks.put(pos, state); }
    public Entity getEntity(int id) { return entities.get(id); }
    public void addEntity(Entity entity) { entities.put(entity.getId(), entity); }
    /**
     * Fixed here, where Minecraft takes the height limits from the level's dimension type.
     */
    public int getMinY() { return -64; }
    public int getMaxY() { return 319; }

    /** Chunks within 512 blocks of the origin are loaded. */
    public boolean hasChunkAt(BlockPos pos) { return Math.abs(pos.getX()) < 512 && Math.abs(pos.getZ()) < 512; }
}
