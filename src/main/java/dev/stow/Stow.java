/*
 * Client entrypoint for Stow. onInitializeClient replaces the default config with the loaded one
 * before any feature registers. It then registers the feature hooks, the companion protocols and
 * four key mappings, and hooks two client events. Every client tick ends in tick, which advances
 * the per-tick features and then acts on the keys. Every disconnect clears the state that belongs
 * to one connection, so the next world starts without it. The held set is the only state the keys
 * share across ticks.
 */
package dev.stow;

import com.mojang.blaze3d.platform.InputConstants;

import dev.stow.client.inventory.AutoMending;
import dev.stow.client.inventory.MerchantTrading;
import dev.stow.client.memory.AreaClaimScreen;
import dev.stow.client.memory.AreaClaims;
import dev.stow.client.memory.AreaSelection;
import dev.stow.client.memory.ChestMemory;
import dev.stow.client.mixin.KeyMappingAccessor;
import dev.stow.client.ui.ShulkerPreview;
import dev.stow.client.ui.WhatsNew;
import dev.stow.companion.protocol.ChestSortProtocol;
import dev.stow.companion.protocol.StorageOwnerProtocol;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The client entrypoint: loads the config and registers every part of Stow. */
public final class Stow implements ClientModInitializer {
    /**
     * Reassigned by onInitializeClient, so code that reads Stow.config gets the loaded settings
     * only after that call; before it, the field holds the defaults.
     */
    public static StowConfig config = new StowConfig();

    private static final String CATEGORY = "key.categories.stow";
    /**
     * The second argument is the default key code. The two mappings read with consumeClick below
     * get clicks only when no screen is open, as the note on held says, so WHATS_NEW and TRADE go
     * through pressed instead.
     */
    private static final KeyMapping MENDING = new KeyMapping("key.stow.mending", 13, CATEGORY);
    private static final KeyMapping AREA_CLAIMS = new KeyMapping("key.stow.area_claims", 14, CATEGORY);
    private static final KeyMapping WHATS_NEW = new KeyMapping("key.stow.whats_new", 17, CATEGORY);
    private static final KeyMapping TRADE = new KeyMapping("key.stow.trade", 21, CATEGORY);
    /** Keys read over screens, where key mappings get no clicks, that were down on the last tick. */
    private static final Set<KeyMapping> held = new HashSet<>();

    public static Logger createLogger(Class<?> owner) {
        return LoggerFactory.getLogger(owner);
    }

    @Override
    public void onInitializeClient() {
        config = StowConfig.load();
        ShulkerPreview.register();
        AreaSelection.register();
        AreaClaims.register();
        MerchantTrading.register();
        ChestSortProtocol.register();
        StorageOwnerProtocol.register();
        for (KeyMapping key : new KeyMapping[] {MENDING, AREA_CLAIMS, WHATS_NEW, TRADE}) {
            KeyBindingHelper.registerKeyBinding(key);
        }
        ClientTickEvents.END_CLIENT_TICK.register(Stow::tick);
        // Clears every per-connection state; ChestMemory.reset makes the next currentStore build a
        // fresh store for the next world.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            AreaClaims.clear();
            MerchantTrading.cancel();
            AutoMending.clear();
            ChestMemory.reset();
        });
    }

    private static void tick(Minecraft mc) {
        WhatsNew.tick(mc);
        AreaSelection.tick(mc);
        MerchantTrading.tick(mc);
        AutoMending.tick(mc);
        // Drains every click queued since the last tick, so two presses in one tick toggle twice.
        while (MENDING.consumeClick()) {
            AutoMending.toggle(mc);
        }
        while (AREA_CLAIMS.consumeClick()) {
            // The store is null when there is no connection, and the screen gets no parent screen
            // to return to.
            mc.gui.setScreen(new AreaClaimScreen(null, ChestMemory.currentStore()));
        }
        // pressed sits on the left so it runs every tick even when the second test would fail;
        // otherwise held would keep a released key, and the next press would read as still held.
        if (pressed(mc, WHATS_NEW) && WhatsNew.opensHere(mc)) {
            mc.gui.setScreen(WhatsNew.screen(mc.gui.screen()));
        }
        if (pressed(mc, TRADE) && mc.gui.screen() instanceof MerchantScreen screen) {
            MerchantTrading.start(screen);
        }
    }

    /** True on the first tick the keyboard key is down, whether or not a screen is open. */
    private static boolean pressed(Minecraft mc, KeyMapping key) {
        InputConstants.Key bound = ((KeyMappingAccessor) key).stow_key();
        // Only a keyboard binding's code is a key code; a mouse button's number would read a key.
        boolean down = bound.getType() == InputConstants.Type.KEYBOARD
                && InputConstants.isKeyDown(mc.getWindow(), bound.getValue());
        // Releasing the key forgets it, so the next press counts again.
        if (!down) {
            held.remove(key);
            return false;
        }
        // Set.add is true only when the key was not already held. A key held down over ticks 1 to
        // 3 gives true, false, false, and after a release the next press gives true again.
        return held.add(key);
    }
}
