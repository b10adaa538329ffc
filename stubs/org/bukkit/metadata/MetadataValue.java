/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit.metadata;

public interface MetadataValue {

    int asInt();
}
