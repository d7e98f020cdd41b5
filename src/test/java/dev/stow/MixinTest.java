/*
 * Checks, in one launched client, that the mixins reach their targets. One test drags across
 * screens and reads which screen the drag handler took, showing that a drag on a Stow widget is
 * left alone. The other calls each accessor and asserts an effect visible in the game. Host.launch
 * runs once for the class, and each test joins a world first.
 */
package dev.stow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.stow.client.memory.AreaClaimScreen;
import dev.stow.client.memory.ChestMemory;
import dev.stow.client.mixin.ClientLevelAccessor;
import dev.stow.client.mixin.CreativeModeTabsAccessor;
import dev.stow.client.mixin.GameRendererAccessor;
import dev.stow.client.mixin.KeyMappingAccessor;
import dev.stow.client.mixin.MerchantScreenAccessor;
import dev.stow.client.mixin.MinecraftAttackAccessor;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Host;

import yalter.mousetweaks.Main;

/** The mixins of dev.stow.client.mixin, applied by the host's agent, reach their targets. */
class MixinTest {
    static Minecraft mc = Host.launch();

    static MerchantScreen merchant() {
        // Both offers are the same, so selecting the second one by a drag shows only in the
        // selected index.
        var offer = new MerchantOffer(new ItemCost(Items.EMERALD, 1), Optional.empty(), ItemStack.EMPTY, 9);
        var inv = mc.player.getInventory();
        var screen = new MerchantScreen(new MerchantMenu(1, inv, List.of(offer, offer)), inv, Component.empty());
        mc.gui.setScreen(screen);
        return screen;
    }

    // the screen Mouse Tweaks handled
    static Screen drag(Screen screen, boolean onWidget) {
        // The drag starts on the screen's second child when onWidget is true and at (0, 0)
        // otherwise.
        var w = screen.children().get(1);
        var mouse = mc.mouseHandler;
        // Cleared first, so a null result means no screen was recorded for this drag.
        Main.lastDragged = null;
        mouse.onMove(onWidget ? w.getX() : 0, onWidget ? w.getY() : 0);
        // Presses button 1 with action 1, moves, then releases with action 0: one full drag.
        mouse.onButton(1, 1);
        mouse.onMove(1, 1);
        mouse.onButton(1, 0);
        return Main.lastDragged;
    }

    @Test
    void mouseTweaksYieldsDragsFromStowWidgets() {
        Host.join(true);
        var claim = new AreaClaimScreen(null, ChestMemory.currentStore());
        claim.selection(BlockPos.ZERO, BlockPos.ZERO);
        mc.gui.setScreen(claim);
        // On a Stow widget the drag is not recorded; off the widget the claim screen is recorded,
        // and a merchant screen's widget is recorded too.
        assertNull(drag(claim, true));
        assertSame(claim, drag(claim, false));
        var other = merchant();
        assertSame(other, drag(other, true));
    }

    @Test
    void accessorsReachTargets() {
        Host.join(false);
        // A fresh prediction sequence starts at 1.
        assertEquals(1, ((ClientLevelAccessor) mc.level).stow_predictionHandler().startPredicting().currentSequence());
        var params = new CreativeModeTab.ItemDisplayParameters(true);
        CreativeModeTabsAccessor.setCACHED_PARAMETERS(params);
        // With the cached parameters set to the same ones, there is nothing to rebuild.
        assertFalse(CreativeModeTabs.tryRebuildTabContents(params));
        var camera = new CameraRenderState();
        camera.bob = camera.hurt = 1;
        PoseStack hurt = new PoseStack(), view = new PoseStack();
        var renderer = (GameRendererAccessor) mc.gameRenderer;
        renderer.stow$bobHurt(camera, hurt);
        renderer.stow$bobView(camera, view);
        // Three distinct matrices show that each bob moved its pose away from the identity and
        // from the other. Set.of throws on equal elements, so a match fails before the size is
        // read.
        assertEquals(3, Set.of(new PoseStack().last().pose(), hurt.last().pose(), view.last().pose()).size());
        var key = mc.options.keyToggleGui;
        ((KeyMappingAccessor) key).stow_setClicks(1);
        assertTrue(key.consumeClick());
        var screen = merchant();
        drag(screen, true);
        // The drag on the second child selected offer index 1.
        assertEquals(1, ((MerchantScreenAccessor) screen).stow_selectedOffer());
        var front = new BlockPos(0, 65, 2);
        mc.level.setBlockAndUpdate(front, Blocks.STONE.defaultBlockState());
        ((MinecraftAttackAccessor) mc).stow_continueAttack(true);
        // The stone placed at (0, 65, 2) is air after one continued attack, so the call reached
        // the game's attack code.
        assertTrue(mc.level.getBlockState(front).isAir());
    }
}
