/*
 * Defines a mission that is fulfilled by killing one object whose property name matches the given
 * beast, with the headline and reward text built in the constructor. clear resets it to
 * unfulfilled, and the first matching kill latches it as fulfilled.
 */
package com.syrarix.games.beaststg.missions;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.games.beaststg.beastiary.Beast;

public class StopSpecialEnemyX implements Mission
{
	private String propertyName;
	private ColoredCharacterIntArray headline;
	private ColoredCharacterIntArray text;
	private boolean fullfilled;
	private int value;
	private Image2D icon;
	
	public StopSpecialEnemyX(Beast beast, int value)
	{
		this.value = value;
		this.icon = beast.getIcon();
		this.propertyName = beast.getGameObjectPropertyName();
		String enemyName = beast.getName();
		
		ColorFormatedText cft = new ColorFormatedText("Preemptive Attack!");
		this.headline = cft.getColoredText();
		
		// Uses the same reward suffix as the spare mission, so value 12000 appends "Reward:
		// <255,255,0>12000" after a blank line.
		String txts = "Stop the <255,255,0>" + enemyName + "<255,255,255> to slow down the invasion.";
		txts = addReward(txts, value);
		cft = new ColorFormatedText(txts);
		this.text = cft.getColoredText();
	}
	
	private String addReward(String txts, int value)
	{
		txts += "\n\n<255,192,0>Reward: <255,255,0>"+ value;
		return txts;
	}
	
	public void clear()
	{
		this.fullfilled = false;
	}
	
	public ColoredCharacterIntArray getMissionHeadline()
	{
		return headline;
	}
	
	public ColoredCharacterIntArray getMissionText()
	{
		return text;
	}
	
	public void missionObjectKilled(String objectNameKilled, MissionManager manager)
	{
		// After the first matching kill, further events are ignored until clear resets the flag. A
		// null name would throw on equals.
		if(fullfilled)
			return;
		
		if(objectNameKilled.equals(propertyName))
		{
			fullfilled = true;
		}
	}
	
	public void missionObjectCreated(String objectNameCreated, MissionManager manager)
	{
		// Do nothing
	}
	
	public boolean isFullfilled()
	{
		return fullfilled;
	}
	
	public int getFullfillmentValue()
	{
		return value;
	}
	
	public Image2D getMissionIcon()
	{
		return icon;
	}
}
