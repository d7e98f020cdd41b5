// Stand-in for Minecraft's BlockHitResult: a pick ray's block hit or miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final Type type;
    private final BlockPos pos;

    public BlockHitResult(Type type, BlockPos pos) {
        this.type = type;
        this.pos = pos;
    }

    @Override
    public Type getType() { return type; }
    public BlockPos getBlockPos() { return pos; }
}
