/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {

    private final Object value;

    public FixedMetadataValue(Plugin owner, Object value) {
        this.value = value;
    }

    @Override
    public int asInt() {
        // Throws on a non-number here; Bukkit converts it, giving 0 when it cannot.
        return ((Number) value).intValue();
    }
}
