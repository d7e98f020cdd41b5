// Stand-in for Minecraft's MerchantScreen: one button per offer; the chosen offer is shopItem and its payment is moved in.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    private int shopItem;

    public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 276;
    }

    @Override
    protected void init() {
        super.init();
        for (int i = 0; i < menu.getOffers().size(); i++) {
            MerchantOffer offer = menu.getOffers().get(i);
            int index = i;
            addRenderableWidget(new Button(leftPos + 5, topPos + 18 + i * 20, 88, 20,
                    Component.literal(offer.getCostA().getCount() + " " + offer.getCostA().getItem() + " > " + offer.getResult().getItem()),
                    button -> {
                        shopItem = index;
                        menu.setSelectionHint(index);
                        // Only the local menu is updated here, while the game's screen also sends
                        // the chosen trade to the server.
                        menu.tryMoveItems(index);
                    }));
        }
    }
}
