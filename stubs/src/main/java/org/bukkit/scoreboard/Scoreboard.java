// Stand-in of the Bukkit API of a Minecraft server, not the real one: teams by unique name.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Scoreboard {

	private final Map<String, Team> teams = new LinkedHashMap<>();

	/** A copy, so teams can be unregistered while it is iterated. */
	public Set<Team> getTeams() {
		return new LinkedHashSet<>(teams.values());
	}

	public Team registerNewTeam(String name) {
		if (teams.containsKey(name)) {
			throw new IllegalArgumentException("Team name '" + name + "' is already in use");
		}
		Team team = new Team(this, name);
		teams.put(name, team);
		return team;
	}

	/** The team that holds the entry, or null. */
	public Team getEntryTeam(String entry) {
		for (Team team : teams.values()) {
			if (team.hasEntry(entry)) {
				return team;
			}
		}
		return null;
	}

	void unregister(Team team) {
		teams.remove(team.getName());
	}
}
