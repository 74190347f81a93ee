// Stand-in of the Bukkit API of a Minecraft server, not the real one.
package org.bukkit.scoreboard;

public class ScoreboardManager {

	private final Scoreboard mainScoreboard = new Scoreboard();

	public Scoreboard getMainScoreboard() {
		return mainScoreboard;
	}
}
