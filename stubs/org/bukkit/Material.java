/* Stand-in for the game server's API (not the server): only what this plug-in calls. */
package org.bukkit;

/** Real item names, a few of each kind the catalogue sorts; isItem and isEdible as in the game. */
public enum Material {
    AIR, STONE, BEDROCK, COBBLESTONE, DIRT, SAND, GRAVEL, GLASS, BRICKS, IRON_BLOCK, DIAMOND_ORE, BARRIER,
    BLACK_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, PURPLE_STAINED_GLASS_PANE, ARROW, PAPER,
    POPPY, NETHERITE_SCRAP, ENDER_PEARL, SPYGLASS,
    DIAMOND_SWORD, IRON_SWORD, BOW, CROSSBOW, IRON_HELMET, DIAMOND_CHESTPLATE, SHIELD, IRON_LEGGINGS, DIAMOND_BOOTS,
    IRON_PICKAXE, DIAMOND_SHOVEL, IRON_HOE, BUCKET, WATER_BUCKET, COMPASS, CLOCK,
    IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, RAW_IRON,
    APPLE(true, true), BREAD(true, true), COOKED_BEEF(true, true), WHEAT_SEEDS, OAK_SAPLING, OAK_LOG, OAK_PLANKS,
    POTION, GLASS_BOTTLE, EXPERIENCE_BOTTLE, BLAZE_POWDER, ENCHANTED_BOOK,
    RED_BED, WHITE_BANNER, LANTERN, MUSIC_DISC_CAT, PLAYER_HEAD,
    REDSTONE, REDSTONE_ORE, PISTON, REPEATER, OAK_DOOR,
    ZOMBIE_SPAWN_EGG, SHULKER_SHELL, NETHER_STAR, ELYTRA, HEART_OF_THE_SEA,
    // Blocchi che esistono solo nel mondo, non come oggetti
    WATER(false, false), FIRE(false, false), WALL_TORCH(false, false), REDSTONE_WALL_TORCH(false, false);

    private final boolean item;
    private final boolean edible;

    Material() {
        this(true, false);
    }

    Material(boolean item, boolean edible) {
        this.item = item;
        this.edible = edible;
    }

    public boolean isItem() {
        return item;
    }

    public boolean isEdible() {
        return edible;
    }
}
