/*
 * Holder for one pending invite: inviting player, recipient and offered group.
 */
package de.alraro;

import org.bukkit.entity.Player;

public class Invite 
{

	
	public Player send;
	public Player rec;
	public Group group;
	
	public Invite(Player sender, Group g, Player receiver)
	{
		send = sender;
		rec = receiver;
		group = g;
	}
	
	
}
