/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {

    public static final PersistentDataType<Integer, Integer> INTEGER = new PersistentDataType<>(Integer.class);

    private final Class<C> type;

    private PersistentDataType(Class<C> type) {
        this.type = type;
    }

    Class<C> getType() {
        return type;
    }
}
