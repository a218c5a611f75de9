/*
 * Tracks an objective that is met by killing at least one object whose name equals a beast's
 * property name during a stage. The first matching kill sets a flag that stays set until clear,
 * and creation events are ignored.
 */
package com.syrarix.games.beaststg.missions;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.games.beaststg.beastiary.Beast;

public class KillEnemyX implements Mission{

	private String propertyName;
	private boolean fullfilled;
	private ColoredCharacterIntArray headline;
	private ColoredCharacterIntArray text;
	private Image2D icon;
	private int value;

	/**
	 * The text and headline are fixed here from the beast's name and the reward value.
	 */
	public KillEnemyX(Beast beast,int value) {
		
		this.icon=beast.getIcon();
		this.value=value;
		
		propertyName=beast.getGameObjectPropertyName();
		
		String enemyName=beast.getName();
		
		ColorFormatedText formatter=new ColorFormatedText("Sniper Mission!");
		headline=formatter.getColoredText();
		
		String txts="Kill at least one <255,255,0>"+enemyName+" <255,255,255>during the stage.";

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
		// Must be called for each stage, or a kill from an earlier stage keeps the mission
		// fulfilled.
		fullfilled=false;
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
		// Once the mission is met, later kills are not compared.
		if (fullfilled)
			return;
		if (objectNameKilled.equals(propertyName)){
			fullfilled=true;
		}
	}

	/**
	 * Left empty because only kills count for this objective.
	 */
	@Override
	public void missionObjectCreated(String objectNameCreated,
			MissionManager manager) {
	}

	@Override
	public boolean isFullfilled() {
		return fullfilled;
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
