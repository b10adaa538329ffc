/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz) {
        System.out.println("[particle] " + particle);
    }

    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, double extra) {
        spawnParticle(particle, location, count, dx, dy, dz);
    }
}
