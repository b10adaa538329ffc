/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit.event;

public abstract class Event {

    /**
     * Every event here can be cancelled; in Bukkit only Cancellable ones.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
