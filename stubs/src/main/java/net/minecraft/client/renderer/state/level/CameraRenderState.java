// Stand-in for Minecraft's CameraRenderState: the camera of a frame, its projection and its view bob.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class CameraRenderState {
    public boolean initialized;
    public Vec3 pos = new Vec3(0, 0, 0);
    public Quaternionf orientation = new Quaternionf();
    public Matrix4f projectionMatrix = new Matrix4f();
    public float bob;
    public float walkDist;
    public float hurt;
}
