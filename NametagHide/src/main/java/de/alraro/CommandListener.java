/*
 * Handles the /nametag command for players: it resolves the sender to an online player, checks a
 * permission for each subcommand, and dispatches on the first argument. Hidden state, groups and
 * saving live in GroupManager, while pending invites live only in this object's list and are never
 * written to the group file. After a change to a player's group, the team assignment is refreshed
 * through the plugin's listener, with checkPlayer for one player or recalcTeams for everyone.
 * Every handled path returns true, and only an unknown subcommand returns false.
 */
package de.alraro;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandListener implements CommandExecutor{


	private GroupManager gManager;
	/**
	 * Pending invites, held in memory only and searched by recipient name.
	 */
	private ArrayList<Invite> inviteList;
	private NametagHide instance;
	
	public CommandListener(GroupManager gm, NametagHide ins){
		this.gManager = gm;
		this.inviteList = new ArrayList<Invite>();
		this.instance = ins;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {

		if(label.equals("nametag")){

			Player p = null;

			// A sender that is not an online player, such as the console, finds no match here and
			// leaves p null.
			for(Player all : Bukkit.getOnlinePlayers()){
				if(all.getName().equals(sender.getName())){
					p = all;
				}
			}

			if(p == null){
				sender.sendMessage("Only a Player can use this Command.");
				return true;
			}

			if(args.length == 0){

				sender.sendMessage("§2Usage: §r/nametag\n hide | show | creategroup | invite | accept | deny | leavegroup | info");				
				return true;

			}

			if(args[0].equals("hide")){
				
				if(!sender.hasPermission("nametaghide.hide")){
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				
				gManager.hide(p);
				sender.sendMessage("§2You are hidden now!");
				return true;

			}else if(args[0].equals("show")){
				
				if(!sender.hasPermission("nametaghide.show")){
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				
				gManager.show(p);
				sender.sendMessage("§2You are not longer hidden!");
				return true;

			}else if(args[0].equals("creategroup")){
				
				if(!sender.hasPermission("nametaghide.creategroup")){
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				
				if(!instance.getFileConfig().getBoolean("Player.GroupsEnabled")){
					sender.sendMessage("§2Groups are disabled.!");
					return true;
				}
				
				if(args.length == 2){
					
					// A player may belong to at most one group, so creating one requires having
					// none; the creator becomes the new group's only member.
					Group uGroup = gManager.getUsergroup(p.getName());
					if(uGroup == null){
						if(gManager.getGroup(args[1]) == null){
							
							// A name of 15 or more characters is refused here; the group name
							// later also becomes the scoreboard team name in checkPlayer.
							if(args[1].length() > 14){
								sender.sendMessage("§4You can only use 14 characters!");
								return true;
							}
							
							// addGroup saves the group file itself; checkPlayer then moves the
							// creator into a team named after the group.
							gManager.addGroup(args[1], p.getName());
							this.instance.getListen().checkPlayer(p);
							
							sender.sendMessage("§rYou created the Group §2 " + args[1]);
						}else{
							sender.sendMessage("§4The Group §4" + gManager.getGroup(args[1]).getName() + "§4 already exists!");
						}
					}else{
						sender.sendMessage("§4You are already a Member of the group §2" + gManager.getUsergroup(p.getName()).getName());
					}
					
					return true;
					
				}else{
					
					sender.sendMessage("§4Invalid Arguments! Use /nametag creategroup <groupname>");
					return true;
					
				}
				
			}else if(args[0].equals("invite")){
				
				// Invite, accept and deny all share the nametaghide.request permission.
				if(!sender.hasPermission("nametaghide.request")){
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				
				if(args.length == 2){
					
					if(args[1].equals(p.getName())){
						sender.sendMessage("§4You cannot invite yourself!");
						return true;
					}
					
					Group uGroup = gManager.getUsergroup(p.getName());
					// Only a group member can invite, and the invite keeps a reference to the
					// inviter's current group object.
					if(uGroup == null){
						sender.sendMessage("§4You are not in a Group!");
						return true;
					}
					
					Player f = null;
					// The recipient must be online and named exactly, with case sensitivity.
					for(Player all : Bukkit.getOnlinePlayers()){
						if(all.getName().equals(args[1])){
							f = all;
						}
					}
					
					if(f != null){
						// Each recipient has at most one pending invite. getInvite compares player
						// names, so an invite outlasts a reconnect.
						if(this.getInvite(f) != null){
							p.sendMessage("§4Already invited §2" + f.getName());
							return true;
						}
						if(gManager.getUsergroup(f.getName()) != null){
							p.sendMessage("§4Player is already in an Group!");
							return true;
						}
						
						// The invite is only recorded; nobody joins until the recipient runs
						// accept.
						this.regInvite(p, uGroup, f);
						
						sender.sendMessage("§rInvited §2" + f.getName() + "§r.");
						f.sendMessage("§2" + p.getName() + " §rinvited you to the Group §2" + uGroup.getName() + "\n§rType /nametag accept to join");
						
					}else{
						sender.sendMessage("§4Player not found!");
					}
					
					
				}
				
				return true;
			}else if(args[0].equals("accept")){
				
				if(!sender.hasPermission("nametaghide.request")){
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				
				Invite i = this.getInvite(p);
				// The player may have created or joined a group since being invited; joining is
				// then refused and the invite is kept.
				if(i != null && gManager.getUsergroup(p.getName()) != null){
					sender.sendMessage("§4You are already a Member of the group §2" + gManager.getUsergroup(p.getName()).getName());
					return true;
				}
				if(i != null){
					
					// The invite's group is the same instance held in GroupManager's list, so the
					// new member shows up there directly.
					i.group.addMember(p.getName());
					
					this.instance.getListen().checkPlayer(p);
					
					// getInvite still finds i here because it is removed from the list only after
					// the notices.
					sender.sendMessage("§rYou are now Member of the Group §2" + this.getInvite(p).group.getName());
					
					// Every online member, the new one included, gets the join notice.
					for(String s : i.group.getMember()){
						for(Player all : Bukkit.getOnlinePlayers()){
							if(s.equals(all.getName())){
								all.sendMessage("§2" + p.getName() + "§r entered your Group §2" + this.getInvite(p).group.getName());
							}
						}
					}
					
					this.inviteList.remove(i);
					
					// Persists the enlarged member list, which addMember alone does not do.
					this.gManager.saveGroups();
					
				}else{
					sender.sendMessage("§4No invite available!");
				}
				
				return true;
			}else if(args[0].equals("deny")){
				
				if(!sender.hasPermission("nametaghide.request")){
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				
				Invite i = this.getInvite(p);
				if(i == null){
					sender.sendMessage("§4No invite available!");
					return true;
				}
				// The inviter is told through the Player object stored when the invite was made.
				i.send.sendMessage("§2" + p.getName() + "§r denied your invite.");
				this.inviteList.remove(i);
				
				sender.sendMessage("§rYou §4denied§r the invite.");
				
				return true;
			}else if(args[0].equals("leavegroup")){
				
				if(!sender.hasPermission("nametaghide.leave")){
					sender.sendMessage("§2You have no Permissions.");
					return true;
				}
				
				Group g = this.gManager.getUsergroup(p.getName());
				
				if(g != null){
					
					g.removeMember(p.getName());
					
					// The last member leaving deletes the group; removeGroup saves on its own and
					// saveGroups below writes again.
					if(g.getMember().size() == 0){
						this.gManager.removeGroup(g.getName());
						// Pending invites to the deleted group go with it.
						this.inviteList.removeIf(inv -> inv.group == g);
						sender.sendMessage("§rYour Group has been deleted.");
					}else{
						sender.sendMessage("§rYou left the group §2" + g.getName());
					}
					
					this.gManager.saveGroups();
					// All teams are rebuilt, because the leaver needs a single-player team and a
					// deleted group's team must disappear.
					this.instance.getListen().recalcTeams();
					
				}else{
					sender.sendMessage("§4You are not a member of any Group!");
				}
				
				return true;
			}else if(args[0].equals("info")){
				
				Group g = this.gManager.getUsergroup(p.getName());
				
				// isHidden gives false for a player missing from the hide list.
				boolean hidden = this.gManager.isHidden(p);
				
				sender.sendMessage("§2Your Nametag infos:");
				if(hidden){
					sender.sendMessage("§rYou are §2hidden§r for non-group Player");
				}else{
					sender.sendMessage("§rYou are §4not §rhidden");
				}
				
				if(g != null){
					sender.sendMessage("§rYou are Member of the Group §2" + g.getName() + ".");
					sender.sendMessage("§rYour Members are:");
					
					for(String s : g.getMember()){
						sender.sendMessage("§2" + s);
					}
					
				}else{
					sender.sendMessage("§rYou are not a Member of any Groups.");
				}
				
				return true;
			}else{
				sender.sendMessage("§4Invalid Arguments!");
			}

			// Unknown subcommands return false, so Bukkit sends the command's usage message.
			return false;

		}

		return true;
	}
	
	/**
	 * Appends without checking for an earlier invite; the invite branch calls getInvite first to
	 * keep one per recipient.
	 */
	private void regInvite(Player sender, Group g, Player rec){
		this.inviteList.add(new Invite(sender, g, rec));
	}
	
	/**
	 * Scans in insertion order and returns the first match, or null when there is none.
	 */
	private Invite getInvite(Player p){
		for(Invite i: this.inviteList){
			if(i.rec.getName().equals(p.getName())){
				return i;
			}
		}
		
		return null;
	}
}
