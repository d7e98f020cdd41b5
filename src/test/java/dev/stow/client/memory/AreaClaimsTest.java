/*
 * Exercises area claiming end to end on a simulated client. Joining builds chests and opens the
 * claim screen, and its Select area button starts a free-flying camera. Mouse clicks aimed at
 * blocks set two corners, scrolling changes the height, and confirming leads back to a screen that
 * sends the claim. Tests read the outcome from the rendered frame, whose entries are text and fill
 * commands with coordinates and colours, and from ChestMemory's store. Later tests start claims
 * directly and feed crafted Result payloads through the client receive path to check which answers
 * are ignored.
 */
package dev.stow.client.memory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.stow.companion.protocol.AreaClaimProtocol;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.CompanionServer;
import standin.Host;

class AreaClaimsTest {
    private Minecraft mc;

    private void join(boolean companion, BlockPos... chests) {
        Host.join(companion);
        mc = Minecraft.getInstance();
        for (BlockPos pos : chests) {
            mc.level.setBlockAndUpdate(pos, Blocks.CHEST.defaultBlockState());
        }
        // Opens the screen whose Select area button the tests press.
        Host.key(14);
    }

    /** Turns the flown camera with the mouse to look at a point. */
    private void aim(double x, double y, double z) {
        Entity camera = mc.getCameraEntity();
        double dx = x - camera.getX();
        double dy = y - camera.getEyeY();
        double dz = z - camera.getZ();
        // Yaw is 0 toward +z and grows toward -x, hence atan2(-dx, dz); pitch is negative when
        // looking up.
        double yaw = Math.toDegrees(Math.atan2(-dx, dz));
        double pitch = -Math.toDegrees(Math.atan2(dy, Math.hypot(dx, dz)));
        // Assumes the camera turns 0.15 degrees per unit of mouse movement, so the angle still to
        // turn is divided by 0.15.
        mc.mouseHandler.onMove(mc.mouseHandler.xpos() + (yaw - camera.getYRot()) / 0.15,
                mc.mouseHandler.ypos() + (pitch - camera.getXRot()) / 0.15);
    }

    private void corner(BlockPos pos, int button) {
        // Aims at the block's centre just below its top, then clicks. In these tests the first
        // corner uses button 1 and the second button 3.
        aim(pos.getX() + 0.5, pos.getY() + 0.95, pos.getZ() + 0.5);
        mc.mouseHandler.onButton(button, 1);
        mc.mouseHandler.onButton(button, 0);
    }

    private void hold(int key, int ticks) {
        // The key stays down across the ticks so it acts on every tick. It is then released so
        // later steps start with no key held.
        mc.keyboardHandler.keyPress(1, new KeyEvent(key, 0, 0));
        Host.tick(ticks);
        mc.keyboardHandler.keyPress(0, new KeyEvent(key, 0, 0));
    }

    private String frame() {
        return String.join("\n", Host.frame());
    }

    @Test
    void flySelectAndClaimByKeysAndClicks() {
        BlockPos a = new BlockPos(1, 64, 4);
        BlockPos b = new BlockPos(3, 64, 6);
        BlockPos outside = new BlockPos(5, 64, 8);
        join(true, a, b, new BlockPos(3, 64, 4), outside);
        assertTrue(frame().contains("Claim every storage block"));
        var fly = Host.widget("Select area");
        mc.mouseHandler.onMove(fly.getX() + 1, fly.getY() + 1);
        assertTrue(frame().contains("Fly a free camera"), "the button's tooltip");
        Host.press("Select area");
        assertTrue(AreaSelection.active());
        corner(a, 1);
        String hud = frame();
        // The HUD names the first corner and draws a fill in the selection colour.
        assertTrue(hud.contains("Corner 1: 1, 64, 4") && hud.matches("(?s).*fill \\S+ \\S+ #FF9EE6C4.*"), hud);
        Host.key(58);
        assertFalse(frame().contains("Corner 1:"), "the hide key hides the hints");
        Host.key(58);
        corner(b, 3);
        assertTrue(frame().contains("Height: 1 layers (Y 64 to 64)"));
        // One scroll raises the top by a layer. The 3 x 2 x 3 box from 1, 64, 4 to 3, 65, 6 then
        // holds 18 blocks.
        mc.mouseHandler.onScroll(0, 1);
        Host.key(40);
        // Key 40 confirms the box and opens AreaClaimScreen.
        AreaClaimScreen screen = assertInstanceOf(AreaClaimScreen.class, mc.gui.screen());
        assertTrue(frame().contains("From 1, 64, 4 to 3, 65, 6 (18 blocks)"));
        Host.press("Claim area");
        Host.tick(3);
        ChestMemoryStore store = ChestMemory.currentStore();
        var owner = CompanionServer.ownerOf(mc.player);
        // The three chests inside the box get the server's owner; the one at 5, 64, 8 lies outside
        // and stays unowned.
        for (BlockPos pos : List.of(a, b, new BlockPos(3, 64, 4))) {
            assertEquals(owner, store.owner("minecraft:overworld", pos));
        }
        assertNull(store.owner("minecraft:overworld", outside));
        String done = frame();
        assertTrue(done.contains("Done: 100% scanned, 3 claimed, 0 skipped") && done.contains("Area claim done: 3 claimed"), done);
        // The same screen instance stays open through the whole claim.
        assertTrue(screen == mc.gui.screen());
    }

