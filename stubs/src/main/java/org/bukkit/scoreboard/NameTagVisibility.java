// Stand-in of the Bukkit API of a Minecraft server, not the real one.
package org.bukkit.scoreboard;

public enum NameTagVisibility {
	ALWAYS, HIDE_FOR_OTHER_TEAMS
}
