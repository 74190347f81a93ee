/*
 * Pairs a player name with a mutable hidden flag, one per player known to GroupManager.
 */
package de.alraro;

public class HideStat 
{

	
	private String player;
	private boolean hidden = false;
	
	public HideStat(String p, boolean hid)
	{
		player = p;
		hidden = hid;
	}
	
	public boolean isHidden()
	{
		return hidden;
	}
	
	public String getName()
	{
		return player;
	}
	
	public void setHidden(boolean hide)
	{
		this.hidden = hide;
	}
	
}
