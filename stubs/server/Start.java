/* Stand-in for the game server's part (not the server): loads the plug-in that plugin.yml names,
 * enables it, feeds it one player's actions from standard input, one a line, and disables it. */
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Drives the plug-in as a server would, except that time moves one tick per input line, plus the
 * extra ticks of wait, instead of twenty ticks each second.
 */
public final class Start {

    private static final String USAGE = "usage: hold MATERIAL | give MATERIAL COUNT | sneak on|off | use right|left"
            + " | click SLOT LEFT|RIGHT|SHIFT_LEFT|SHIFT_RIGHT | chat TEXT | move X Y Z [WORLD] | wait TICKS | show";

    /** Creates the main class plugin.yml names, with its data folder under pluginsFolder, and enables it. */
    public static JavaPlugin load(Server server, File pluginsFolder) throws Exception {
        Bukkit.setServer(server);
        Map<String, Object> description;
        // Reads plugin.yml from the class path rather than from each jar in the plugins folder,
        // and enables the plug-in without the onLoad call a server makes first.
        try (InputStream in = Start.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, server, new File(pluginsFolder, name));
        server.getPluginManager().addPlugin(plugin);
        plugin.onEnable();
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        JavaPlugin plugin = load(server, new File("plugins"));
        Player player = new Player(args.length > 0 ? args[0] : "Steve", server.getWorld("world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                act(server, player, line.trim());
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println(USAGE);
            }
            server.getScheduler().tick();
        }
        plugin.onDisable();
    }

    private static void act(Server server, Player player, String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "hold" -> player.getInventory().setItem(0, new ItemStack(Material.valueOf(words[1])));
            case "give" -> player.getInventory().addItem(new ItemStack(Material.valueOf(words[1]), Integer.parseInt(words[2])));
            case "sneak" -> player.setSneaking(onOff(words[1]));
            case "use" -> server.getPluginManager().callEvent(new PlayerInteractEvent(player,
                    Action.valueOf(words[1].toUpperCase() + "_CLICK_AIR"), player.getInventory().getItemInMainHand()));
            case "click" -> {
                if (player.getOpenInventory() == null) throw new IllegalArgumentException("no open inventory");
                server.getPluginManager().callEvent(new InventoryClickEvent(player, player.getOpenInventory(),
                        Integer.parseInt(words[1]), ClickType.valueOf(words[2])));
            }
            case "chat" -> {
                String message = line.split(" +", 2)[1];
                // Fired synchronously on the input thread, whereas a server fires player chat
                // events off its main thread.
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
                server.getPluginManager().callEvent(event);
                if (!event.isCancelled()) System.out.println("<" + player.getName() + "> " + message);
            }
            case "move" -> {
                Location at = player.getLocation();
                player.setLocation(new Location(server.loadWorld(words.length > 4 ? words[4] : at.getWorld().getName()),
                        Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                        at.getYaw(), at.getPitch()));
            }
            case "wait" -> { // the tick after every line is the last of them
                for (int i = 1; i < Integer.parseInt(words[1]); i++) server.getScheduler().tick();
            }
            case "show" -> show(player);
            default -> throw new IllegalArgumentException(line);
        }
    }

    private static boolean onOff(String word) {
        if (!word.equals("on") && !word.equals("off")) throw new IllegalArgumentException(word);
        return word.equals("on");
    }

    private static void show(Player player) {
        System.out.println("[hand] " + player.getInventory().getItemInMainHand());
        Map<Material, Integer> counts = new TreeMap<>();
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            ItemStack item = player.getInventory().getItem(slot);
            if (item != null) counts.merge(item.getType(), item.getAmount(), Integer::sum);
        }
        System.out.println("[inventory] " + counts);
        System.out.println("[location] " + player.getLocation());
    }
}
