/*
 * Turns clocks into charge-limited teleporters: interacting with a clock stamps it with a
 * spent-charge counter in its persistent data, right-click opens the destination menu, and sneak
 * plus left-click trades an ender pearl for one charge back. Menu clicks save, delete, rename,
 * re-icon or travel to per-player destinations kept in the plugin's varchi configuration under
 * "giocatori.<uuid>.slot_<n>". Renaming and icon search are two-step flows: a click sets player
 * metadata and closes the inventory, then the next chat message is consumed and the work is handed
 * back to the main thread. The clock-material cooldown set after a teleport stops both the menu
 * and further trips until it expires.
 */
package teleporter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Keeps no per-player state of its own; everything lives in item persistent data, player metadata
 * and the shared configuration object.
 */
public class ClockWarpListener implements Listener {

    /**
     * Source of the destination configuration, and the owner given to metadata values and
     * scheduled tasks.
     */
    private final Teleporter plugin;
    /**
     * Key holding the number of charges spent, not remaining: 0 means full and MAX_USES means
     * drained.
     */
    private final NamespacedKey usesKey;
    /**
     * Every remaining count shown or checked here is derived as MAX_USES minus the stored spent
     * value.
     */
    private final int MAX_USES = 25; // Cariche massime prima che l'orologio sia scarico
    private final int COOLDOWN_SECONDS = 10;


    /**
     * Builds the key once, namespaced to this plugin, so every clock read and write goes to the
     * same "chronos_uses" entry.
     */
    public ClockWarpListener(Teleporter teleporter) {
        this.plugin = teleporter;

        this.usesKey = new NamespacedKey(plugin, "chronos_uses");

    }

    // Genera la barra delle cariche per la lore dell'orologio
private List<String> getEnergyLore(int currentUses) {
    // Example: 12 charges spent gives remaining 13, so the bar starts yellow, shows 13 bright
    // marks then 12 dark-gray ones, and ends with "(13/25)".
    int remaining = MAX_USES - currentUses;
    StringBuilder bar = new StringBuilder("§7Energia: ");
    
    // Colore dinamico in base alle cariche rimaste
    if (remaining > 15) {
        bar.append("§a"); // Verde
    } else if (remaining > 5) {
        bar.append("§e"); // Giallo
    } else {
        bar.append("§c"); // Rosso
    }

    // Tacche cariche con solo |
    for (int i = 0; i < MAX_USES; i++) {
        // Charged marks carry no colour code, so they inherit the tier colour chosen above; spent
        // marks come after them and each re-applies dark gray.
        if (i < remaining) {
            bar.append("|");
        } else {
            bar.append("§8|"); // Barrette scariche spente in grigio scuro
        }
    }
    
    bar.append(" §7(" + remaining + "/" + MAX_USES + ")");

    // The lore is replaced wholesale with this single line, so any other lore on the clock is
    // dropped whenever it is initialised or its charge changes.
    List<String> lore = new ArrayList<>();
    lore.add(bar.toString()); // Aggiunto solo il testo della barra
    return lore;
}

    /**
     * Handles interactions with a held clock in a fixed order: stamp an unmarked clock, then
     * recharge on sneak plus left-click, then refuse on cooldown, then refuse when drained, and
     * only then open the menu on right-click. Any clock qualifies, so an ordinary clock becomes a
     * Chronos clock the first time it is used.
     */
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        if (item == null) return;

