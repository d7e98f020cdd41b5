// Stand-in for Minecraft's KeyboardHandler: hands each key action to the open screen, or to the key mappings in game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;

public class KeyboardHandler {
    private final Minecraft minecraft;
    public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    /** action: 0 release, 1 press, 2 repeat. */
    public void keyPress(int action, KeyEvent event) {
        if (action == 0) {
            minecraft.getWindow().keysDown.remove(event.key());
        } else {
            minecraft.getWindow().keysDown.add(event.key());
        }
        InputConstants.Key key = InputConstants.Type.KEYBOARD.getOrCreate(event.key());
        // With a screen open, releases are not passed to it, whereas Minecraft hands them to the
        // screen's keyReleased.
        if (minecraft.gui.screen() != null) {
            if (action != 0) {
                minecraft.gui.screen().keyPressed(event);
            }
            return;
        }
        if (action == 1) {
            KeyMapping.click(key);
            if (minecraft.options.keyToggleGui.matches(event)) {
                minecraft.gui.hud.toggle();
            }
        }
    }
}
