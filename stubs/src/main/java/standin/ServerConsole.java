// Stand-in of a Minecraft server that runs Bukkit plugins, not a real one: it loads the plugin jar
// named on its command line and plays the players from the lines of its standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Team;

public class ServerConsole {

	/**
	 * Lines: "join NAME", "quit NAME", "world NAME WORLD", "NAME /command args...", "/command
	 * args..." at the console, and "teams". The plugin is disabled at the end of the input.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("Usage: java -jar stubs/target/stubs-1.0.jar PLUGIN.jar");
			System.exit(2);
		}
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Server server = new Server();
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, ServerConsole.class.getClassLoader());
		JavaPlugin plugin = server.loadPlugin(loader, new File("plugins"));

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("join") && words.length == 2) {
				server.join(words[1]);
			} else if (words[0].equals("quit") && words.length == 2) {
				Player player = online(server, words[1]);
				if (player != null) {
					server.quit(player);
				}
			} else if (words[0].equals("world") && words.length == 3) {
				Player player = online(server, words[1]);
				if (player != null) {
					server.changeWorld(player, words[2]);
				}
			} else if (words[0].equals("teams")) {
				for (Team team : server.getScoreboardManager().getMainScoreboard().getTeams()) {
					System.out.println(team.getName() + " " + team.getNameTagVisibility() + " " + team.getEntries());
				}
			} else if (words[0].startsWith("/")) {
				server.dispatchCommand(server.getConsoleSender(), line);
			} else if (words.length > 1 && words[1].startsWith("/")) {
				Player player = online(server, words[0]);
				if (player != null) {
					server.dispatchCommand(player, line.trim().substring(words[0].length()));
				}
			} else if (!line.isBlank()) {
				System.out.println("Unknown line: " + line);
			}
		}
		plugin.onDisable();
	}

	private static Player online(Server server, String name) {
		Player player = server.getPlayerExact(name);
		if (player == null) {
			System.out.println(name + " is not online");
		}
		return player;
	}
}