    @Test
    void flightProblemsHeightLimitsAndUndo() {
        join(true);
        Host.press("Select area");
        Entity camera = mc.getCameraEntity();
        hold(26, 5);
        // Five ticks of plain flight move the camera 2 blocks, 0.4 per tick.
        assertEquals(0.5 + 2.0, camera.getZ(), 1e-6);
        mc.keyboardHandler.keyPress(1, new KeyEvent(224, 0, 0));
        // With 224 held, flight reaches the range limit within 60 ticks, which plain flight at 0.4
        // per tick could not. The camera ends within 1.6 of 64 blocks from its start.
        hold(26, 60);
        assertEquals(0.5 + 64 - 0.4, camera.getZ(), 1.6, "kept within 64 blocks");
        mc.keyboardHandler.keyPress(0, new KeyEvent(224, 0, 0));
        BlockPos far = new BlockPos(0, 64, 80);
        mc.level.setBlockAndUpdate(far, Blocks.STONE.defaultBlockState());
        mc.level.setBlockAndUpdate(new BlockPos(0, 65, 60), Blocks.STONE.defaultBlockState());
        corner(far, 1);
        corner(new BlockPos(0, 65, 60), 3);
        // The corner at z 80 lies beyond 64 blocks of the start, so the HUD reports Too far.
        assertTrue(frame().contains("Too far"));
        Host.key(40);
        assertTrue(frame().contains("Step 1 of 2"), "a box out of range cannot go on");
        // undo removes the second corner, then the first, then only plays the error sound
        Host.key(42);
        assertTrue(frame().contains("Corner 2: not set") && frame().contains("Corner 1: 0, 64, 80"));
        Host.key(42);
        Host.key(42);
        assertTrue(frame().contains("Corner 1: not set"));
        assertEquals(SoundEvents.NOTE_BLOCK_BASS, mc.getSoundManager().played.getLast().sound());
        // Key 41 leaves the selection and returns to AreaClaimScreen.
        Host.key(41);
        assertInstanceOf(AreaClaimScreen.class, mc.gui.screen());

        // a 45 x 46 footprint raised to 129 layers is too large; the height stops 64 from the origin
        mc.level.setBlockAndUpdate(new BlockPos(-22, 64, -22), Blocks.STONE.defaultBlockState());
        mc.level.setBlockAndUpdate(new BlockPos(22, 64, 23), Blocks.STONE.defaultBlockState());
        Host.press("Select area");
        corner(new BlockPos(-22, 64, -22), 1);
        corner(new BlockPos(22, 64, 23), 3);
        mc.keyboardHandler.keyPress(1, new KeyEvent(224, 0, 0));
        // With only 224 held, scrolling moves the top, which stops at Y 128, 64 above the corners.
        for (int i = 0; i < 14; i++) {
            mc.mouseHandler.onScroll(0, 1);
        }
        mc.keyboardHandler.keyPress(1, new KeyEvent(226, 0, 0));
        // With 226 held as well, scrolling down moves the bottom, which stops at Y 0.
        for (int i = 0; i < 14; i++) {
            mc.mouseHandler.onScroll(0, -1);
        }
        String hud = frame();
        // 45 x 46 x 129 = 267,030 blocks, so the HUD reports Too large. The height line wraps, so
        // the frame splits it into two text commands.
        assertTrue(hud.contains("Height: 129 layers (Y 0 to\ntext 14,166 #FFFFFFFF 128)") && hud.contains("Too large"), hud);
        Host.key(40);
        assertTrue(AreaSelection.active(), "a box too large cannot be confirmed");
        // Both modifiers are still held, so scrolling up raises the bottom until it meets the top
        // at Y 128.
        for (int i = 0; i < 30; i++) {
            mc.mouseHandler.onScroll(0, 1);
        }
        assertTrue(frame().contains("Height: 1 layers (Y 128 to"), "the bottom stops at the top");
    }

