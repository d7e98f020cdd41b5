// Stand-in for the game window: its GUI size and the keys held down.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    public final Set<Integer> keysDown = new HashSet<>();
    /**
     * Fixed at 427 by 240 here, whereas Minecraft derives the size from the framebuffer and GUI
     * scale.
     */
    public int getGuiScaledWidth() { return 427; }
    public int getGuiScaledHeight() { return 240; }
}
