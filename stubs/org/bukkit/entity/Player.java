/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/** One player; prints a line for each thing the player would see or hear. */
public class Player {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<Material, Long> cooldownEnds = new HashMap<>();
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    private Location location;
    private boolean sneaking;
    private InventoryView openView;
    private String lastActionBar;

    public Player(String name, World world) {
        this.name = name;
        this.location = new Location(world, 0, 64, 0, 0, 0);
    }

    public String getName() {
        return name;
    }

    /** The same for the same name on every run. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    /** A copy: changing it does not move the player. */
    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(),
                location.getYaw(), location.getPitch());
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /**
     * Always true in this stub; in Bukkit it becomes false once the player leaves.
     */
    public boolean isOnline() {
        return true;
    }

    public boolean hasCooldown(Material material) {
        return cooldownEnds.getOrDefault(material, 0L) > Bukkit.getServer().getScheduler().getCurrentTick();
    }

    public void setCooldown(Material material, int ticks) {
        cooldownEnds.put(material, Bukkit.getServer().getScheduler().getCurrentTick() + ticks);
    }

    /**
     * No events are fired here, unlike Bukkit, which fires close and open events when it replaces
     * a view.
     */
    public void openInventory(Inventory inventory) {
        openView = new InventoryView(inventory);
        System.out.println("[open] " + openView.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                System.out.println("  " + slot + " " + inventory.getItem(slot));
            }
        }
    }

    /** The view now open, or null. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public void closeInventory() {
        if (openView != null) {
            System.out.println("[close] " + openView.getTitle());
            openView = null;
        }
    }

    /**
     * Empty here; Bukkit resends the inventory contents to the client.
     */
    public void updateInventory() {
    }

    /**
     * Fires no teleport event and returns nothing, unlike Bukkit's teleport, which returns whether
     * the move succeeded.
     */
    public void teleport(Location location) {
        this.location = location;
        System.out.println("[teleport] " + location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[sound] " + sound);
    }

    public void sendActionBar(String text) {
        lastActionBar = text;
        System.out.println("[action bar] " + text);
    }

    public String getLastActionBar() {
        return lastActionBar;
    }

    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public List<MetadataValue> getMetadata(String key) {
        return metadata.containsKey(key) ? List.of(metadata.get(key)) : List.of();
    }

    /**
     * Ignores the plugin argument; Bukkit removes only the value set by that plugin.
     */
    public void removeMetadata(String key, Plugin plugin) {
        metadata.remove(key);
    }
}
