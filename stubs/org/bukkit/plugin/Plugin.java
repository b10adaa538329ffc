/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit.plugin;

public interface Plugin {

    String getName();
}
