/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit;

public enum Particle {
    PORTAL, DRAGON_BREATH, CHERRY_LEAVES
}
