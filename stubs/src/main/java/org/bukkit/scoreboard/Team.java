// Stand-in of the Bukkit API of a Minecraft server, not the real one: an entry is in one team of its
// scoreboard at most.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

public class Team {

	private final Scoreboard scoreboard;
	private final String name;
	private final Set<String> entries = new LinkedHashSet<>();
	private NameTagVisibility nameTagVisibility = NameTagVisibility.ALWAYS;

	Team(Scoreboard scoreboard, String name) {
		this.scoreboard = scoreboard;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Takes the entry out of the other team that holds it. */
	public void addEntry(String entry) {
		Team old = scoreboard.getEntryTeam(entry);
		if (old != null) {
			old.removeEntry(entry);
		}
		entries.add(entry);
	}

	public boolean removeEntry(String entry) {
		return entries.remove(entry);
	}

	public boolean hasEntry(String entry) {
		return entries.contains(entry);
	}

	public Set<String> getEntries() {
		return new LinkedHashSet<>(entries);
	}

	public void setNameTagVisibility(NameTagVisibility visibility) {
		nameTagVisibility = visibility;
	}

	public NameTagVisibility getNameTagVisibility() {
		return nameTagVisibility;
	}

	public void unregister() {
		scoreboard.unregister(this);
	}
}
