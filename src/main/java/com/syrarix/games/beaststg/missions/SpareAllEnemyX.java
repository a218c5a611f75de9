/*
 * Defines a mission that pays its reward only if no object carrying the beast's property name is
 * killed during the stage. The constructor builds the headline and a description with the reward
 * appended. The manager forwards kill events to it and then reads the fulfilment flag.
 */
package com.syrarix.games.beaststg.missions;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.games.beaststg.beastiary.Beast;

public class SpareAllEnemyX implements Mission
{
	private String propertyName;
	private ColoredCharacterIntArray headline;
	private ColoredCharacterIntArray text;
	/**
	 * Stays false until clear is first called, so the mission reads as unfulfilled before
	 * activation.
	 */
	private boolean fullfilled;
	private int value;
	private Image2D icon;
	
	public SpareAllEnemyX(Beast beast, int value)
	{
		this.icon = beast.getIcon();
		this.value = value;
		this.propertyName = beast.getGameObjectPropertyName();
		String enemyName = beast.getName();
		
		ColorFormatedText cft = new ColorFormatedText("Harmless!");
		this.headline = cft.getColoredText();
		
		String txts = "Not a single <255,255,0>" + enemyName + " <255,255,255>must be harmed during the stage.";
		txts = addReward(txts, value);
		cft = new ColorFormatedText(txts);
		this.text = cft.getColoredText();
	}
	
	private String addReward(String txts, int value)
	{
		// Appends two line breaks and the amount, so value 5000 ends the text with "Reward:
		// <255,255,0>5000".
		txts += "\n\n<255,192,0>Reward: <255,255,0>"+ value;
		return txts;
	}
	
	// Starts fulfilled; killing the spared enemy fails the mission
	public void clear()
	{
		this.fullfilled = true;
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
		// Once failed, the mission stays failed until clear. A null name would throw on equals.
		if(!fullfilled)
			return;
		
		if(objectNameKilled.equals(propertyName))
		{
			fullfilled = false;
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
