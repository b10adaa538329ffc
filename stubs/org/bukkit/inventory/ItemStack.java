/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy: changes reach the stack only through setItemMeta. */
    public ItemMeta getItemMeta() {
        // Never null here; Bukkit gives null for AIR.
        return meta.copy();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.copy();
    }

    /** Material, amount, name and lore, as the player sees the item. */
    @Override
    public String toString() {
        String text = type + " x" + amount;
        if (meta.getDisplayName() != null) text += " | " + meta.getDisplayName();
        if (meta.getLore() != null) text += " | " + String.join(" / ", meta.getLore());
        return text;
    }
}
