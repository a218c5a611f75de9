/*
 * Tracks an objective that is met when every object created with one beast's property name has
 * been killed during a stage. Creations and kills are counted by exact name match, and clear
 * resets both counts before a new stage.
 */
package com.syrarix.games.beaststg.missions;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.games.beaststg.beastiary.Beast;

public class KillAllEnemyX implements Mission{

	private String propertyName;
	private int numCreated;
	private int numKilled;
	private ColoredCharacterIntArray headline;
	private ColoredCharacterIntArray text;
	private Image2D icon;
	private int value;

	/**
	 * The headline and text are fixed here from the beast's name and the reward value.
	 */
	public KillAllEnemyX(Beast beast,int value) {
		
		this.icon=beast.getIcon();
		this.value=value;
		
		propertyName=beast.getGameObjectPropertyName();
		
		String enemyName=beast.getName();
		
		ColorFormatedText formatter=new ColorFormatedText("Extermination!");
		headline=formatter.getColoredText();
		
		String txts="Kill all <255,255,0>"+enemyName+"s <255,255,255>during the stage.";

		txts=addReward(txts,value);
		
		formatter=new ColorFormatedText(txts);
		text=formatter.getColoredText();
		
	}

	private String addReward(String txts, int value2) {
		// Adds a blank line, then the reward line.
		txts=txts+"\n\n<255,192,0>Reward: <255,255,0>"+value;
		return txts;
	}

	@Override
	public void clear() {
		numCreated=0;
		numKilled=0;
	}

	@Override
	public ColoredCharacterIntArray getMissionHeadline() {
		return headline;
	}

	@Override
	public ColoredCharacterIntArray getMissionText() {
		return text;
	}

	@Override
	public void missionObjectKilled(String objectNameKilled,
			MissionManager manager) {
		// Compares the property name string, not the properties instance.
		if (objectNameKilled.equals(propertyName)){
			numKilled++;
		}
	}

	@Override
	public void missionObjectCreated(String objectNameCreated,
			MissionManager manager) {
		if (objectNameCreated.equals(propertyName)){
			numCreated++;
		}
	}

	@Override
	public boolean isFullfilled() {
		// With 2 created and 2 killed this is true; with 0 created it stays false even though both
		// counts are equal.
		if ((numCreated==numKilled)&&(numCreated!=0))
			return true;
		return false;
	}

	@Override
	public int getFullfillmentValue() {
		return value;
	}

	@Override
	public Image2D getMissionIcon() {
		return icon;
	}


}
