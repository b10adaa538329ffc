package teleporter;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point; keeps the destinations store varchi.yml apart from the standard config.
 */
public class Teleporter extends JavaPlugin {

    private File varchiFile;
    private FileConfiguration varchiConfig;

    @Override
    public void onEnable() {
        getLogger().info("Chronos Teleporter abilitato con successo!");
        // The listener only reads the store while handling events, so registering it before
        // loading is fine.
        getServer().getPluginManager().registerEvents(new ClockWarpListener(this), this);

        // Creazione/caricamento del file di salvataggio dati
        createVarchiConfig();
    }

    @Override
    public void onDisable() {
        getLogger().info("Chronos Teleporter disabilitato.");
        // Salviamo sempre quando il server si spegne per sicurezza
        saveVarchiConfig();
    }

    /**
     * Crea il file varchi.yml se non esiste.
     */
    private void createVarchiConfig() {
        varchiFile = new File(getDataFolder(), "varchi.yml");
        // Creates an empty file on first start so loading and later saves have a target.
        if (!varchiFile.exists()) {
            // Crea le cartelle se necessario
            varchiFile.getParentFile().mkdirs();
            try {
                varchiFile.createNewFile();
            } catch (IOException e) {
                // If creation fails, loading still runs and gives an empty configuration.
                e.printStackTrace();
            }
        }
        varchiConfig = YamlConfiguration.loadConfiguration(varchiFile);
    }

    /**
     * Restituisce la configurazione dei varchi.
     */
    public FileConfiguration getVarchiConfig() {
        // Loads on demand if asked before onEnable has loaded it.
        if (varchiConfig == null) {
            createVarchiConfig();
        }
        return varchiConfig;
    }

    /**
     * Salva i dati fisicamente nel file varchi.yml.
     */
    public void saveVarchiConfig() {
        // Skips saving when nothing was loaded, so an unused store cannot overwrite the file.
        if (varchiConfig == null || varchiFile == null) {
            return;
        }
        try {
            varchiConfig.save(varchiFile);
        } catch (IOException e) {
            getLogger().severe("Impossibile salvare il file varchi.yml!");
            e.printStackTrace();
        }
    }
}
