/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit.inventory;

/** 36 slots; slot 0 is the main hand. */
public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36, null);
    }

    public ItemStack getItemInMainHand() {
        // Always slot 0 here; Bukkit follows the selected hotbar slot.
        return getItem(0);
    }
}
