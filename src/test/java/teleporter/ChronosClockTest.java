/*
 * Drives the loaded plug-in end to end, one player and one clock per test, and checks what the
 * player and the saved data show. Each test gets a fresh Server, loads the plug-in into a per-test
 * temporary folder through Start.load, puts a clock in inventory slot 0 and right-clicks once. The
 * helpers fire interact, inventory-click and chat events through the plug-in manager and advance
 * the scheduler one tick at a time, because naming a slot and reopening menus finish on later
 * ticks. Assertions read the slot's section under "giocatori.<uuid>.slot_10", the open view's
 * title and slots, the clock's lore and the last action-bar text. The nested classes run the outer
 * setup first, then their own.
 */
package teleporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.Start;

/** Drives the plug-in, loaded through the start's loader, as one player holding a clock. */
class ChronosClockTest {

    /**
     * JUnit creates a new folder for each test and gives it to Start.load as the server folder;
     * the plug-in's varchi.yml is written under Teleporter inside it.
     */
    @TempDir
    File folder;

    Server server;
    Teleporter plugin;
    Player player;
    /**
     * Section for menu slot 10. The plug-in numbers slots from one in its messages, so the action
     * bar calls this slot "#11".
     */
    String path;

    @BeforeEach
    void start() throws Exception {
        // destinationsOutliveAStop calls start() a second time inside the same test. The new
        // Server and plug-in then reload from the same folder, because the TempDir field keeps its
        // value for the whole test.
        server = new Server();
        plugin = (Teleporter) Start.load(server, folder);
        player = new Player("Alex", server.getWorld("world"));
        path = "giocatori." + player.getUniqueId() + ".slot_10";
        player.getInventory().setItem(0, new ItemStack(Material.CLOCK));
        // The first right-click only tags the clock: it gets its name and a full 25/25 energy
        // lore, and no menu opens. So every test begins with a tagged clock and no view open.
        use(Action.RIGHT_CLICK_AIR);
    }

