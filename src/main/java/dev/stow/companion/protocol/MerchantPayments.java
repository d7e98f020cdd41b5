/*
 * Moves payment items from the player's inventory into a merchant menu's two payment slots by
 * replaying clicks through the supplied consumer, which receives menu slot indexes. refill checks
 * the offer and decides which slot holds which cost, then fills the first cost and then the
 * optional second cost with topUp. Every step expects an empty carried stack, and any step that
 * leaves one ends the attempt with false.
 */
package dev.stow.companion.protocol;

import java.util.Optional;
import java.util.function.IntConsumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

/** Fills a merchant's payment slots from the player's inventory. */
public final class MerchantPayments {
  /** Tops up the payment slots for the given offer through pickup clicks; returns false if that fails. */
  public static boolean refill(MerchantMenu menu, int offer, Player player, IntConsumer click) {
    if (!menu.getCarried().isEmpty()
        || offer < 0
        || offer >= menu.getOffers().size()) {
      return false;
    }
    MerchantOffer selected = menu.getOffers().get(offer);
    ItemCost primary = selected.getItemCostA();
    Optional<ItemCost> secondary = selected.getItemCostB();
    ItemStack first = menu.getSlot(0).getItem();
    ItemStack second = menu.getSlot(1).getItem();
    // The slots are swapped when slot 0 holds an item only the second cost accepts, or when slot 1
    // holds one that the first cost accepts and the second does not.
    boolean reverse =
        (!first.isEmpty()
                && !primary.test(first)
                && secondary.isPresent()
                && secondary.get().test(first))
            || (!second.isEmpty() && primary.test(second) && (secondary.isEmpty() || !secondary.get().test(second)));
    int firstSlot = reverse ? 1 : 0;
    int secondSlot = reverse ? 0 : 1;
    ItemStack existingPrimary = menu.getSlot(firstSlot).getItem();
    ItemStack existingSecondary = menu.getSlot(secondSlot).getItem();
    // Items already in place must satisfy their cost, and an offer without a second cost needs the
    // other slot to be empty.
    if (!compatible(existingPrimary, primary)
        || (secondary.isPresent()
            ? !compatible(existingSecondary, secondary.get())
            : menu.getSlot(secondSlot).hasItem())) {
      return false;
    }
    return topUp(menu, firstSlot, primary, player, click)
        && (secondary.isEmpty() || topUp(menu, secondSlot, secondary.get(), player, click))
        && menu.getCarried().isEmpty();
  }

  private static boolean compatible(ItemStack stack, ItemCost cost) {
    return stack.isEmpty() || cost.test(stack);
  }

  private static boolean topUp(
      MerchantMenu menu, int payment, ItemCost cost, Player player, IntConsumer click) {
    Slot target = menu.getSlot(payment);
    // Scanning starts at index 3, so neither payment slot is ever used as a source, and only slots
    // backed by the player's inventory pass the check below.
    for (int sourceIndex = 3; sourceIndex < menu.slots.size(); sourceIndex++) {
      Slot source = menu.getSlot(sourceIndex);
      ItemStack sourceStack = source.getItem();
      ItemStack current = target.getItem();
      if (!menu.getCarried().isEmpty()) return false;
      if (!sourceStack.isEmpty()
          && source.container == player.getInventory()
          && source.isActive()
          && source.mayPickup(player)
          && cost.test(sourceStack)
          && target.isActive()
          && target.mayPlace(sourceStack)
          && (current.isEmpty() || ItemStack.isSameItemSameComponents(current, sourceStack))) {
        int limit = Math.min(sourceStack.getMaxStackSize(), target.getMaxStackSize(sourceStack));
        // A full target ends the fill as a success. Running out of matching sources also returns
        // true, even if the slot is not full.
        if (current.getCount() >= limit) {
          return true;
        }

        // With pickup clicks, a target holding 20 of 64 and a source of 64 works like this: pick
        // up 64, place 44, then put the carried 20 back into the now empty source. The next
        // matching source then sees 64 and returns.
        click.accept(sourceIndex);
        if (menu.getCarried().isEmpty()) return false;
        click.accept(payment);
        if (!menu.getCarried().isEmpty()) {
          ItemStack afterPlace = source.getItem();
          // Leftovers go back only if the source is empty or holds the same item with room;
          // otherwise the attempt stops rather than leave items on the cursor.
          if (!afterPlace.isEmpty()
              && (!ItemStack.isSameItemSameComponents(afterPlace, menu.getCarried())
                  || afterPlace.getCount() >= source.getMaxStackSize(menu.getCarried()))) {
            return false;
          }
          click.accept(sourceIndex);
          if (!menu.getCarried().isEmpty()) return false;
        }
      }
    }
    return true;
  }

  private MerchantPayments() {}
}
