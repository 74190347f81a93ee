/*
 * Puts each player on a team on the main scoreboard and sets that team's nametag visibility. When
 * groups are enabled, a grouped player joins a team named after their group, and anyone else gets
 * a single-player team named Team_ plus a counter. Visibility is HIDE_FOR_OTHER_TEAMS when a
 * hidden online player is on the team and the world is active, and ALWAYS otherwise. Joins and
 * world changes recheck one player, while recalcTeams drops every team and rechecks all online
 * players.
 */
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

public class PlayerJoinListener implements Listener{

	private Scoreboard score;
	private FileConfiguration config;
	private GroupManager groupManager;
	private NametagHide instance;

	/**
	 * Counter used to name ungrouped teams; only recalcTeams resets it to zero.
	 */
	private int tNum = 0;

	public PlayerJoinListener(Scoreboard score, FileConfiguration config, FileConfiguration groupConfig, File GroupFile, GroupManager gm, NametagHide ins){
		this.score = score;
		this.config = config; 
		this.groupManager = gm;
		this.instance = ins;

		// Rebuilding at construction gives players already online at enable their teams before any
		// event fires.
		this.recalcTeams(); 
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		// The hide list must know the player before checkPlayer reads isHidden.
		this.groupManager.playerJoined(event.getPlayer());
		this.checkPlayer(event.getPlayer());
	}

	@EventHandler
	public void onPlayerChangedWorld(PlayerChangedWorldEvent event){
		this.checkPlayer(event.getPlayer());
	}

	public void checkPlayer(Player player){

		Team t = null;
		String worldname = player.getWorld().getName();

		//Spieler in team eintragen und überprüfen ob das Team existierte oder neu erstellt werden muss.
		if(instance.getFileConfig().getBoolean("Player.GroupsEnabled") && groupManager.getUsergroup(player.getName()) != null){
			// Leaves any team not named after the group and joins the group's team when it exists;
			// if none exists, it is registered below.
			for(Team team : this.score.getTeams()){

				if(team.hasEntry(player.getName())){
					if(!team.getName().equals(groupManager.getUsergroup(player.getName()).getName())){
						team.removeEntry(player.getName());
					}
				}

				if(team.getName().equals(groupManager.getUsergroup(player.getName()).getName())){
					t = team;
					if(!t.hasEntry(player.getName())){
						t.addEntry(player.getName());
					}
				}

			}
			
			if(t == null){
				t = score.registerNewTeam(groupManager.getUsergroup(player.getName()).getName());
				t.addEntry(player.getName());
			}
			
		}else{
			// The player's former team of their own is dropped, then each call for an ungrouped
			// player registers a new team under the next number.
			for(Team team : this.score.getTeams()){
				if(team.hasEntry(player.getName()) && team.getEntries().size() == 1){
					team.unregister();
				}
			}
			t = score.registerNewTeam("Team_" + this.tNum);
			t.addEntry(player.getName());
			tNum++; 
		}

		boolean hidden = false;

		// Group members share one team, so it stays hidden while any online player in it has hidden.
		boolean teamHidden = false;
		for(Player all : Bukkit.getOnlinePlayers()){
			if(t.hasEntry(all.getName()) && this.groupManager.isHidden(all)){
				teamHidden = true;
			}
		}

		// With OverallActive true the world list is ignored; otherwise hiding applies only in
		// listed worlds, so a hidden player in world_the_end with the default list stays visible.
		if(config.getBoolean("Worlds.OverallActive")){
			
			if(teamHidden){
				t.setNameTagVisibility(NameTagVisibility.HIDE_FOR_OTHER_TEAMS);
				hidden = true;
			}else{
				t.setNameTagVisibility(NameTagVisibility.ALWAYS);
				hidden = false;
			}
			
		}else{
			if(worldActive(worldname)){
				
				if(teamHidden){
					t.setNameTagVisibility(NameTagVisibility.HIDE_FOR_OTHER_TEAMS);
					hidden = true;
				}else{
					t.setNameTagVisibility(NameTagVisibility.ALWAYS);
					hidden = false;
				}
				
			}else{
				
				t.setNameTagVisibility(NameTagVisibility.ALWAYS);
				hidden = false;
				
			}
		}

		// The notice goes only to the checked player, even though the visibility applies to the
		// whole team.
		if(config.getBoolean("NotifyPlayer")){
			if(hidden){
				player.sendMessage("Your Nametag is hidden");
			}else{
				player.sendMessage("Your Nametag is shown");
			}
		}
	}
	
	private boolean worldActive(String world){
		// Matches exactly and case-sensitively against the configured world list.
		ListIterator<String> it = (ListIterator<String>) this.config.getList("Worlds.ActiveWorlds").listIterator();
		
		while(it.hasNext()){
			if(it.next().equals(world)){
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Unregisters every team on the main scoreboard, including teams made elsewhere, then restarts
	 * numbering at Team_0.
	 */
	public void recalcTeams(){
		for(Team team : this.score.getTeams()){
			team.unregister();
		}

		this.tNum = 0;
		
		for(Player all : Bukkit.getOnlinePlayers()){
			this.checkPlayer(all);
		}
	}
}
