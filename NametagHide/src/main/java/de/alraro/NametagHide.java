/*
 * Acts as the plugin entry point. On enable it loads or creates the settings and the group file,
 * starts metrics, and then builds the GroupManager, the nametag command executor and the join
 * listener, in that order. loadConfigs must come first because GroupManager's loading reads
 * Player.DefaultVisible. The listener's constructor rebuilds the scoreboard teams immediately from
 * group data, so it needs the GroupManager. Other classes reach the listener through getListen and
 * the settings through getFileConfig.
 */
package de.alraro;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class NametagHide extends JavaPlugin {

	private FileConfiguration config = getConfig();

	private FileConfiguration groupConf;
	
	/**
	 * Settings are read from NametagHide.yml in the data folder, and loadConfigs fills config from
	 * it.
	 */
	private File configFile = new File(getDataFolder() + "/NametagHide.yml");
	private File groupFile = new File(getDataFolder() + "/Groups.yml");
	
	private GroupManager groupManager;
	private PlayerJoinListener listen;
	
	@Override
	public void onEnable() 
	{
		loadConfigs();
		
		Metrics metrics;
		try {
			metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
		    // Failed to submit the stats :-(
			e.printStackTrace();
		}
		
		//initialize GroupManager
		groupManager = new GroupManager(groupConf, groupFile, this);
		
		//Register Command
		this.getCommand("nametag").setExecutor(new CommandListener(groupManager, this));
		
		listen = new PlayerJoinListener(this.getServer().getScoreboardManager().getMainScoreboard(), config, groupConf, groupFile, groupManager, this);
		this.getServer().getPluginManager().registerEvents(listen, this);
		
	}
	 
	@Override
	public void onDisable() {}
	
	public FileConfiguration getFileConfig()
	{
		return config;
	}
	
	public PlayerJoinListener getListen()
	{
		return listen;
	}
	
	private void loadConfigs()
	{		
		ArrayList<String> l = new ArrayList<String>();
		l.add("world");
		l.add("world_nether");

		// A missing settings file is created with defaults: hiding active in every world,
		// notifications off, groups enabled and players visible by default.
		if(!configFile.exists())
		{
			config.set("Worlds.OverallActive", true);
			config.set("Worlds.ActiveWorlds", l);
			config.set("NotifyPlayer", false);
			config.set("Player.GroupsEnabled", true);
			config.set("Player.DefaultVisible", true);
			try {
				config.save(configFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		else 
		{
			try {
				config.load(configFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
		
		// loadConfiguration yields an empty configuration when the file is absent, so the file is
		// then seeded with zero counts and saved.
		groupConf = YamlConfiguration.loadConfiguration(groupFile);
		if(!groupFile.exists())
		{
			groupConf.set("totalGroups", 0);
			groupConf.set("totalPlayer", 0);
			try {
				groupConf.save(groupFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
