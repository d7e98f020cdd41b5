// Stand-in for the game's launch under Fabric Loader: starts the client, runs the mods' client entrypoints, joins worlds and passes input.
package standin;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import standin.mixin.MixinAgent;

public final class Host {
    private static Minecraft minecraft;
    private Host() {}

    /** Starts the game and its mods once; a later call leaves any world for the title screen. */
    public static Minecraft launch() {
        if (minecraft == null) {
            minecraft = new Minecraft();
            // Only the client entrypoints run here; Fabric Loader runs the main entrypoints before
            // them.
            for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
                mod.onInitializeClient();
            }
            if (!MixinAgent.errors().isEmpty()) {
                throw new IllegalStateException("Mixins failed to apply: " + MixinAgent.errors());
            }
        } else if (minecraft.level != null) {
            minecraft.disconnect();
        }
        minecraft.gui.setScreen(null);
        return minecraft;
    }

    /**
     * Joins a new world: a stone floor at y 63 from -16 to 16, the player standing at (0.5, 64, 0.5)
     * facing +z, on a server that has the companion's channels or not.
     */
    public static CompanionServer join(boolean companion) {
        launch();
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }
        CompanionServer server = new CompanionServer(minecraft, companion);
        LocalPlayer player = new LocalPlayer(level,
                new ClientPacketListener(server.channels(), server::receive, server::tick), "Steve");
        player.setId(1);
        player.setPos(0.5, 64, 0.5);
        level.addEntity(player);
        minecraft.level = level;
        minecraft.player = player;
        minecraft.gameMode = new MultiPlayerGameMode();
        minecraft.setCameraEntity(player);
        minecraft.gui.setScreen(null);
        return server;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            minecraft.tick();
        }
    }

    public static List<String> frame() { return minecraft.frame().draws; }

    /** Presses and releases a key (SDL scancode), with a tick while it is down. */
    public static void key(int code) {
        minecraft.keyboardHandler.keyPress(1, new KeyEvent(code, 0, 0));
        minecraft.tick();
        minecraft.keyboardHandler.keyPress(0, new KeyEvent(code, 0, 0));
    }

    /** Moves the mouse to (x, y), then presses and releases a button (1 left, 3 right). */
    public static void click(double x, double y, int button) {
        minecraft.mouseHandler.onMove(x, y);
        minecraft.mouseHandler.onButton(button, 1);
        minecraft.mouseHandler.onButton(button, 0);
    }

    /** The open screen's widget with the given text. */
    public static AbstractWidget widget(String message) {
        return minecraft.gui.screen().children().stream()
                .filter(w -> w.getMessage().getString().equals(message)).findFirst().orElseThrow();
    }

    /** Left-clicks the open screen's widget with the given text. */
    public static void press(String message) {
        AbstractWidget widget = widget(message);
        click(widget.getX() + 1, widget.getY() + 1, 1);
    }
}
