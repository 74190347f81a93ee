// Stand-in of the Bukkit API of a Minecraft server, not the real one: the base of a plugin's main
// class. The data folder is known from the constructor on, as with the server's plugin loader.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private static File nextDataFolder;

	private final File dataFolder = nextDataFolder;
	private FileConfiguration config;

	/** Creates the main class with this data folder, as the server's plugin loader does. */
	public static JavaPlugin create(Class<?> main, File dataFolder) throws ReflectiveOperationException {
		nextDataFolder = dataFolder;
		return (JavaPlugin) main.getDeclaredConstructor().newInstance();
	}

	public File getDataFolder() {
		return dataFolder;
	}

	/** config.yml in the data folder, empty where it is missing. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public PluginCommand getCommand(String name) {
		return getServer().getPluginCommand(name);
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
