/*
 * Builds two chest-style menus for a player: one showing their saved teleport points and a paged
 * catalogue for picking each point's icon. A static initializer sorts every item material once
 * into keyword-based groups and joins them into one ordered list, which every call of
 * openIconSelector reads. openChronosMenu reads the player's entries from the plugin's warp
 * configuration and fills all 54 slots with either the saved icon or a glass pane.
 * openIconSelector optionally filters the ordered list, cuts one page from it and adds a control
 * row. Both methods only build and open inventories; neither reads clicks nor writes
 * configuration.
 */
package teleporter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ChronosMenu {

    /**
     * Filled only by the static block at class load and not changed afterwards by the code here;
     * its order is group order, and within a group it follows the enum's declaration order.
     */
    private static final List<Material> MATERIALI_ORDINATI = new ArrayList<>();

    static {
        // 1. Costruzione & Blocchi (Il pilastro principale)
        List<Material> costruzione = new ArrayList<>();
        // 2. Combattimento & Difesa
        List<Material> combattimento = new ArrayList<>();
        // 3. Attrezzi & Strumenti
        List<Material> attrezzi = new ArrayList<>();
        // 4. Minerali & Metalli
        List<Material> minerali = new ArrayList<>();
        // 5. Cibo & Agricoltura
        List<Material> cibo = new ArrayList<>();
        // 6. Alchimia, Pozioni & Magia
        List<Material> alchimia = new ArrayList<>();
        // 7. Arredamento & Musica
        List<Material> decorazioni = new ArrayList<>();
        // 8. Redstone & Meccanismi
        List<Material> redstone = new ArrayList<>();
        // 9. Uova, Drop e Rarità
        List<Material> dropUova = new ArrayList<>();

        // Each material lands in exactly one list: the first matching check adds it and continues,
        // so the order of the checks decides ties, e.g. DIAMOND_PICKAXE contains both DIAMOND and
        // PICKAXE but is filed as a tool because that check runs before the minerals check.
        for (Material mat : Material.values()) {
            // Skips air, block-only materials that can't be held, the LEGACY_ constants, and names
            // containing WALL_.
            if (mat == Material.AIR || !mat.isItem() || mat.name().startsWith("LEGACY_") || mat.name().contains("WALL_")) continue;

            String name = mat.name();

            // Filtro Combattimento (Spade, Archi, Armature difensive)
            if (name.contains("SWORD") || name.contains("BOW") || name.contains("HELMET") || 
                name.contains("CHESTPLATE") || name.contains("LEGGINGS") || name.contains("BOOTS") || name.contains("SHIELD")) {
                combattimento.add(mat);
                continue;
            }

            // Filtro Attrezzi (Piccone, Vanga, Zappa, Secchi, Bussola, Orologio)
            if (name.contains("PICKAXE") || name.contains("SHOVEL") || name.contains("HOE") || 
                name.contains("BUCKET") || mat == Material.COMPASS || mat == Material.CLOCK) {
                attrezzi.add(mat);
                continue;
            }

            // Filtro Redstone & Meccanica
            if (name.contains("REDSTONE") || name.contains("PISTON") || name.contains("REPEATER") || 
                name.contains("DIODE") || name.contains("DOOR")) {
                redstone.add(mat);
                continue;
            }

            // Filtro Minerali & Metalli
            if (name.contains("INGOT") || name.contains("DIAMOND") || name.contains("EMERALD") || name.contains("RAW_")) {
                // Escludiamo i blocchi e i minerali grezzi se sono presenti
                if (!name.contains("BLOCK") && !name.contains("ORE")) {
                    // RAW_IRON stays here; RAW_IRON_BLOCK or DIAMOND_ORE contain BLOCK or ORE and
                    // go to the building group instead.
                    minerali.add(mat);
                } else {
                    costruzione.add(mat); // Blocchi di metallo vanno in costruzione
                }
                continue;
            }

            // Filtro Cibo & Raccolta Agricola
            if (mat.isEdible() || name.contains("SEED") || name.contains("SAPLING") || name.contains("LOG") || name.contains("PLANKS")) {
                // isEdible comes from Bukkit, so any food passes here even without a matching
                // keyword.
                cibo.add(mat);
                continue;
            }

            // Filtro Alchimia
            if (name.contains("POTION") || mat == Material.ENCHANTED_BOOK || name.contains("BOTTLE") || name.contains("BLAZE")) {
                alchimia.add(mat);
                continue;
            }

            // Filtro Decorazioni & Musica (Lanterne, stendardi, letti, dischi, teste)
            if (name.endsWith("_BED") || name.contains("BANNER") || name.contains("LANTERN") || 
                name.contains("MUSIC_DISC") || name.contains("HEAD")) {
                decorazioni.add(mat);
                continue;
            }

            // Filtro Rarità & Drop delle Creature (Uova, shulker, nether star)
            if (name.contains("SPAWN_EGG") || name.contains("SHULKER") || mat == Material.NETHER_STAR || 
                mat == Material.ELYTRA || mat == Material.HEART_OF_THE_SEA) {
                dropUova.add(mat);
                continue;
            }

            // Il resto cade automaticamente nella grande categoria "Costruzione & Blocchi"
            costruzione.add(mat);
        }

        // Unisci tutte le categorie in un unico catalogo pulito e ordinato
        MATERIALI_ORDINATI.addAll(costruzione);
        // The order of these addAll calls is the order players see in the catalogue, building
        // first and drops and eggs last.
        MATERIALI_ORDINATI.addAll(combattimento);
        MATERIALI_ORDINATI.addAll(attrezzi);
        MATERIALI_ORDINATI.addAll(minerali);
        MATERIALI_ORDINATI.addAll(cibo);
        MATERIALI_ORDINATI.addAll(alchimia);
        MATERIALI_ORDINATI.addAll(decorazioni);
        MATERIALI_ORDINATI.addAll(redstone);
        MATERIALI_ORDINATI.addAll(dropUova);
    }

    public static void openChronosMenu(Player player) {
        // Six rows of nine slots; the inventory has no holder, and the title names the
        // destinations menu.
        Inventory menu = Bukkit.createInventory(null, 54, "§5Chronos - Destinazioni");

        // Fetches the plugin by its registered name to reach its warp configuration; if it isn't
        // loaded the method returns and no menu opens.
        Teleporter plugin = (Teleporter) Bukkit.getPluginManager().getPlugin("Teleporter");
        if (plugin == null) return;
        FileConfiguration config = plugin.getVarchiConfig();
        String uuid = player.getUniqueId().toString();

        // Every one of the 54 slots maps one-to-one to a possible saved point, so slot numbers
        // double as point ids in the config path.
        for (int slot = 0; slot < 54; slot++) {
            // True for the top row (0–8), bottom row (45–53), and the first and last column; e.g.
            // slot 17 gives 17 % 9 = 8, so it is a border slot.
            boolean isBorder = slot < 9 || slot >= 45 || slot % 9 == 0 || slot % 9 == 8;
            String path = "giocatori." + uuid + ".slot_" + slot;

            // A point counts as saved when its x coordinate exists under
            // giocatori.<uuid>.slot_<n>; other keys are not checked.
            if (config.contains(path + ".x")) {
                String iconName = config.getString(path + ".icona", "NETHERITE_SCRAP");
                Material iconMaterial;
                try {
                    // A stored icon name that isn't a valid Material constant falls back to
                    // netherite scrap instead of throwing.
                    iconMaterial = Material.valueOf(iconName);
                } catch (IllegalArgumentException e) {
                    iconMaterial = Material.NETHERITE_SCRAP;
                }

                ItemStack warpItem = new ItemStack(iconMaterial);
                ItemMeta warpMeta = warpItem.getItemMeta();

                if (warpMeta != null) {
                    String customName = config.getString(path + ".nome");
                    // Without a stored name the label uses the 1-based slot, so slot 0 shows
                    // Destinazione #1.
                    warpMeta.setDisplayName("§d🌀 " + (customName != null ? customName : "Destinazione #" + (slot + 1)));
                    
                    List<String> lore = new ArrayList<>();
                    lore.add("§8 Slot #" + (slot + 1));
                    lore.add("");
                    lore.add("§a➔ Click Sinistro: §7Teleportati qui");
                    lore.add("§e➔ Shift + Click Sinistro: §bCambia Icona (Tag & Categorie)");
                    lore.add("§c➔ Shift + Click Destro: §7Cancella punto");
                    
                    warpMeta.setLore(lore);
                    warpItem.setItemMeta(warpMeta);
                }
                menu.setItem(slot, warpItem);
            } else {
                // Empty slots keep the frame look: purple on the border, black inside.
                ItemStack pane = isBorder ? new ItemStack(Material.PURPLE_STAINED_GLASS_PANE) : new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
                ItemMeta paneMeta = pane.getItemMeta();
                if (paneMeta != null) {
                    paneMeta.setDisplayName("§8Slot vuoto #" + (slot + 1));
                    List<String> lore = new ArrayList<>();
                    lore.add("§7Nessun varco temporale attivo.");
                    lore.add("");
                    lore.add("§e➔ Click Destro: §7Salva la tua posizione");
                    paneMeta.setLore(lore);
                    // Empty panes also carry custom model data 999.
                    paneMeta.setCustomModelData(999);
                    pane.setItemMeta(paneMeta);
                }
                menu.setItem(slot, pane);
            }
        }
        player.openInventory(menu);
    }

    /**
     * Genera il catalogo Chronos diviso in pagine.
     * Supporta anche il filtraggio per nome tramite il parametro filtro.
     */
    public static void openIconSelector(Player player, int warpSlot, int pagina, String filtro) {
        // Ottieni la lista di materiali filtrata se richiesto
        List<Material> materialiDaMostrare = MATERIALI_ORDINATI;
        // An empty string is treated like no filter for the list, but the title and reset button
        // below only test for null, so an empty filter still shows the search title and the reset
        // button.
        if (filtro != null && !filtro.isEmpty()) {
            materialiDaMostrare = new ArrayList<>();
            for (Material m : MATERIALI_ORDINATI) {
                // Case-insensitive substring match on the enum name, so filtro "oak" keeps OAK_LOG
                // and DARK_OAK_PLANKS.
                if (m.name().toLowerCase().contains(filtro.toLowerCase())) {
                    materialiDaMostrare.add(m);
                }
            }
        }

        // The title carries both the page number and the warp slot being edited.
        String titolo = "§5Chronos - Catalogo P." + pagina + " (" + warpSlot + ")";
        if (filtro != null) {
            titolo = "§5🔍 Cerca: " + filtro + " P." + pagina + " (" + warpSlot + ")";
        }
        
        Inventory selector = Bukkit.createInventory(null, 54, titolo);

        int oggettiPerPagina = 45;
        // Pages are 1-based; with 100 results, page 3 gives start 90 and end min(135, 100) = 100,
        // so ten items.
        int inizioIndex = (pagina - 1) * oggettiPerPagina;
        int fineIndex = Math.min(inizioIndex + oggettiPerPagina, materialiDaMostrare.size());
        // Rounds up, e.g. 100 / 45 = 2.22 becomes 3; an empty result would give 0, so it is raised
        // to 1 and the info paper shows page 1 of 1.
        int pagineTotali = (int) Math.ceil((double) materialiDaMostrare.size() / oggettiPerPagina);
        if (pagineTotali == 0) pagineTotali = 1;

        // Spostiamo gli oggetti nelle prime 5 righe (slot 0 a 44)
        int slotCatalogo = 0;
        // Items fill slots from 0 upward, never past 44, since a page holds at most 45.
        for (int i = inizioIndex; i < fineIndex; i++) {
            Material mat = materialiDaMostrare.get(i);
            ItemStack item = new ItemStack(mat);
            ItemMeta meta = item.getItemMeta();
            
            if (meta != null) {
                meta.setDisplayName("§b" + mat.name().replace("_", " "));
                // Etichetta di categoria per spiegare il riordino
                List<String> lore = new ArrayList<>();
                // The label comes from getTagName, which uses its own keyword lists rather than
                // the grouping in the static block.
                lore.add("§7Categoria: " + getTagName(mat));
                lore.add("");
                lore.add("§e➔ Clicca per confermare l'icona");
                meta.setLore(lore);
                item.setItemMeta(meta);
            }
            selector.setItem(slotCatalogo, item);
            slotCatalogo++;
        }

        // Se la ricerca non dà risultati, mostriamo un avviso
        if (materialiDaMostrare.isEmpty()) {
            // Placed only when nothing matched; slot 22 is the middle of the five catalogue rows.
            ItemStack vuoto = new ItemStack(Material.BARRIER);
            ItemMeta vMeta = vuoto.getItemMeta();
            if (vMeta != null) {
                vMeta.setDisplayName("§cnessun risultato trovato");
                vuoto.setItemMeta(vMeta);
            }
            selector.setItem(22, vuoto); // Al centro dell'inventario
        }

        // --- RIGA DI CONTROLLO (Ultima riga, slot 45 a 53) ---
        
        // Riempiamo l'ultima riga con vetri grigi per separare il catalogo dalla navigazione
        for (int slot = 45; slot < 54; slot++) {
            // The gray panes fill the whole bottom row first; the buttons set afterwards replace
            // some of them, so this loop must run before them.
            ItemStack pane = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
            ItemMeta paneMeta = pane.getItemMeta();
            if (paneMeta != null) {
                paneMeta.setDisplayName("§8---");
                pane.setItemMeta(paneMeta);
            }
            selector.setItem(slot, pane);
        }

        // Tasto Cerca (Bottone iniziale per cercare tramite chat)
        ItemStack cerca = new ItemStack(Material.SPYGLASS);
        ItemMeta cercaMeta = cerca.getItemMeta();
        if (cercaMeta != null) {
            cercaMeta.setDisplayName("§6🔍 Cerca un Oggetto");
            List<String> cLore = new ArrayList<>();
            cLore.add("§7Clicca per filtrare gli oggetti");
            cLore.add("§7tramite una parola scritta in chat.");
            cercaMeta.setLore(cLore);
            cerca.setItemMeta(cercaMeta);
        }
        // The search button is always present, whether or not a filter is active.
        selector.setItem(46, cerca);

        // Tasto Reset (appare solo se c'è un filtro attivo)
        if (filtro != null) {
            // Slot 47 gets the reset button only while filtro is non-null; otherwise it stays a
            // gray pane.
            ItemStack reset = new ItemStack(Material.BARRIER);
            ItemMeta rMeta = reset.getItemMeta();
            if (rMeta != null) {
                rMeta.setDisplayName("§c❌ Cancella Ricerca");
                List<String> rLore = new ArrayList<>();
                rLore.add("§7Rimuove il filtro attuale e");
                rLore.add("§7mostra di nuovo tutti gli oggetti.");
                rMeta.setLore(rLore);
                reset.setItemMeta(rMeta);
            }
            selector.setItem(47, reset);
        }

        // Freccia indietro
        if (pagina > 1) {
            // Slot 45 shows a back arrow only from page 2 on.
            ItemStack prev = new ItemStack(Material.ARROW);
            ItemMeta prevMeta = prev.getItemMeta();
            if (prevMeta != null) {
                prevMeta.setDisplayName("§e◀ Pagina Precedente");
                prev.setItemMeta(prevMeta);
            }
            selector.setItem(45, prev);
        }

        // Carta Info centrale
        ItemStack info = new ItemStack(Material.PAPER);
        ItemMeta infoMeta = info.getItemMeta();
        if (infoMeta != null) {
            // The item count reflects the filtered list, not the full catalogue.
            infoMeta.setDisplayName("§fPagina §6" + pagina + " §fdi §6" + pagineTotali);
            List<String> infoLore = new ArrayList<>();
            if (filtro != null) {
                infoLore.add("§eFiltro attivo: §f" + filtro);
            }
            infoLore.add("§7Elementi trovati: §d" + materialiDaMostrare.size());
            infoMeta.setLore(infoLore);
            info.setItemMeta(infoMeta);
        }
        selector.setItem(49, info);

        // Freccia avanti
        if (pagina < pagineTotali) {
            // Slot 53 shows a forward arrow only while more pages follow; on the last page it
            // stays a gray pane.
            ItemStack next = new ItemStack(Material.ARROW);
            ItemMeta nextMeta = next.getItemMeta();
            if (nextMeta != null) {
                nextMeta.setDisplayName("§ePagina Successiva ▶");
                next.setItemMeta(nextMeta);
            }
            selector.setItem(53, next);
        }

        player.openInventory(selector);
    }

    /**
     * Returns a colored category label for the catalogue lore, checking keyword groups in a fixed
     * order and returning the first that matches.
     */
    private static String getTagName(Material mat) {
        String name = mat.name();
        // Same combat keywords as the static block, so any material filed there also gets this
        // label.
        if (name.contains("SWORD") || name.contains("BOW") || name.contains("HELMET") || name.contains("CHESTPLATE") || name.contains("LEGGINGS") || name.contains("BOOTS") || name.contains("SHIELD")) return "§cSpade & Armature";
        if (name.contains("PICKAXE") || name.contains("SHOVEL") || name.contains("HOE") || name.contains("BUCKET")) return "§eAttrezzi & Lavoro";
        if (name.contains("REDSTONE") || name.contains("PISTON") || name.contains("MINECART") || name.contains("DOOR")) return "§4Meccanismi & Redstone";
        if (name.contains("INGOT") || name.contains("DIAMOND") || name.contains("EMERALD") || name.contains("NUGGET")) return "§bMinerali & Lingotti";
        // Unlike the static block, this check matches FLOWER and POPPY and not SAPLING, LOG or
        // PLANKS, so OAK_LOG falls through to the building label.
        if (mat.isEdible() || name.contains("SEED") || name.contains("FLOWER") || mat == Material.POPPY) return "§aCibo & Agricoltura";
        if (name.contains("POTION") || mat == Material.ENCHANTED_BOOK || name.contains("BOTTLE")) return "§dAlchimia & Magia";
        if (name.endsWith("_BED") || name.contains("BANNER") || name.contains("LANTERN") || name.contains("MUSIC_DISC")) return "§fArredamento & Musica";
        if (name.contains("SPAWN_EGG") || name.contains("SHULKER") || mat == Material.NETHER_STAR || mat == Material.ELYTRA) return "§5Drop speciali & Uova";
        return "§7Blocchi & Costruzione";
    }
}
