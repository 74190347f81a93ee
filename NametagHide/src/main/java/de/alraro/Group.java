/*
 * Holds a group's fixed name and its member names as a plain list in insertion order, matched by
 * exact name.
 */
package de.alraro;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Group 
{

	
	private String groupname;
	private ArrayList<String> member = new ArrayList<String>(); 
	
	public Group(String name)
	{
		groupname = name;	
	}
	
	public void addMember(String p)
	{
		member.add(p);
	}
	
	public String getName()
	{
		return groupname;
	}
	
	public void removeMember(String p)
	{
		Iterator<String> it = this.member.iterator();
		while(it.hasNext()) {
			String s = it.next();
			if(s.equals(p)) {
				it.remove();
			}
		}
	}
	
	public boolean hasPlayer(String p)
	{
		for(String all : member)
		{
			if(all.equals(p))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the live list, so changes made by callers alter the group.
	 */
	public List<String> getMember()
	{
		return member;
	}
	
}
