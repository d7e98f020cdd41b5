// Stand-in for Minecraft's Player: inventory, its menu and the open menu.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    private final String name;
    private boolean spectator;
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory);
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected Player(Level level, String name) {
        super(level, 1.62F);
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }
    public ItemStack getOffhandItem() { return inventory.getItem(Inventory.SLOT_OFFHAND); }
    public String getPlainTextName() { return name; }
    public boolean isSpectator() { return spectator; }
    public void setSpectator(boolean spectator) { this.spectator = spectator; }
    /**
     * Only resets the menu in this stub, whereas Minecraft's LocalPlayer also tells the server
     * that the container closed.
     */
    public void closeContainer() { containerMenu = inventoryMenu; }
}
