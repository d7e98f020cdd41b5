// Stand-in for Minecraft's InputConstants: keys by type and code (SDL scancodes), and key state.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    public enum Type {
        KEYBOARD, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int code) { return keys.computeIfAbsent(code, value -> new Key(this, value)); }
    }

    public static final Key UNKNOWN = Type.KEYBOARD.getOrCreate(-1);

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() { return type; }

        public int getValue() { return value; }

        /**
         * Builds names from fixed rules here, where Minecraft looks them up by translation key.
         */
        public Component getDisplayName() {
            String name = type == Type.MOUSE ? "Button " + value
                    : value >= 4 && value <= 29 ? String.valueOf((char) ('A' + value - 4))
                    : value >= 58 && value <= 69 ? "F" + (value - 57)
                    : switch (value) {
                        case -1 -> "Not Bound";
                        case 44 -> "Space";
                        case 224 -> "Left Control";
                        case 225 -> "Left Shift";
                        case 226 -> "Left Alt";
                        default -> "Key " + value;
                    };
            return Component.literal(name);
        }
    }

    /**
     * Reads the window's own keysDown set, where Minecraft asks GLFW for the key state.
     */
    public static boolean isKeyDown(Window window, int key) { return window.keysDown.contains(key); }
    private InputConstants() {}
}