    void use(Action action) {
        // Reads the held stack when the event is built, so the event always carries the clock as
        // it is now.
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, player.getInventory().getItemInMainHand()));
    }

    void click(int slot, ClickType click) {
        // Targets whatever view is open, so a menu must be opened first. Slot numbers index that
        // view's top inventory.
        server.getPluginManager().callEvent(new InventoryClickEvent(player, player.getOpenInventory(), slot, click));
    }

    AsyncPlayerChatEvent chat(String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        server.getPluginManager().callEvent(event);
        // Returned so a test can see whether the plug-in cancelled the line, which happens when it
        // takes the line as input instead of letting it reach chat.
        return event;
    }

    void ticks(int count) {
        // One scheduler step per tick. The tests advance by the delays they depend on, for example
        // 1 tick for a reopened menu and 200 ticks for the clock's cooldown to run out.
        for (int i = 0; i < count; i++) server.getScheduler().tick();
    }

    String title() {
        // Null when no menu is open, which the tests use to check that an action closed the menu
        // or never opened it.
        return player.getOpenInventory() == null ? null : player.getOpenInventory().getTitle();
    }

    ItemStack shown(int slot) {
        // Needs an open view; with none open the call throws a NullPointerException.
        return player.getOpenInventory().getTopInventory().getItem(slot);
    }

    ItemMeta clock() {
        // The meta is a copy, which is why setUses writes it back with setItemMeta.
        return player.getInventory().getItemInMainHand().getItemMeta();
    }

    void setUses(int uses) {
        ItemMeta meta = clock();
        // The counter holds charges spent, out of 25: 25 leaves the clock empty, and 1 leaves 24,
        // so one pearl refills it to 25/25. Writing it here does not rewrite the lore, so the lore
        // keeps its old energy until the plug-in refreshes it.
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "chronos_uses"), PersistentDataType.INTEGER, uses);
        player.getInventory().getItemInMainHand().setItemMeta(meta);
    }

    /** Saves the player's position in slot 10 under a name, through the menu and chat. */
    void saveDestination(String name) {
        use(Action.RIGHT_CLICK_AIR);
        // A right-click stores the current position and closes the menu, so the next chat line is
        // taken as the name.
        click(10, ClickType.RIGHT);
        chat(name);
        // Lets the work the plug-in scheduled after the chat line run before the caller goes on.
        ticks(1);
    }

    void moveTo(double x, double y, double z) {
        // Moves the player directly, with yaw and pitch 0, without firing any event.
        player.setLocation(new Location(player.getWorld(), x, y, z, 0, 0));
    }

    @Test
    void destinationsOutliveAStop() throws Exception {
        // The file exists right after loading, before anything has been saved.
        assertTrue(new File(folder, "Teleporter/varchi.yml").isFile());
        saveDestination("Casa");
        // Changes only the in-memory configuration. The reloaded plug-in shows COMPASS only if
        // onDisable writes this to disk.
        plugin.getVarchiConfig().set(path + ".icona", "COMPASS");
        plugin.onDisable();

        start();
        use(Action.RIGHT_CLICK_AIR);
        assertEquals("§d🌀 Casa", shown(10).getItemMeta().getDisplayName());
        assertEquals(Material.COMPASS, shown(10).getType());
    }

    @Test
    void firstUseTagsTheClockAndTheNextOpensTheMenu() {
        assertEquals("§5Chronos Clock", clock().getDisplayName());
        // Twenty-five bars for 25 charges, followed by the count.
        assertEquals(List.of("§7Energia: §a||||||||||||||||||||||||| §7(25/25)"), clock().getLore());
        assertNull(title());

        use(Action.RIGHT_CLICK_AIR);
        assertEquals("§5Chronos - Destinazioni", title());
        // Six rows. Catalogue pages use slots 0 to 44 for items and the bottom row for controls at
        // 45, 46, 47 and 53.
        assertEquals(54, player.getOpenInventory().getTopInventory().getSize());
    }

    @Test
    void rightClickSavesAndTheNextChatLineNamesIt() {
        moveTo(12.5, 70, -3);
        use(Action.RIGHT_CLICK_AIR);
        click(10, ClickType.RIGHT);
        FileConfiguration config = plugin.getVarchiConfig();
        assertEquals(12.5, config.getDouble(path + ".x"));
        assertEquals(70, config.getDouble(path + ".y"));
        assertEquals(-3, config.getDouble(path + ".z"));
        assertEquals("world", config.getString(path + ".mondo"));
        // A newly saved slot gets NETHERITE_SCRAP as its default icon.
        assertEquals("NETHERITE_SCRAP", config.getString(path + ".icona"));
        // Saving closes the menu so the name can be typed in chat.
        assertNull(title());
        ticks(1);
        assertTrue(player.getLastActionBar().contains("NOME per lo slot #11"));

        // The line is cancelled because it is consumed as the name. Once the slot is named, "ciao"
        // is no longer captured.
        assertTrue(chat("Casa").isCancelled());
        // Waits long enough for the plug-in to store the name and reopen the menu, so that
        // shown(10) has a view to read.
        ticks(11);
        assertEquals("Casa", config.getString(path + ".nome"));
        assertEquals("§d🌀 Casa", shown(10).getItemMeta().getDisplayName());
        assertFalse(chat("ciao").isCancelled());
    }

    @Test
    void leftClickTeleportsAndSpendsACharge() {
        moveTo(5, 65, 5);
        saveDestination("Casa");
        moveTo(100, 70, -50);
        use(Action.RIGHT_CLICK_AIR);
        click(10, ClickType.LEFT);

        // Player.toString prints "world x y z", so this checks both the world and the saved
        // coordinates.
        assertEquals("world 5.0 65.0 5.0", player.getLocation().toString());
        // One teleport spends one charge: 25/25 becomes 24/25.
        assertTrue(clock().getLore().get(0).endsWith("(24/25)"));
        assertTrue(player.hasCooldown(Material.CLOCK));
        // The cooldown must run out within 200 ticks.
        ticks(200);
        assertFalse(player.hasCooldown(Material.CLOCK));
    }

    @Test
    void sneakLeftClickTradesAPearlForACharge() {
        setUses(1);
        player.getInventory().addItem(new ItemStack(Material.ENDER_PEARL, 1));
        player.setSneaking(true);
        // Sneaking plus a left-click recharges instead of opening the menu. The pearl is taken and
        // one spent charge is restored, from 24 to 25.
        use(Action.LEFT_CLICK_AIR);

        assertFalse(player.getInventory().contains(Material.ENDER_PEARL));
        assertTrue(clock().getLore().get(0).endsWith("(25/25)"));
        assertNull(title());
    }

    @Test
    void shiftRightClickDeletesADestination() {
        saveDestination("Casa");
        use(Action.RIGHT_CLICK_AIR);
        click(10, ClickType.SHIFT_RIGHT);

        // The whole slot section is removed, and the slot falls back to a black pane.
        assertFalse(plugin.getVarchiConfig().contains(path));
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, shown(10).getType());
    }

    @Test
    void theCatalogueSetsTheIcon() {
        saveDestination("Casa");
        use(Action.RIGHT_CLICK_AIR);
        click(10, ClickType.SHIFT_LEFT);
        // The title carries the page number and, in brackets, the destination slot being edited.
        assertEquals("§5Chronos - Catalogo P.1 (10)", title());
        // Slot 53 goes to the next page and slot 45 to the previous one.
        click(53, ClickType.LEFT);
        assertEquals("§5Chronos - Catalogo P.2 (10)", title());
        click(45, ClickType.LEFT);
        assertEquals("§5Chronos - Catalogo P.1 (10)", title());

        click(46, ClickType.LEFT);
        // Slot 46 starts a search. The padded " sword " is matched as "sword", which gives diamond
        // then iron sword and leaves slot 2 empty.
        assertTrue(chat(" sword ").isCancelled());
        ticks(1);
        assertEquals("§5🔍 Cerca: sword P.1 (10)", title());
        assertEquals(Material.DIAMOND_SWORD, shown(0).getType());
        assertEquals(Material.IRON_SWORD, shown(1).getType());
        assertNull(shown(2));

        // Picking a result stores its name as the icon. The tick lets the destinations menu reopen
        // with the new icon.
        click(0, ClickType.LEFT);
        assertEquals("DIAMOND_SWORD", plugin.getVarchiConfig().getString(path + ".icona"));
        ticks(1);
        assertEquals(Material.DIAMOND_SWORD, shown(10).getType());
    }

    @Nested
    class TeleportRefused {

        @BeforeEach
        void savedAndMenuOpen() {
            // Saves at (5, 65, 5) and then moves away, so any teleport would change the position
            // that assertNotMoved checks.
            moveTo(5, 65, 5);
            saveDestination("Casa");
            moveTo(100, 70, -50);
            use(Action.RIGHT_CLICK_AIR);
        }

        void assertNotMoved() {
            assertEquals("world 100.0 70.0 -50.0", player.getLocation().toString());
        }

        @Test
        void whileCoolingDown() {
            // The cooldown is set directly. The refused teleport spends no charge, so the lore
            // stays at 25/25.
            player.setCooldown(Material.CLOCK, 200);
            click(10, ClickType.LEFT);
            assertNotMoved();
            assertTrue(clock().getLore().get(0).endsWith("(25/25)"));
            assertEquals("§c⏳ L'orologio sta ancora caricando!", player.getLastActionBar());
        }

        @Test
        void whenEmptyAndTheMenuNoLongerOpens() {
            setUses(25);
            // With every charge spent, the click neither teleports nor keeps the menu open.
            click(10, ClickType.LEFT);
            assertNotMoved();
            assertNull(title());

            // An empty clock also refuses to open the menu from then on.
            use(Action.RIGHT_CLICK_AIR);
            assertNull(title());
            assertTrue(player.getLastActionBar().startsWith("§c⚡ L'orologio è scarico!"));
        }

        @Test
        void toAWorldNotLoaded() {
            // No world of this name was loaded, so Server.getWorld returns null for it.
            plugin.getVarchiConfig().set(path + ".mondo", "mondo_perduto");
            click(10, ClickType.LEFT);
            assertNotMoved();
            assertTrue(clock().getLore().get(0).endsWith("(25/25)"));
            assertEquals("§c❌ Mondo di destinazione non caricato!", player.getLastActionBar());
        }

        @Test
        void onAnEmptySlot() {
            // Slot 11 was never saved.
            click(11, ClickType.LEFT);
            assertNotMoved();
            assertEquals("§c❌ Slot vuoto! Click Destro per salvare la posizione.", player.getLastActionBar());
        }
    }

    @Nested
    class Recharge {

        @BeforeEach
        void sneaking() {
            // Left-clicks in these tests recharge only because the player is sneaking.
            player.setSneaking(true);
        }

        @Test
        void aFullClockKeepsThePearl() {
            player.getInventory().addItem(new ItemStack(Material.ENDER_PEARL, 1));
            use(Action.LEFT_CLICK_AIR);
            assertTrue(player.getInventory().contains(Material.ENDER_PEARL));
            // A full clock refuses the trade and leaves the pearl in the inventory.
            assertEquals("§e🔋 L'orologio è già carico al massimo!", player.getLastActionBar());
        }

        @Test
        void noPearlNoCharge() {
            setUses(3);
            use(Action.LEFT_CLICK_AIR);
            // The lore still shows 25/25 because setUses does not rewrite it, and without a pearl
            // the plug-in does not refresh it either.
            assertTrue(clock().getLore().get(0).endsWith("(25/25)"));
            assertEquals("§c❌ Ti serve almeno 1 Ender Pearl nell'inventario!", player.getLastActionBar());
        }
    }

    @Nested
    class Catalogue {

        @BeforeEach
        void openOnDestination() {
            saveDestination("Casa");
            use(Action.RIGHT_CLICK_AIR);
            click(10, ClickType.SHIFT_LEFT);
        }

        @Test
        void aSearchWithNoResultShowsTheNoticeAndResetClearsIt() {
            click(46, ClickType.LEFT);
            // Matches no item, so slot 22, the middle of the 5-by-9 item area, shows a barrier
            // with a notice.
            chat("zzz (1)");
            ticks(1);
            assertEquals(Material.BARRIER, shown(22).getType());
            assertEquals("§cnessun risultato trovato", shown(22).getItemMeta().getDisplayName());

            // Slot 47 resets the search, returns to page 1 of the full catalogue and shows a gray
            // pane in its own slot.
            click(47, ClickType.LEFT);
            assertEquals("§5Chronos - Catalogo P.1 (10)", title());
            assertEquals(Material.GRAY_STAINED_GLASS_PANE, shown(47).getType());
        }

        @Test
        void anUnknownIconIsShownAsNetheriteScrap() {
            // A name that is not a Material is shown with the default icon instead of failing.
            plugin.getVarchiConfig().set(path + ".icona", "NON_ESISTE");
            use(Action.RIGHT_CLICK_AIR);
            assertEquals(Material.NETHERITE_SCRAP, shown(10).getType());
        }

        @Test
        void categoriesComeInOrderAndTheFirstMatchingFilterWins() {
            List<Material> catalogue = new ArrayList<>();
            // Collects pages 1 and 2 in display order, stopping on each page at the first empty
            // slot, then moves to the next page.
            for (int page = 1; page <= 2; page++) {
                for (int slot = 0; slot < 45 && shown(slot) != null; slot++) catalogue.add(shown(slot).getType());
                click(53, ClickType.LEFT);
            }
            // Category order: blocks come before weapons, then armour, then tools, then materials.
            // BEDROCK still counts as a block.
            assertTrue(catalogue.indexOf(Material.DIAMOND_ORE) < catalogue.indexOf(Material.DIAMOND_SWORD));
            assertTrue(catalogue.indexOf(Material.DIAMOND_SWORD) < catalogue.indexOf(Material.IRON_PICKAXE));
            assertTrue(catalogue.indexOf(Material.IRON_PICKAXE) < catalogue.indexOf(Material.DIAMOND));
            assertTrue(catalogue.indexOf(Material.BEDROCK) < catalogue.indexOf(Material.DIAMOND_SWORD));
            for (Material armour : List.of(Material.IRON_LEGGINGS, Material.DIAMOND_BOOTS)) {
                assertTrue(catalogue.indexOf(Material.SHIELD) < catalogue.indexOf(armour));
                assertTrue(catalogue.indexOf(armour) < catalogue.indexOf(Material.IRON_PICKAXE));
            }
            // The catalogue lists only items. AIR, non-items such as WATER, and WALL_ variants are
            // all left out.
            assertFalse(catalogue.contains(Material.AIR));
            assertTrue(catalogue.stream().allMatch(m -> m.isItem() && !m.name().contains("WALL_")));
        }
    }
}
