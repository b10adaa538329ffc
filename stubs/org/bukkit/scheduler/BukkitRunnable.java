/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    long due;
    long period;
    boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    /**
     * Scheduling twice is allowed here; Bukkit throws IllegalStateException.
     */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        this.period = period;
        Bukkit.getServer().getScheduler().schedule(this, delay);
    }
}
