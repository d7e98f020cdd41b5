// Stand-in for Minecraft's client: its state, the tick (tasks, screen, end-of-tick callbacks) and a frame recorded as draw calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public boolean pause;
    private boolean windowActive = true;
    private Entity cameraEntity;

    public Minecraft() {
        instance = this;
        gui.setScreen(new TitleScreen());
    }

    public static Minecraft getInstance() { return instance; }
    public ClientPacketListener getConnection() { return player == null ? null : player.connection; }
    public Window getWindow() { return window; }
    public SoundManager getSoundManager() { return soundManager; }
    public Entity getCameraEntity() { return cameraEntity; }
    public void setCameraEntity(Entity entity) { cameraEntity = entity; }
    public boolean isWindowActive() { return windowActive; }
    public void setWindowActive(boolean active) { windowActive = active; }
    public boolean isPaused() { return pause; }

    /** Queues a task for the start of the next tick, as the game does for work from other threads. */
    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        // The screen ticks even while an overlay is set, whereas Minecraft skips the screen's tick
        // then.
        if (gui.screen() != null) {
            gui.screen().tick();
        }
        if (getConnection() != null) {
            getConnection().tick();
        }
        for (ClientTickEvents.EndTick callback : ClientTickEvents.END_CLIENT_TICK.handlers()) {
            callback.onEndTick(this);
        }
    }

    /** One frame: the HUD in a world, then the screen, then deferred tooltips. */
    public GuiGraphicsExtractor frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (cameraEntity != null) {
            gameRenderer.update(cameraEntity, graphics.guiWidth(), graphics.guiHeight());
        }
        if (level != null) {
            gui.hud.extractRenderState(graphics, DeltaTracker.ONE);
        }
        if (gui.screen() != null) {
            gui.screen().extractRenderState(graphics, (int) mouseHandler.xpos(), (int) mouseHandler.ypos(), 1.0F);
        }
        graphics.renderDeferredElements();
        return graphics;
    }

    /** Breaks the block under the crosshair while attacking, as in creative mode. */
    private void continueAttack(boolean attack) {
        if (attack && level != null && cameraEntity != null
                && cameraEntity.pick(4.5, 1.0F, false) instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
            level.setBlockAndUpdate(hit.getBlockPos(), Blocks.AIR.defaultBlockState());
        }
    }

    public void disconnect() {
        for (ClientPlayConnectionEvents.Disconnect callback : ClientPlayConnectionEvents.DISCONNECT.handlers()) {
            callback.onPlayDisconnect(getConnection(), this);
        }
        level = null;
        player = null;
        gameMode = null;
        cameraEntity = null;
        gui.setScreen(new TitleScreen());
    }
}
