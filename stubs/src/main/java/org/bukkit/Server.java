// Stand-in of the Bukkit API of a Minecraft server, not the real one: the host's part that a plugin
// needs, that is loading it from its plugin.yml, the players online, their worlds, commands and events.
package org.bukkit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final List<Player> online = new ArrayList<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Boolean> permissionDefaults = new HashMap<>();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender("CONSOLE");

	/** The new server becomes the one that Bukkit answers for. */
	public Server() {
		Bukkit.setServer(this);
	}

	/**
	 * Reads plugin.yml from the loader, registers its commands and permission defaults, creates its
	 * main class with the data folder pluginsFolder/NAME and enables it.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws IOException, ReflectiveOperationException {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			if (in == null) {
				throw new FileNotFoundException("plugin.yml");
			}
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		declared.forEach((name, command) -> commands.put(name, new PluginCommand(name, (String) command.get("usage"))));
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
		permissions.forEach((node, permission) -> permissionDefaults.put(node, Boolean.TRUE.equals(permission.get("default"))));

		File dataFolder = new File(pluginsFolder, (String) description.get("name"));
		JavaPlugin plugin = JavaPlugin.create(loader.loadClass((String) description.get("main")), dataFolder);
		plugin.onEnable();
		return plugin;
	}

	public Collection<Player> getOnlinePlayers() {
		return Collections.unmodifiableList(online);
	}

	public Player getPlayerExact(String name) {
		for (Player player : online) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		return null;
	}

	/** The player is online first, then PlayerJoinEvent is called. */
	public Player join(String name) {
		Player player = new Player(name, getWorld("world"));
		online.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** The player goes offline; a later join of the name is a new Player. */
	public void quit(Player player) {
		online.remove(player);
	}

	public void changeWorld(Player player, String world) {
		player.setWorld(getWorld(world));
		pluginManager.callEvent(new PlayerChangedWorldEvent(player));
	}

	public World getWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	/**
	 * Runs "/label args..." for the sender. When the executor answers false, the sender gets the
	 * command's usage with &lt;command&gt; replaced by the label.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
		PluginCommand command = commands.get(label);
		if (command == null) {
			sender.sendMessage("Unknown command: /" + label);
			return false;
		}
		if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", label));
		}
		return true;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/** A node with no value set for the sender is granted only where plugin.yml gives it default true. */
	public boolean isGrantedByDefault(String node) {
		return permissionDefaults.getOrDefault(node, false);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
