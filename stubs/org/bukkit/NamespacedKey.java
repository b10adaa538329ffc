/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit;

import org.bukkit.plugin.Plugin;

public record NamespacedKey(String namespace, String key) {

    /**
     * No character check here; Bukkit rejects invalid keys.
     */
    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(), key);
    }
}
