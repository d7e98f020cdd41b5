// Stand-in for Minecraft's KeyEvent: one key action (SDL scancodes).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean isUp() { return key == 82; }
    public boolean isDown() { return key == 81; }
    public boolean isEscape() { return key == 41; }
}