    @Test
    void seenFromInsideTheEdgesRunningPastTheCameraReachTheScreenEdges() {
        join(true);
        Host.press("Select area");
        corner(new BlockPos(-2, 63, 2), 1);
        corner(new BlockPos(3, 63, 8), 3);
        // Two scrolls raise the top to Y 65. Aiming along +z at eye height and flying for 5 ticks
        // moves the camera 2 blocks, into the box.
        mc.mouseHandler.onScroll(0, 1);
        mc.mouseHandler.onScroll(0, 1);
        aim(0.5, mc.getCameraEntity().getEyeY(), 20);
        hold(26, 5);
        // inside the box from -2, 63, 2 to 4, 66, 9, 0.5 from its near face, looking at the far face
        List<int[]> gold = Host.frame().stream().filter(d -> d.startsWith("fill ") && d.endsWith(" #FFFFD486"))
                .map(d -> d.split("[ ,]")).map(p -> new int[] {Integer.parseInt(p[1]), Integer.parseInt(p[2])}).toList();
        // Fill coordinates run 0 to 426 across and 0 to 239 down. The far face shows as gold fills
        // near the centre.
        assertTrue(gold.stream().anyMatch(p -> p[0] > 150 && p[0] < 277 && p[1] > 60 && p[1] < 180), "the far face");
        for (int quarter = 0; quarter < 4; quarter++) {
            int q = quarter;
            // Quarters 0 and 1 are the top half, and quarters 0 and 2 the left half. Each quarter
            // needs a gold fill starting on a screen border, so edges passing behind the camera
            // must still reach the screen edge.
            assertTrue(gold.stream().anyMatch(p -> (p[0] == 0 || p[0] == 426 || p[1] == 0 || p[1] == 239)
                    && (p[0] < 213) == (q % 2 == 0) && (p[1] < 120) == (q < 2)), "an edge reaches the screen edge in quarter " + q);
        }
    }

    @Test
    void movingThePlayerOrOpeningAScreenEndsTheSelection() {
        join(true);
        Host.press("Select area");
        mc.player.setPos(0.5, 64, 5);
        Host.tick(1);
        // Moving the player ends the selection and gives the camera back to the player.
        assertFalse(AreaSelection.active());
        assertTrue(mc.getCameraEntity() == mc.player);
        Host.key(14);
        Host.press("Select area");
        // Opening any screen also ends the selection.
        mc.gui.setScreen(new InventoryScreen(mc.player));
        Host.tick(1);
        assertFalse(AreaSelection.active());
    }

    @Test
    void withoutTheChannelOnlyTheRequirementShows() {
        join(false);
        Host.press("Select area");
        assertInstanceOf(AreaClaimScreen.class, mc.gui.screen());
        assertTrue(frame().contains("This server does not support area claims."));
    }

    @Test
    void cancelEndsARunningClaim() {
        join(true);
        // A 17 x 17 x 17 area; the claim runs for one tick before it is cancelled.
        AreaClaims.start(ChestMemory.currentStore(), new BlockPos(-8, 60, -8), new BlockPos(8, 76, 8));
        Host.tick(1);
        AreaClaims.cancel();
        Host.tick(2);
        // Two ticks later the result carries the CANCELLED status, with nothing claimed.
        assertEquals(AreaClaimProtocol.CANCELLED, AreaClaims.result().status());
        assertTrue(frame().contains("Area claim cancelled: 0 claimed"));
    }

    @Test
    void resultsOfAnotherRequestOrDimensionAreIgnored() {
        BlockPos a = new BlockPos(1, 64, 4);
        join(true, a);
        AreaClaims.start(ChestMemory.currentStore(), BlockPos.ZERO.atY(64), BlockPos.ZERO.atY(64));
        int id = AreaClaims.result().id();
        var owner = new dev.stow.companion.protocol.StorageOwnerProtocol.Owner("x", "Alex", false);
        // One result has the wrong request id and the other the wrong dimension; either would
        // claim the chest at a if it were accepted.
        for (var r : List.of(new AreaClaimProtocol.Result(id + 1, "minecraft:overworld", 1, 1, 1, 1, 0, owner, List.of(a)),
                new AreaClaimProtocol.Result(id, "minecraft:the_nether", 1, 1, 1, 1, 0, owner, List.of(a)))) {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
            // Encodes with the registered clientbound codec and passes the bytes to
            // ClientPlayNetworking.receive, the same path a server packet takes.
            PayloadTypeRegistry.clientboundPlay().codec(AreaClaimProtocol.Result.TYPE.id()).encode(buffer, r);
            ClientPlayNetworking.receive(AreaClaimProtocol.Result.TYPE.id(), buffer.unwrap());
        }
        Host.tick(1);
        assertNull(ChestMemory.currentStore().owner("minecraft:overworld", a));
        // Neither result ends the request, so it is still running.
        assertTrue(AreaClaims.running());
    }
}
