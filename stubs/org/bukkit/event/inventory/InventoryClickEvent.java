/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of the open view's top inventory. */
public class InventoryClickEvent extends Event {

    private final Player player;
    private final InventoryView view;
    private final int slot;
    private final ClickType click;

    public InventoryClickEvent(Player player, InventoryView view, int slot, ClickType click) {
        this.player = player;
        this.view = view;
        this.slot = slot;
        this.click = click;
    }

    public InventoryView getView() {
        return view;
    }

    public Player getWhoClicked() {
        return player;
    }

    /**
     * Always top here; Bukkit may give the bottom or null.
     */
    public Inventory getClickedInventory() {
        return view.getTopInventory();
    }

    public int getSlot() {
        return slot;
    }

    public ClickType getClick() {
        return click;
    }

    public ItemStack getCurrentItem() {
        return view.getTopInventory().getItem(slot);
    }
}
