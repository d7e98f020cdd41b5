// Stand-in for Minecraft's GameRenderer: places the camera each frame and holds the view-bob transforms.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private final GameRenderState gameRenderState = new GameRenderState();
    public Camera mainCamera() { return mainCamera; }
    public GameRenderState gameRenderState() { return gameRenderState; }

    /** The camera at the entity's eye, looking along its rotation, with a 70 degree field of view. */
    public void update(Entity entity, int width, int height) {
        CameraRenderState camera = gameRenderState.levelRenderState.cameraRenderState;
        camera.pos = new Vec3(entity.getX(), entity.getEyeY(), entity.getZ());
        camera.orientation = new Quaternionf().rotationYXZ((float) Math.PI - (float) Math.toRadians(entity.getYRot()),
                -(float) Math.toRadians(entity.getXRot()), 0.0F);
        // The field of view is fixed at 70 degrees here, while the game reads it from the player's
        // options.
        camera.projectionMatrix.setPerspective((float) Math.toRadians(70), (float) width / height, 0.05F, 1024.0F);
        camera.initialized = true;
        mainCamera.initialized(true);
    }

    private void bobHurt(CameraRenderState camera, PoseStack pose) {
        if (camera.hurt > 0) {
            pose.mulPose(new Quaternionf().rotationZ((float) Math.toRadians(-camera.hurt * 14.0F)));
        }
    }

    private void bobView(CameraRenderState camera, PoseStack pose) {
        float swing = camera.walkDist * (float) Math.PI;
        pose.translate((float) Math.sin(swing) * camera.bob * 0.5F, -Math.abs((float) Math.cos(swing) * camera.bob), 0.0F);
        pose.mulPose(new Quaternionf().rotationZ((float) Math.toRadians(Math.sin(swing) * camera.bob * 3.0F)));
    }
}
