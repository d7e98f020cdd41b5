// Stand-in for Minecraft's Component: literal or translated text.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    String getString();
    /**
     * Drops all styling in this stub, unlike Minecraft's, which keeps it.
     */
    default FormattedCharSequence getVisualOrderText() { return new FormattedCharSequence(getString()); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent empty() { return literal(""); }
}
