/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {

    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /** Puts the stack in the first empty slot. */
    public void addItem(ItemStack item) {
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) {
                items[slot] = item;
                return;
            }
        }
    }

    public boolean contains(Material material) {
        for (ItemStack item : items) {
            if (item != null && item.getType() == material) return true;
        }
        return false;
    }

    /** Takes each stack's amount from the stacks of the same material. */
    public void removeItem(ItemStack... toRemove) {
        for (ItemStack wanted : toRemove) {
            int left = wanted.getAmount();
            for (int slot = 0; slot < items.length && left > 0; slot++) {
                if (items[slot] == null || items[slot].getType() != wanted.getType()) continue;
                int taken = Math.min(left, items[slot].getAmount());
                left -= taken;
                items[slot].setAmount(items[slot].getAmount() - taken);
                if (items[slot].getAmount() == 0) items[slot] = null;
            }
        }
    }
}
