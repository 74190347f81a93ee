package de.alraro;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the /nametag subcommands. Each permission or argument check returns early with a
 * message, so later steps run only for an online player with the needed permission.
 */
public class CommandListener implements CommandExecutor
{

	private GroupManager gManager;
	
	/**
	 * Pending invites live only in memory and are never written to the group file.
	 */
	private ArrayList<Invite> inviteList;
	
	private NametagHide instance;
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if(label.equals("nametag"))
		{
			// The sender is matched to an online player by name. The console finds no match and is
			// turned away.
			Player p = null;
			for(Player all : Bukkit.getOnlinePlayers())
			{
				if(all.getName().equals(sender.getName()))
				{
					p = all;
				}
			}
			
			if(p == null)
			{
				sender.sendMessage("Only a Player can use this Command.");
				return true;
			}
			
			if(args.length == 0)
			{
				sender.sendMessage("§2Usage: §r/nametag\n hide | show | creategroup | invite | accept | deny | leavegroup | info");
			}
			else if(args[0].equals("hide"))
			{
				if(!sender.hasPermission("nametaghide.hide"))
				{
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				gManager.hide(p);
				sender.sendMessage("§2You are hidden now!");
			}
			else if(args[0].equals("show"))
			{
				if(!sender.hasPermission("nametaghide.show"))
				{
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				gManager.show(p);
				sender.sendMessage("§2You are not longer hidden!");
			}			
			else if(args[0].equals("creategroup"))
			{
				if(!sender.hasPermission("nametaghide.creategroup"))
				{
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				
				// Only group creation checks GroupsEnabled; the other group subcommands do not.
				if(!instance.getFileConfig().getBoolean("Player.GroupsEnabled"))
				{
					sender.sendMessage("§2Groups are disabled.!");
					return true;
				}
				
				if(args.length == 2)
				{
					Group uGroup = gManager.getUsergroup(p.getName());
					if(uGroup == null)
					{
						Group group = gManager.getGroup(args[1]); 
						if(group == null)
						{
							
							// The name also becomes a scoreboard team name in checkPlayer, so its
							// length is capped before anything is stored.
							if(args[1].length() > 14)
							{
								sender.sendMessage("§4You can only use 14 characters!");
								return true;
							}
							
							// addGroup saves the group file itself.
							gManager.addGroup(args[1], p.getName());
							
							// Moves the creator's tag into the new group's team now instead of on
							// the next join or world change.
							instance.getListen().checkPlayer(p);
							
							sender.sendMessage("§rYou created the Group §2 " + args[1]);
							return true;
						}
						else
						{
							sender.sendMessage("§4The Group §4" + group.getName() + "§4 already exists!");
							return true;
						}
					}
					else
					{
						sender.sendMessage("§4You are already a Member of the group §2" + gManager.getUsergroup(p.getName()).getName());
						return true;
					}
				}
				
				sender.sendMessage("§4Invalid Arguments! Use /nametag creategroup <groupname>");
				return true;
			}
			else if(args[0].equals("invite"))
			{
				if(!sender.hasPermission("nametaghide.request"))
				{
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				
				if(args.length == 2)
				{
					if(args[1].equals(p.getName()))
					{
						sender.sendMessage("§4You cannot invite yourself!");
						return true;
					}
					
					Group uGroup = gManager.getUsergroup(p.getName());
					if(uGroup == null)
					{
						sender.sendMessage("§4You are not in a Group!");
						return true;
					}
					
					Player f = null;
					for(Player all : Bukkit.getOnlinePlayers())
					{
						if(all.getName().equals(args[1]))
						{
							f = all;
						}
					}
					
					if(f != null)
					{
						// getInvite returns the first match, so a recipient can hold only one
						// pending invite.
						if(getInvite(f) != null)
						{
							p.sendMessage("§4Already invited §2" + f.getName());
							return true;
						}
						
						if(gManager.getUsergroup(f.getName()) != null)
						{
							p.sendMessage("§4Player is already in an Group!");
							return true;
						}
						
						regInvite(p, uGroup, f);
						sender.sendMessage("§rInvited §2" + f.getName() + "§r.");
						f.sendMessage("§2" + p.getName() + " §rinvited you to the Group §2" + uGroup.getName() + "\n§rType /nametag accept to join");
						return true;
					}
					
					sender.sendMessage("§4Player not found!");
					return true;
				}
				
				
			}
			 
			else if(args[0].equals("accept"))
			{
				if(!sender.hasPermission("nametaghide.request"))
				{
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				
				Invite i;
				
				if((i = getInvite(p)) != null)
				{
					// The new member is added before the loop, so they also receive the "entered
					// your Group" message.
					i.group.addMember(p.getName());
					instance.getListen().checkPlayer(p);
					// This lookup and the one in the loop need the invite to still be listed; it
					// is removed only after them.
					sender.sendMessage("§rYou are now Member of the Group §2" + getInvite(p).group.getName());
					for(String s : i.group.getMember())
					{
						for(Player all : Bukkit.getOnlinePlayers())
						{
							if(s.equals(all.getName()))
							{
								all.sendMessage("§2" + p.getName() + "§r entered your Group §2" + getInvite(p).group.getName());
							}
						}
					}
					inviteList.remove(i);
					// addMember changes memory only, so the file is saved here.
					gManager.saveGroups();
					
					return true;
				}
				
				sender.sendMessage("§4No invite available!");
				
				return true;
			}
			
			else if(args[0].equals("deny"))
			{
				if(!sender.hasPermission("nametaghide.request"))
				{
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				
				Invite i = getInvite(p);
				if(i == null)
				{
					sender.sendMessage("§4No invite available!");
					return true;
				}
				i.send.sendMessage("§2" + p.getName() + "§r denied your invite.");
				inviteList.remove(i);
				sender.sendMessage("§rYou §4denied§r the invite.");
				return true;
			}
			
			else if(args[0].equals("leavegroup"))
			{
				if(!sender.hasPermission("nametaghide.leave"))
				{
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				
				Group g = gManager.getUsergroup(p.getName());
				if(g != null)
				{
					g.removeMember(p.getName());
					// When the last member leaves, the group is deleted. removeGroup also saves.
					if(g.getMember().size() == 0)
					{
						gManager.removeGroup(g.getName());
						sender.sendMessage("§rYour Group has been deleted.");
					}
					else
						sender.sendMessage("§rYou left the group §2" + g.getName());
					gManager.saveGroups();
					return true;
				}
				sender.sendMessage("§4You are not a member of any Group!");
				return true;
			}
			
			else if(args[0].equals("info"))
			{
				gManager.getUsergroup(p.getName());
				return true;
			}
			
			else
			{
				sender.sendMessage("§4Invalid Arguments!");
				// Returning false makes Bukkit show the command's usage text.
				return false;
			}
		}
		return true;
	}
	
	public CommandListener(GroupManager gm, NametagHide ins)
	{
		gManager = gm;
		inviteList = new ArrayList<Invite>();
		instance = ins;
	}
	
	private void regInvite(Player sender, Group g, Player rec)
	{
		inviteList.add(new Invite(sender, g, rec));
	}
	
	private Invite getInvite(Player p)
	{
		for(Invite i : inviteList)
		{
			// Player objects are compared by identity, not by name.
			if(i.rec == p)
			{
				return i;
			}
		}
		return null;
	}

}
