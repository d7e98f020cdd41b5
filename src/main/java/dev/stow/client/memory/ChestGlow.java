/*
 * Draws wireframe boxes for world positions onto the GUI. A caller builds the matrix with
 * worldProjection and passes it, with the camera's eye position, to drawBox. Each corner goes to
 * clip space, and each of the twelve edges is cut against the near plane and the four screen sides
 * before any divide. What is left is mapped to GUI coordinates and plotted one pixel at a time.
 */
package dev.stow.client.memory;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.stow.client.mixin.GameRendererAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector4f;

/** Outlines world boxes on the GUI, projected the way the level is rendered. */
public final class ChestGlow {
    /**
     * Corner index bits choose max over min: bit 0 for x, bit 1 for y and bit 2 for z. Each pair
     * differs in one bit, so each pair is one edge.
     */
    private static final int[][] EDGES = {
            {0, 1}, {2, 3}, {4, 5}, {6, 7}, {0, 2}, {1, 3}, {4, 6}, {5, 7}, {0, 4}, {1, 5}, {2, 6}, {3, 7}};

    private ChestGlow() {
    }

    /**
     * Camera-relative world positions to clip space: projection, then view bob (hurt before walk,
     * as the level is rendered), then the camera's rotation.
     */
    public static Matrix4f worldProjection(GameRenderer renderer) {
        CameraRenderState camera = renderer.gameRenderState().levelRenderState.cameraRenderState;
        PoseStack bob = new PoseStack();
        ((GameRendererAccessor) renderer).stow$bobHurt(camera, bob);
        ((GameRendererAccessor) renderer).stow$bobView(camera, bob);
        // Conjugating the unit orientation inverts it, which turns world directions into the
        // camera's frame.
        return new Matrix4f(camera.projectionMatrix).mul(bob.last().pose())
                .rotate(new Quaternionf(camera.orientation).conjugate());
    }

    /** The near side of the view and the screen's four sides in clip space, each kept where dot >= 0. */
    private static final Vector4f[] SIDES = {new Vector4f(0, 0, 1, 1), new Vector4f(1, 0, 0, 1),
            new Vector4f(-1, 0, 0, 1), new Vector4f(0, 1, 0, 1), new Vector4f(0, -1, 0, 1)};

    /** Draws the visible part of each of the box's edges and, when given, its label above the top centre. */
    public static void drawBox(GuiGraphicsExtractor g, AABB box, String label, Vec3 eye, Matrix4f projection, int color) {
        Vector4f[] corners = new Vector4f[8];
        for (int i = 0; i < 8; i++) {
            corners[i] = clip(projection, (i & 1) == 0 ? box.minX : box.maxX, (i & 2) == 0 ? box.minY : box.maxY,
                    (i & 4) == 0 ? box.minZ : box.maxZ, eye);
        }
        for (int[] edge : EDGES) {
            Vector4f a = corners[edge[0]];
            Vector4f b = corners[edge[1]];
            // Cut before the divide, so an edge running past the camera keeps its part in view.
            float from = 0;
            float to = 1;
            for (Vector4f side : SIDES) {
                float da = side.dot(a);
                float db = side.dot(b);
                if (da < 0 && db < 0) {
                    // Both ends lie outside this side, so the edge is hidden; to = -1 makes the
                    // check below fail.
                    to = -1;
                } else if (da < 0) {
                    // da / (da - db) is where the side's dot product reaches zero. For example, da
                    // -1 and db 3 give 0.25, so the first quarter of the edge is dropped.
                    from = Math.max(from, da / (da - db));
                } else if (db < 0) {
                    to = Math.min(to, da / (da - db));
                }
            }
            if (from <= to) {
                // Inside all five sides w is at least |x|, so gui never divides by a negative w.
                line(g, gui(g, a.lerp(b, from, new Vector4f())), gui(g, a.lerp(b, to, new Vector4f())), color);
            }
        }
        // The top centre is projected on its own, and the label is drawn only when that point is
        // in front of the camera.
        Vector4f top = clip(projection, (box.minX + box.maxX) / 2, box.maxY, (box.minZ + box.maxZ) / 2, eye);
        if (label != null && top.w > 0.0F) {
            float[] at = gui(g, top);
            var font = Minecraft.getInstance().font;
            g.text(font, label, (int) at[0] - font.width(label) / 2, (int) at[1] - 12, color);
        }
    }

    private static Vector4f clip(Matrix4f projection, double x, double y, double z, Vec3 eye) {
        // Subtracts the eye in double before the float cast, which keeps precision far from the
        // world origin and gives the camera-relative input that worldProjection expects.
        return projection.transform(new Vector4f((float) (x - eye.x), (float) (y - eye.y), (float) (z - eye.z), 1.0F));
    }

    /** GUI coordinates of a clip-space point in front of the camera. */
    private static float[] gui(GuiGraphicsExtractor g, Vector4f clip) {
        // Maps x / w and y / w from -1..1 to the GUI size and flips y, since GUI rows grow
        // downward. For example, x / w = 0 lands at half the width.
        return new float[] {(clip.x / clip.w + 1) / 2 * g.guiWidth(), (1 - clip.y / clip.w) / 2 * g.guiHeight()};
    }

    /** A line of 1 px fills, one a step along its longer axis, kept to the screen. */
    private static void line(GuiGraphicsExtractor g, float[] a, float[] b, int color) {
        // Steps follow the longer axis and are capped at 2048, so a very long edge stays bounded.
        // From (0, 0) to (10, 4) gives 10 steps and 11 fills; equal ends give one fill.
        int steps = (int) Math.min(2048, Math.max(Math.abs(b[0] - a[0]), Math.abs(b[1] - a[1])));
        for (int i = 0; i <= steps; i++) {
            float t = steps == 0 ? 0 : (float) i / steps;
            int x = Math.round(a[0] + (b[0] - a[0]) * t);
            int y = Math.round(a[1] + (b[1] - a[1]) * t);
            if (x >= 0 && y >= 0 && x < g.guiWidth() && y < g.guiHeight()) {
                g.fill(x, y, x + 1, y + 1, color);
            }
        }
    }
}
