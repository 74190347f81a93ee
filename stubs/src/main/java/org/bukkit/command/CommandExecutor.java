// Stand-in of the Bukkit API of a Minecraft server, not the real one.
package org.bukkit.command;

public interface CommandExecutor {

	/** Answering false makes the server send the command's usage. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
