/*
 * Keeps the in-memory groups and each known player's hidden flag, and mirrors both into a YAML
 * group configuration. Loading runs once, in the constructor, from indexed keys: totalGroups with
 * Group.group_k holding a size and member.p0 onward, then totalPlayer with Player.pk. saveGroups
 * rewrites those keys from the lists and saves the file, and hide, show, addGroup and removeGroup
 * call it themselves. Players are matched by name throughout, and hide and show then ask the
 * plugin's listener to recheck the player's team.
 */
package de.alraro;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class GroupManager {

	private FileConfiguration groupConfig;
	private File groupFile;
	private ArrayList<Group> groupList;
	private ArrayList<HideStat> hideList;
	private NametagHide instance;
	
	public GroupManager(FileConfiguration gConfig, File gFile, NametagHide nH){
		this.instance = nH;
		this.groupConfig = gConfig;
		this.groupFile = gFile;
		this.loadGroups();

	}

	/**
	 * Adds an entry for every online player not yet known, not just p; the flag is the inverse of
	 * Player.DefaultVisible, so with the default true a newcomer starts shown.
	 */
	public void playerJoined(Player p){
		for(Player all : Bukkit.getOnlinePlayers()){
			boolean known = false;
			for(HideStat h : this.hideList){
				if(h.getName().equals(all.getName())){
					known = true;
				}
			}
			
			if(!known){
				this.hideList.add(new HideStat(all.getName(), !instance.getFileConfig().getBoolean("Player.DefaultVisible")));
			}
		}
	}

	private void loadGroups(){

		this.groupList = new ArrayList<Group>();
		this.hideList = new ArrayList<HideStat>();

		int totalGroups = groupConfig.getInt("totalGroups");
		int totalPlayer = groupConfig.getInt("totalPlayer");

		//Gruppen laden
		for(int k = 0; k<totalGroups; k++){
			Group g = new Group(groupConfig.getString("Group.group_" + k + ".groupname"));

			int size = groupConfig.getInt("Group.group_" + k + ".size");

			for(int m = 0; m < size; m++){
				g.addMember(groupConfig.getString("Group.group_" + k + ".member.p" + m));
			}

			groupList.add(g);
		}
		
		//Spielerdaten laden
		for(int k = 0; k<totalPlayer; k++){
			String pName = groupConfig.getString("Player.p" + k + ".username");
			this.hideList.add(new HideStat(pName, groupConfig.getBoolean("Player.p" + k + ".hidden")));
		}
		// Same fill-in as playerJoined, for players already online when loading runs.
		for(Player all : Bukkit.getOnlinePlayers()){
			boolean known = false;
			for(HideStat h : this.hideList){
				if(h.getName().equals(all.getName())){
					known = true;
				}
			}
			
			if(!known){
				this.hideList.add(new HideStat(all.getName(), !instance.getFileConfig().getBoolean("Player.DefaultVisible")));
			}
		}
		
	}

	/**
	 * Returns the first group in list order that contains the name, or null.
	 */
	public Group getUsergroup(String playername){
		for(int k = 0; k<this.groupList.size(); k++){
			Group g = this.groupList.get(k);
			for(String p : g.getMember()){
				if(p.equals(playername)){
					return g;
				}
			}
		}

		return null;
	}
	
	public Group getGroup(String groupname){
		for(Group g : this.groupList){
			if(g.getName().equals(groupname)){
				return g;
			}
		}
		
		return null;
	}

	/**
	 * Returns false and changes nothing when the name is taken; names are compared
	 * case-sensitively.
	 */
	public boolean addGroup(String groupname, String playername){
		
		for(Group g : this.groupList){
			if(g.getName().equals(groupname)){
				return false;
			}
		}
		
		Group group = new Group(groupname);
		group.addMember(playername);
		this.groupList.add(group);

		this.saveGroups();

		return true;
	}

	public boolean removeGroup(String groupname){
		for(Group g : this.groupList){
			if(g.getName().equals(groupname)){
				// Returning right after remove ends the loop before the iterator sees the changed
				// list.
				this.groupList.remove(g);
				this.saveGroups();
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Keys are written by current index, so after a removal later groups shift down and
	 * totalGroups shrinks; keys beyond the new counts stay in the file but are never read back.
	 */
	public void saveGroups(){
		groupConfig.set("totalGroups", this.groupList.size());

		for(int k = 0; k<this.groupList.size(); k++){
			Group g = this.groupList.get(k);
			groupConfig.set("Group.group_" + k + ".groupname", g.getName());
			groupConfig.set("Group.group_" + k + ".size", g.getMember().size());

			for(int m = 0; m < g.getMember().size(); m++){
				groupConfig.set("Group.group_" + k + ".member.p" + m, g.getMember().get(m));
			}
		}
		
		groupConfig.set("totalPlayer", this.hideList.size());
		
		for(int k = 0; k<this.hideList.size(); k++){
			
			String pName = this.hideList.get(k).getName();
			boolean hidden = this.hideList.get(k).isHidden();
			
			groupConfig.set("Player.p" + k + ".username", pName);
			groupConfig.set("Player.p" + k + ".hidden", hidden);
		}

		try {
			// A failed save is only printed, and the in-memory lists stay as they are.
			groupConfig.save(this.groupFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A name missing from the hide list changes nothing, but the save and the team recheck still
	 * run.
	 */
	public void hide(Player p){
		for(HideStat s : this.hideList){
			if(s.getName().equals(p.getName())){
				s.setHidden(true);
			}
		}
		
		this.saveGroups();
		this.instance.getListen().checkPlayer(p);
	}
	
	public void show(Player p){
		for(HideStat s : this.hideList){
			if(s.getName().equals(p.getName())){
				s.setHidden(false);
			}
		}
		
		this.saveGroups();
		this.instance.getListen().checkPlayer(p);
	}
	
	public boolean isHidden(Player p){
		for(HideStat s : this.hideList){
			if(s.getName().equals(p.getName())){
				return s.isHidden();
			}
		}
		return false;
	}

}
