// Stand-in of the Bukkit API of a Minecraft server, not the real one: an online player in a world.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private World world;

	public Player(String name, World world) {
		super(name);
		this.world = world;
	}

	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
	}
}
