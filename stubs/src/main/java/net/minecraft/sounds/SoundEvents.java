// Stand-in for Minecraft's SoundEvents: the sounds Stow plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    /**
     * Plain values in this stub, while in Minecraft these two are registry holders.
     */
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent(Identifier.withDefaultNamespace("ui.button.click"));
    public static final SoundEvent NOTE_BLOCK_BASS = new SoundEvent(Identifier.withDefaultNamespace("block.note_block.bass"));
    private SoundEvents() {}
}
