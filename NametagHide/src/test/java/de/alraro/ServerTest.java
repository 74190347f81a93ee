package de.alraro;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.NameTagVisibility;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plugin as the stand-in server does, from plugin.yml, with a temporary plugins folder.
 */
abstract class ServerTest {

	@TempDir
	File plugins;

	Server server;

	/**
	 * Starts a new server on the same folder. Settings given as path, value pairs are written into
	 * NametagHide.yml after a first start has written its defaults.
	 */
	void start(Object... settings) throws Exception {
		if (settings.length > 0) {
			start();
			YamlConfiguration config = file("NametagHide.yml");
			for (int i = 0; i < settings.length; i += 2) {
				config.set((String) settings[i], settings[i + 1]);
			}
			config.save(new File(plugins, "NametagHide/NametagHide.yml"));
		}
		server = new Server();
		server.loadPlugin(getClass().getClassLoader(), plugins);
	}

	YamlConfiguration file(String name) {
		return YamlConfiguration.loadConfiguration(new File(plugins, "NametagHide/" + name));
	}

	/** The messages that the sender gets for this command line. */
	List<String> run(CommandSender sender, String commandLine) {
		int before = sender.getMessages().size();
		server.dispatchCommand(sender, commandLine);
		return new ArrayList<>(sender.getMessages().subList(before, sender.getMessages().size()));
	}

	Team team(Player player) {
		return server.getScoreboardManager().getMainScoreboard().getEntryTeam(player.getName());
	}

	NameTagVisibility visibility(Player player) {
		return team(player).getNameTagVisibility();
	}

	/** alice creates the group crew and bob joins it. */
	void crewOfAliceAndBob(Player alice, Player bob) {
		run(alice, "/nametag creategroup crew");
		run(alice, "/nametag invite bob");
		run(bob, "/nametag accept");
	}
}
