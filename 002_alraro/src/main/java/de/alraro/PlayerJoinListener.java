package de.alraro;

import java.io.File;
import java.util.ListIterator;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scoreboard.NameTagVisibility;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Keeps each online player in a scoreboard team and sets that team's nametag visibility from the
 * hide flag and world settings.
 */
public class PlayerJoinListener implements Listener {

	private Scoreboard score;
	private FileConfiguration config;
	private GroupManager groupManager;
	private NametagHide instance;

	/*
	 * @param: scoreboard = ScoreboardManager.getMainScoreboard()
	 * @param: fileConfig = this.config
	 * @param: groupConfig = this.groupConf
	 * @param: groupFile = this.groupFile
	 * @param: gm = this.groupManager
	 */

	private int tNum = 0;

	public PlayerJoinListener(Scoreboard scoreboard,
			FileConfiguration fileConfig, FileConfiguration groupConfig,
			File gFile, GroupManager gm, NametagHide ins) {
		this.score = scoreboard;
		this.config = fileConfig;
		this.groupManager = gm;
		this.instance = ins;

		recalcTeams();
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		checkPlayer(event.getPlayer());
	}

	@EventHandler
	public void onPlayerChangedWorld(PlayerChangedWorldEvent event) {
		checkPlayer(event.getPlayer());
	}

	/**
	 * Grouped players share a team named after their group and are removed from any other team.
	 * Anyone else gets a fresh team of their own.
	 */
	public void checkPlayer(Player player) {
		Team t = null;
		String worldname = player.getWorld().getName();

		if (instance.getFileConfig().getBoolean("Player.GroupsEnabled") && groupManager.getUsergroup(player.getName()) != null) {
			for (Team team : score.getTeams()) {
				if (team.hasEntry(player.getName())
						&& !team.getName().equals(
								groupManager.getUsergroup(player.getName())
										.getName())) {
					team.removeEntry(player.getName());
				}

				if (team.getName().equals(
						groupManager.getUsergroup(player.getName()).getName())) {
					t = team;
					if (!t.hasEntry(player.getName())) {
						t.addEntry(player.getName());
					}
				}
			}

			if (t == null) {
				t = score.registerNewTeam(groupManager
						.getUsergroup(player.getName()).getName());
				t.addEntry(player.getName());
			}
		} else {
			// tNum keeps each new name unique, for example Team_0 then Team_1. It is reset only in
			// recalcTeams.
			t = score.registerNewTeam("Team_" + tNum);
			t.addEntry(player.getName());

			tNum++;
		}

		boolean hidden = false;
		System.out.println(player.getName() + ": " + groupManager.isHidden(player));
		// With OverallActive set, the world list is ignored and the hide flag applies everywhere.
		if (config.getBoolean("Worlds.OverallActive")) {
			if (groupManager.isHidden(player)) {
				// HIDE_FOR_OTHER_TEAMS keeps the tag visible within the same team, so group
				// members still see each other. An ungrouped player's own team hides it from
				// everyone.
				t.setNameTagVisibility(NameTagVisibility.HIDE_FOR_OTHER_TEAMS);
				hidden = true;
			} else {
				t.setNameTagVisibility(NameTagVisibility.ALWAYS);
				hidden = false;
			}
		} else {
			if (worldActive(worldname)) {
				if (groupManager.isHidden(player)) {
					t.setNameTagVisibility(NameTagVisibility.HIDE_FOR_OTHER_TEAMS);
					hidden = true;
				} else {
					t.setNameTagVisibility(NameTagVisibility.ALWAYS);
					hidden = false;
				}
			} else {
				t.setNameTagVisibility(NameTagVisibility.ALWAYS);
				hidden = false;
			}
		}
		
		if(config.getBoolean("NotifyPlayer")) 
		{
			if(hidden)
				player.sendMessage("Your Nametag is hidden");
			else
				player.sendMessage("Your Nametag is shown");
		}
	}

	private boolean worldActive(String world) {
		// World names must match exactly, including case.
		ListIterator<String> it = (ListIterator<String>) (config.getList("Worlds.ActiveWorlds").listIterator());

		while (it.hasNext()) {
			if (it.next().equals(world)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Unregisters every team on the main scoreboard, then rebuilds teams for all online players.
	 */
	public void recalcTeams() {
		for (Team team : score.getTeams()) {
			team.unregister();
		}
		tNum = 0;
		for (Player all : Bukkit.getOnlinePlayers()) {
			checkPlayer(all);
		}
	}
}
