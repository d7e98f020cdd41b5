// Stand-in for Minecraft's Inventory: hotbar 0-8, main 9-35, armor 36-39, offhand 40, and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    public static final int SLOT_OFFHAND = 40;
    public final Player player;
    private int selected;

    public Inventory(Player player) {
        super(41);
        this.player = player;
    }

    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
}
