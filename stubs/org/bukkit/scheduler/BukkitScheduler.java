/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Tasks on a tick counter that advances only when tick() is called. */
public class BukkitScheduler {

    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long currentTick;

    public long getCurrentTick() {
        return currentTick;
    }

    public void runTask(Plugin plugin, Runnable task) {
        runTaskLater(plugin, task, 0L);
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        schedule(new BukkitRunnable() {
            @Override
            public void run() {
                task.run();
            }
        }, delay);
    }

    /** A task runs on the next tick at the earliest; one with no period runs once. */
    void schedule(BukkitRunnable task, long delay) {
        task.due = currentTick + Math.max(1L, delay);
        tasks.add(task);
    }

    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.due > currentTick) continue;
            task.run();
            task.due += task.period;
            // A period of 0 runs once here; Bukkit repeats it every tick.
            if (task.period == 0) task.cancel();
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
