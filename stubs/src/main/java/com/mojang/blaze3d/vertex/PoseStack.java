// Stand-in for Minecraft's PoseStack: the current transform.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /**
     * One pose and no stack in this stub, unlike Minecraft's PoseStack, which can push and pop
     * poses.
     */
    private final Pose pose = new Pose(new Matrix4f());
    public record Pose(Matrix4f pose) {}
    public Pose last() { return pose; }
    public void translate(float x, float y, float z) { pose.pose().translate(x, y, z); }
    public void mulPose(Quaternionf rotation) { pose.pose().rotate(rotation); }
}
