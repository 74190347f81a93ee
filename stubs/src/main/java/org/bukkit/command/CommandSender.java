// Stand-in of the Bukkit API of a Minecraft server, not the real one: whoever sends a command and
// receives messages. Each message is kept and printed as "[NAME] text".
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class CommandSender {

	private final String name;
	private final Map<String, Boolean> permissions = new HashMap<>();
	private final List<String> messages = new ArrayList<>();

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	/** Every message received so far, oldest first. */
	public List<String> getMessages() {
		return messages;
	}

	/** A value set for this sender wins; else plugin.yml's default for the node. */
	public boolean hasPermission(String node) {
		Boolean value = permissions.get(node);
		return value != null ? value : Bukkit.getServer().isGrantedByDefault(node);
	}

	public void addAttachment(Plugin plugin, String node, boolean value) {
		permissions.put(node, value);
	}
}