        if (item.getType() == Material.CLOCK) {
            ItemMeta meta = item.getItemMeta();
            if (meta == null) return;

            PersistentDataContainer data = meta.getPersistentDataContainer();

            // The first use only initialises the clock and returns, so that click neither
            // recharges nor opens the menu; the player has to click again.
            if (!data.has(usesKey, PersistentDataType.INTEGER)) {
                data.set(usesKey, PersistentDataType.INTEGER, 0);
                meta.setDisplayName("§5Chronos Clock");
                meta.setLore(getEnergyLore(0)); // Inizializza la barra
                // Changes to the meta and its data container reach the item only when written back
                // here.
                item.setItemMeta(meta);
                return;
            }

            // Recharge is checked before the cooldown and drain checks, so a drained or cooling
            // clock can still be refilled.
            if (player.isSneaking() && (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK)) {
                event.setCancelled(true);
                // The key is present here because unmarked clocks already returned above.
                int currentUses = data.get(usesKey, PersistentDataType.INTEGER);

                // Zero spent means every charge is available, so no pearl is taken.
                if (currentUses == 0) {
                    player.sendActionBar("§e🔋 L'orologio è già carico al massimo!");
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.5f);
                    return;
                }

                // The whole player inventory is searched, so the pearl need not be held.
                if (player.getInventory().contains(Material.ENDER_PEARL)) {
                    // Rimuovi 1 Ender Pearl
                    // One pearl is taken before the charge is added, and the same click adds
                    // exactly one mark.
                    player.getInventory().removeItem(new ItemStack(Material.ENDER_PEARL, 1));

                    // Ricarica 1 tacca
                    int newUses = currentUses - 1;
                    // Example: 25 spent (drained) becomes 24, so the bar reads 1/25 and the clock
                    // can make one trip again.
                    data.set(usesKey, PersistentDataType.INTEGER, newUses);
                    
                    // Aggiorna la barra delle cariche nell'oggetto!
                    meta.setLore(getEnergyLore(newUses));
                    item.setItemMeta(meta);

                    // Effetti visivi di ricarica
                    player.sendActionBar("§a✨ Ingranaggi allineati! Ricaricata 1 tacca. (" + (MAX_USES - newUses) + "/" + MAX_USES + ")");
                    player.playSound(player.getLocation(), Sound.BLOCK_AMETHYST_BLOCK_CHIME, 1f, 1.4f);
                    player.getWorld().spawnParticle(Particle.CHERRY_LEAVES, player.getLocation().add(0, 1, 0), 15, 0.3, 0.3, 0.3, 0.1);
                    
                    // Resends the inventory so the new lore and the reduced pearl count show on
                    // the client straight away.
                    player.updateInventory();
                } else {
                    player.sendActionBar("§c❌ Ti serve almeno 1 Ender Pearl nell'inventario!");
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.5f);
                }

