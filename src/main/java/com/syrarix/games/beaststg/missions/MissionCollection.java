package com.syrarix.games.beaststg.missions;

/**
 * The missions of one stage and which of them the player has chosen; mission 0 until setCurrent
 * picks another.
 */
public class MissionCollection
{
	private Mission[] missions;
	private int current;
	
	public MissionCollection(Mission[] missions)
	{
		this.missions = missions;
	}
	
	public Mission[] getMissions()
	{
		return missions;
	}
	
	public Mission getCurrentMission()
	{
		// The index given to setCurrent must lie within missions, or this throws.
		return missions[current];
	}
	
	public void setCurrent(int index)
	{
		this.current = index;
	}
}
