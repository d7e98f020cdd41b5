// Stand-in for Minecraft's Entity: position, rotation, the look vector and a block pick ray.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final Level level;
    private final float eyeHeight;
    private int id;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private float yHeadRot;
    private boolean removed;
    public double xo;
    public double yo;
    public double zo;

    protected Entity(Level level, float eyeHeight) {
        this.level = level;
        this.eyeHeight = eyeHeight;
    }

    public Level level() { return level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getEyeHeight() { return eyeHeight; }
    public double getEyeY() { return y + eyeHeight; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
    }

    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; }

    /** Mouse movement turns the view by 0.15 degrees a unit; pitch stays within straight up and down. */
    public void turn(double dx, double dy) {
        xRot = Math.clamp(xRot + (float) dy * 0.15F, -90.0F, 90.0F);
        yRot += (float) dx * 0.15F;
    }

    /** The unit look vector: yaw 0 faces +z, positive pitch looks down. */
    public static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** The first non-air block along the look vector from the eye within reach, in 0.05 block steps. */
    public HitResult pick(double reach, float partialTick, boolean fluids) {
        // partialTick and fluids are ignored, and any non-air block counts as a hit at 0.05-block
        // steps, unlike Minecraft, which clips the ray against block shapes.
        Vec3 eye = new Vec3(x, getEyeY(), z);
        Vec3 step = calculateViewVector(xRot, yRot).scale(0.05);
        for (int i = 0; i <= reach / 0.05; i++) {
            BlockPos pos = BlockPos.containing(eye.add(step.scale(i)));
            if (!level.getBlockState(pos).isAir()) {
                return new BlockHitResult(HitResult.Type.BLOCK, pos);
            }
        }
        return new BlockHitResult(HitResult.Type.MISS, BlockPos.containing(eye.add(step.scale(reach / 0.05))));
    }
}