                return; // Blocca il flusso, così non apre il menu!
        }

            // --- 1. CONTROLLO BLOCCO SIMULATO (COOLDOWN) ---
            if (player.hasCooldown(Material.CLOCK)) {
                event.setCancelled(true); // Blocca qualsiasi azione
                player.sendActionBar("§c⏳ Gli ingranaggi sono surriscaldati! Attendi...");
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.5f);
                return;
            }

            // --- 2. CONTROLLO ESAURIMENTO CARICHE ---
            int currentUses = data.get(usesKey, PersistentDataType.INTEGER);
            // A drained clock cancels every remaining interaction, not only right-clicks, and the
            // message points to the recharge gesture.
            if (currentUses >= MAX_USES) {
                event.setCancelled(true); // Impedisce l'apertura del menu!
                player.sendActionBar("§c⚡ L'orologio è scarico! SHIFT + CLICK SINISTRO con Ender Pearl per caricare.");
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 0.5f);
                return;
            }

            // --- 3. APERTURA MENU CHRONOS ---
            if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
                // Plain left-clicks reach no branch and are left uncancelled.
                event.setCancelled(true);
                ChronosMenu.openChronosMenu(player);
            }
        }
    }

    /**
     * Dispatches on the open view's title, so each menu is recognised only by its title text. Both
     * branches cancel every click while their menu is open, including clicks in the player's own
     * inventory, before checking which inventory was clicked.
     */
    @EventHandler
    public void onMenuClick(InventoryClickEvent event) {
        String title = event.getView().getTitle();
        Player player = (Player) event.getWhoClicked();
        String uuid = player.getUniqueId().toString();
        // Fetched once per click; writes land in this shared object and reach disk only through
        // saveVarchiConfig.
        FileConfiguration config = plugin.getVarchiConfig();

        // --- GESTIONE MENU PRINCIPALE (Teleport, Rename, Set, Icon) ---
        if (title.equals("§5Chronos - Destinazioni")) {
            event.setCancelled(true); 
            // Only top-inventory clicks pass, so the slot number maps straight to a destination
            // index.
            if (event.getClickedInventory() == null || !event.getClickedInventory().equals(event.getView().getTopInventory())) return;

            int slot = event.getSlot();
            // Charge is read from and written to whatever clock is in the main hand at click time;
            // without one the click does nothing.
            ItemStack clock = player.getInventory().getItemInMainHand();
            if (clock == null || clock.getType() != Material.CLOCK) return;
            
            ItemMeta meta = clock.getItemMeta();
            PersistentDataContainer data = meta.getPersistentDataContainer();
            // Example: slot 0 gives "giocatori.<uuid>.slot_0", shown to the player as destination
            // #1.
            String path = "giocatori." + uuid + ".slot_" + slot;

            // --- CANCELLAZIONE DESTINAZIONE (Shift + Tasto Destro) ---
            if (event.getClick() == ClickType.SHIFT_RIGHT) {
                // A destination counts as saved only when its ".x" entry exists; setting the whole
                // path to null removes coordinates, world, icon and name together.
                if (config.contains(path + ".x")) {
                    config.set(path, null); // Cancella l'intero slot dal file
                    plugin.saveVarchiConfig();
                    player.sendActionBar("§c❌ Destinazione #" + (slot + 1) + " cancellata!");
                    player.playSound(player.getLocation(), Sound.BLOCK_LAVA_EXTINGUISH, 0.8f, 1.5f);
                    ChronosMenu.openChronosMenu(player); // Aggiorna la vista
                }
                return;
            }

            // --- SCELTA ICONA (Shift + Tasto Sinistro) ---
            if (event.getClick() == ClickType.SHIFT_LEFT) {
                if (config.contains(path + ".x")) {
                    ChronosMenu.openIconSelector(player, slot, 1, null);
                    player.playSound(player.getLocation(), Sound.ITEM_ARMOR_EQUIP_LEATHER, 1.0f, 1.2f);
                }
                return;
            }

            // --- SALVATAGGIO POSIZIONE (Tasto Destro) ---
            if (event.getClick() == ClickType.RIGHT) {
                // Overwrites any destination in the slot with the current position and resets its
                // icon to the default; the previous name stays until the player types a new one.
                Location loc = player.getLocation();
                config.set(path + ".x", loc.getX());
                config.set(path + ".y", loc.getY());
                config.set(path + ".z", loc.getZ());
                config.set(path + ".mondo", loc.getWorld().getName());
                config.set(path + ".icona", "NETHERITE_SCRAP"); 
                plugin.saveVarchiConfig();

                // The value is the slot the next chat message will name; onPlayerChat reads it and
                // removes it.
                player.setMetadata("chronos_renaming_slot", new FixedMetadataValue(plugin, slot));
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.BLOCK_ANVIL_USE, 0.5f, 1.2f);
                
                // The reminder starts at once, repeats every 40 ticks, and cancels itself on the
                // first run after the metadata is gone or the player is offline.
                new BukkitRunnable() {
                    @Override
                    public void run() { 
                        if (player.hasMetadata("chronos_renaming_slot") && player.isOnline()) {
                            player.sendActionBar("§5✍️ Digita in chat il NOME per lo slot #" + (slot + 1) + "...");
                        } else { cancel(); }
                    }
                }.runTaskTimer(plugin, 0L, 40L);
            } 
            // --- TASTO TELETRASPORTO (Tasto Sinistro) ---
            else if (event.getClick() == ClickType.LEFT) {
                // Empty slots go to the else message instead of teleporting.
                if (config.contains(path + ".x")) {
                    
                    // --- 1. CONTROLLO BLOCCO SIMULATO (COOLDOWN) ---
                    if (player.hasCooldown(Material.CLOCK)) {
                        player.closeInventory();
                        player.sendActionBar("§c⏳ L'orologio sta ancora caricando!");
                        return; // Blocca tutto se in cooldown
                    }

                    // --- 2. CONTROLLO CARICHE PIENE ---
                    int currentUses = 0;
                    // Unlike the interact handler, a clock without the key counts as full here
                    // rather than being initialised.
                    if (data.has(usesKey, PersistentDataType.INTEGER)) {
                        currentUses = data.get(usesKey, PersistentDataType.INTEGER);
                    }

                    if (currentUses >= MAX_USES) {
                        player.closeInventory();
                        player.sendActionBar("§c⚡ L'orologio è scarico! Usa le Ender Pearl per ricaricarlo.");
                        return; 
                    }
                    
                    // --- 3. ESECUZIONE TELETRASPORTO E CONSUMO CARICA ---
                    double x = config.getDouble(path + ".x");
                    double y = config.getDouble(path + ".y");
                    double z = config.getDouble(path + ".z");
                    String worldName = config.getString(path + ".mondo");

                    // The world is looked up by its saved name; when it is not loaded the trip
                    // stops before any charge is spent.
                    if (plugin.getServer().getWorld(worldName) == null) {
                        player.sendActionBar("§c❌ Mondo di destinazione non caricato!");
                        return;
                    }

                    // Only world and position come from the slot; the player keeps the current
                    // facing direction.
                    Location targetLoc = new Location(plugin.getServer().getWorld(worldName), x, y, z, 
                                                      player.getLocation().getYaw(), player.getLocation().getPitch());
                    
                    // Example: 24 spent becomes 25, the clock is drained and the arrival message
                    // shows 0/25.
                    int newUses = currentUses + 1;
                    data.set(usesKey, PersistentDataType.INTEGER, newUses);
                    meta.setLore(getEnergyLore(newUses));
                    // After this the steps run as close, departure effects, teleport, then a
                    // 200-tick cooldown on the clock material, which at 20 ticks per second is ten
                    // seconds and covers every clock the player holds.
                    clock.setItemMeta(meta);

        // 1. Chiude il menu per pulire la vista
        player.closeInventory();
        
        // 2. Effetti visivi istantanei allo starting point
        player.getWorld().spawnParticle(Particle.PORTAL, player.getLocation(), 40, 0.5, 1.0, 0.5);
        player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);

        // 3. Teletrasporto immediato
        player.teleport(targetLoc);
        
        // 4. Imposta il cooldown
        player.setCooldown(Material.CLOCK, 200);
        
        // 5. Effetti visivi e suoni di conferma all'arrivo
        player.getWorld().spawnParticle(Particle.DRAGON_BREATH, player.getLocation(), 30, 0.5, 1.0, 0.5);
        // Since the teleport has already happened, getWorld and getLocation here and in the
        // particle burst above refer to the arrival point.
        player.sendActionBar("§5🌌 Viaggio completato! §7(Cariche: " + (MAX_USES - newUses) + "/" + MAX_USES + ")");
        player.playSound(player.getLocation(), Sound.BLOCK_BEACON_DEACTIVATE, 0.8f, 1.8f);

                } else {
                    player.sendActionBar("§c❌ Slot vuoto! Click Destro per salvare la posizione.");
                }
            }
        }

        // --- GESTIONE MENU SELEZIONE ICONA (Paginato, Ricerca, Reset) ---
        if (title.startsWith("§5Chronos - Catalogo P.") || title.startsWith("§5🔍 Cerca:")) {
            // Page, search filter and destination slot are stored nowhere else; they are recovered
            // from the title text below.
            event.setCancelled(true);
            if (event.getClickedInventory() == null || !event.getClickedInventory().equals(event.getView().getTopInventory())) return;

            ItemStack clickedItem = event.getCurrentItem();
            if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

            String filtroAttuale = null;
            if (title.startsWith("§5🔍 Cerca: ")) {
                // The search text sits between "Cerca: " (7 characters) and the last " P.", so a
                // query that contains " P." is kept whole.
                filtroAttuale = title.substring(title.indexOf("Cerca: ") + 7, title.lastIndexOf(" P."));
            }

            // Example: "§5Chronos - Catalogo P.2 (3)" gives pagina 2 and warpSlot 3; "§5🔍 Cerca:
            // stone P.1 (0)" also yields filtroAttuale "stone".
            int pagina = Integer.parseInt(title.substring(title.lastIndexOf("P.") + 2, title.lastIndexOf(" (")));
            int warpSlot = Integer.parseInt(title.substring(title.lastIndexOf("(") + 1, title.lastIndexOf(")")));
            // Slots 45 to 53 are the control row: 45 and 53 turn pages, 46 starts a search, 47
            // clears it. Each control also checks its material, and any other item in that row is
            // ignored further down.
            int clickedSlot = event.getSlot();

            // Navigazione Pagine
            if (clickedSlot == 45 && clickedItem.getType() == Material.ARROW) {
                // The current filter is passed on so paging stays within the search results; page
                // bounds are left to ChronosMenu.
                ChronosMenu.openIconSelector(player, warpSlot, pagina - 1, filtroAttuale);
                player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 1f, 1f);
                return;
            }
            if (clickedSlot == 53 && clickedItem.getType() == Material.ARROW) {
                ChronosMenu.openIconSelector(player, warpSlot, pagina + 1, filtroAttuale);
                player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 1f, 1f);
                return;
            }

            // Tasto Cerca
            if (clickedSlot == 46 && clickedItem.getType() == Material.SPYGLASS) {
                // The chat handler uses this slot to reopen the catalogue on page 1 with the typed
                // query.
                player.setMetadata("chronos_searching_warp", new FixedMetadataValue(plugin, warpSlot));
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1.2f);
                new BukkitRunnable() {
                    @Override
                    public void run() { if (player.hasMetadata("chronos_searching_warp") && player.isOnline()) player.sendActionBar("§5🔍 Digita la parola chiave in chat per l'icona..."); else cancel(); }
                }.runTaskTimer(plugin, 0L, 40L);
                return;
            }

            // Tasto reset ricerca
            if (clickedSlot == 47 && clickedItem.getType() == Material.BARRIER) {
                // Reopens page 1 with no filter for the same destination.
                ChronosMenu.openIconSelector(player, warpSlot, 1, null);
                player.playSound(player.getLocation(), Sound.BLOCK_WOODEN_BUTTON_CLICK_ON, 1f, 0.8f);
                return;
            }

            // Assegnazione icona
            if (clickedSlot >= 45) return; 
            // The clicked material name becomes the icon, e.g. GRASS_BLOCK, shown to the player as
            // "GRASS BLOCK".
            String path = "giocatori." + uuid + ".slot_" + warpSlot;
            config.set(path + ".icona", clickedItem.getType().name());
            plugin.saveVarchiConfig();
            player.sendActionBar("§a✅ Icona impostata: §b" + clickedItem.getType().name().replace("_", " "));
            player.playSound(player.getLocation(), Sound.BLOCK_SMITHING_TABLE_USE, 1f, 1.5f);
            player.closeInventory();
            // The main menu reopens one tick later rather than inside this click event, after the
            // close above.
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> ChronosMenu.openChronosMenu(player), 1L);
        }
    }

    /**
     * Chat events arrive off the main thread, so this handler only reads and clears the pending
     * metadata and cancels the message, then schedules menu and configuration work on the main
     * thread with runTask. A pending search takes precedence over a pending rename, and each
     * pending state consumes exactly one message.
     */
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String uuid = player.getUniqueId().toString();
        FileConfiguration config = plugin.getVarchiConfig();

        if (player.hasMetadata("chronos_searching_warp")) {
            event.setCancelled(true);
            int warpSlot = player.getMetadata("chronos_searching_warp").get(0).asInt();
            // The query is trimmed, while a chosen name below is kept exactly as typed.
            String query = event.getMessage().trim(); 
            // Removing the metadata ends the search prompt; the repeating reminder sees it gone
            // and cancels itself.
            player.removeMetadata("chronos_searching_warp", plugin);
            plugin.getServer().getScheduler().runTask(plugin, () -> {
                ChronosMenu.openIconSelector(player, warpSlot, 1, query);
                player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN, 0.8f, 1.2f);
            });
            return;
        }

        if (player.hasMetadata("chronos_renaming_slot")) {
            event.setCancelled(true); 
            int slot = player.getMetadata("chronos_renaming_slot").get(0).asInt();
            String chosenName = event.getMessage(); 
            // Same for renaming: once removed, later chat goes through normally and the name
            // reminder stops.
            player.removeMetadata("chronos_renaming_slot", plugin);

            // The write and save run on the main thread, and the main menu reopens 10 ticks after
            // that.
            plugin.getServer().getScheduler().runTask(plugin, () -> {
                String path = "giocatori." + uuid + ".slot_" + slot;
                config.set(path + ".nome", chosenName);
                plugin.saveVarchiConfig();
                player.sendActionBar("§a✅ Destinazione salvata: §b" + chosenName);
                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_CHIME, 1f, 1.5f);
                plugin.getServer().getScheduler().runTaskLater(plugin, () -> ChronosMenu.openChronosMenu(player), 10L);
            });
        }
    }
}
