package de.alraro;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Holds groups and per-player hide flags in memory and mirrors them into the group file. Group k
 * is stored under Group.group_k with groupname, size and member.p0..; for example, a second group
 * with two members uses group_1, member.p0 and member.p1. Flags go under Player.pk.
 */
public class GroupManager 
{

	
	private ArrayList<Group> groupList;
	private FileConfiguration groupConfig;
	private File groupFile;
	private ArrayList<HideStat> hideList;
	private NametagHide instance;
	
	public GroupManager(FileConfiguration gConfig, File gFile, NametagHide nH)
	{
		instance = nH;
		groupConfig = gConfig;
		groupFile = gFile;
		loadGroups();
	}
	
	private void loadGroups()
	{
		groupList = new ArrayList<Group>();
		hideList = new ArrayList<HideStat>();
		
		// Missing counts read as 0, so an empty file loads no groups and no flags.
		int totalGroups = groupConfig.getInt("totalGroups");
		int totalPlayer = groupConfig.getInt("totalPlayer");
		
		for(int k = 0; k < totalGroups; k++)
		{
			Group g = new Group(groupConfig.getString("Group.group_" + k + ".groupname"));
			int member = groupConfig.getInt("Group.group_" + k + ".size");
			
			for(int m = 0; m < member; m++)
			{
				g.addMember(groupConfig.getString("Group.group_" + k + ".member.p" + m));
			}
			
			groupList.add(g);
		}
		
		for(int k = 0; k < totalPlayer; k++)
		{
			String pName = groupConfig.getString("Player.p" + k + ".username");
			hideList.add(new HideStat(pName, groupConfig.getBoolean("Player.p" + k + ".hidden")));
		}
		
		// Players already online get an entry from DefaultVisible in the main config, so that
		// config must be loaded before this runs.
		boolean b;
		for(Player all : Bukkit.getOnlinePlayers())
		{
			b = false;
			for(HideStat h : hideList){
				if(h.getName().equals(all.getName()))
					b = true;
			}
			if(!b)
				hideList.add(new HideStat(all.getName(), !instance.getFileConfig().getBoolean("Player.DefaultVisible")));
		}
		
	}
	
	/**
	 * Returns the first group in list order that contains the name, or null.
	 */
	public Group getUsergroup(String playername)
	{
		Group g;
		for(int k = 0; k < groupList.size(); k++)
		{
			g = groupList.get(k);
			for(String p : g.getMember())
			{								
				if(p.equals(playername))
				{
					return g;
				}				
			}
		}
		return null;
	}
	
	public Group getGroup(String groupname)
	{
		for(Group g : groupList)
		{
			if(g.getName().equals(groupname))
			{
				return g;
			}
		}
		
		return null;
	}
	
	public boolean addGroup(String groupname, String playername)
	{
		for(Group g : groupList)
		{
			if(g.getName().equals(groupname))
			{
				return false;
			}
		}
		Group p = new Group(groupname);
		p.addMember(playername);
		groupList.add(p);
		
		saveGroups();
		
		return true;
	}
	
	public boolean removeGroup(String groupname)
	{
		Iterator<Group> it = this.groupList.iterator();
		Group g;
		while(it.hasNext()) {
			g = it.next();
			if(g.getName().equals(groupname)) {
				// The method returns right after removing, so iteration does not continue over the
				// changed list.
				groupList.remove(g);
				
				saveGroups();
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Writes every group and flag by index, then saves the file. An IOException is only printed.
	 */
	public void saveGroups()
	{
		groupConfig.set("totalGroups", groupList.size());
		Group g;
		for(int k = 0; k < groupList.size(); k++)
		{
			g = groupList.get(k);
			
			groupConfig.set("Group.group_" + k + ".groupname", g.getName());
			groupConfig.set("Group.group_" + k + ".size", g.getMember().size());
			for(int m = 0; m < g.getMember().size(); m++)
			{
				groupConfig.set("Group.group_" + k + ".member.p" + m, g.getMember().get(m));
			}
		}
		groupConfig.set("totalPlayer", hideList.size());
		for(int k = 0; k < hideList.size(); k++)
		{
			String pName = hideList.get(k).getName();
			boolean hidden = hideList.get(k).isHidden();
			groupConfig.set("Player.p" + k + ".username", pName);
			groupConfig.set("Player.p" + k + ".hidden", hidden);
		}
		try {
			groupConfig.save(groupFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void hide(Player p)
	{
		boolean found = false;
		for(HideStat s : hideList)
		{
			if(s.getName().equals(p.getName()))
			{
				s.setHidden(true);
				found = true;
			}
		}
		// players who joined after loading have no entry yet
		if(!found)
			hideList.add(new HideStat(p.getName(), true));
		
		// Saves first, then reapplies team visibility so the change shows without rejoining.
		saveGroups();
		instance.getListen().checkPlayer(p);
	}
	
	public void show(Player p)
	{
		boolean found = false;
		for(HideStat s : hideList)
		{
			if(s.getName().equals(p.getName()))
			{
				s.setHidden(false);
				found = true;
			}
		}
		if(!found)
			hideList.add(new HideStat(p.getName(), false));
		
		saveGroups();
		instance.getListen().checkPlayer(p);
		
	}

	public boolean isHidden(Player p)
	{	
		for(HideStat s : hideList)
		{
			if(s.getName().equals(p.getName()))
			{
				return s.isHidden();
			}
		}
		
		// Players with no entry count as visible.
		return false;
	}
	
}
