/*
 * Holds one bestiary entry: its name, colored description, icon, animation and script, plus kill
 * and encounter counts for one properties object. Events arrive through checkIfKilled and
 * checkIfEncountered. prepareToDraw adds a stationary preview object to the manager and rebuilds
 * the kill-ratio text, then draw lays out the panel and moves the preview below it, so
 * prepareToDraw must run before update or draw.
 */
package com.syrarix.games.beaststg.beastiary;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.ColorFormatedText;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.windowsystem.NinePatchBackground;

public class Beast {

	private String name;
	private GameObjectProperties gameObjectProperties;
	/**
	 * Rebuilt only in prepareToDraw, so the counts shown are those at selection time.
	 */
	private ColoredCharacterIntArray killedVsEncountered;
	private ColoredCharacterIntArray description;
	private int numKilled=0;
	private int numEncountered=0;
	private GameObject gameObjectToBeDrawn;
	private Script script;
	private int animation;
	private Image2D icon;

	public Beast(String name,String colorFormatedDescription,
			GameObjectProperties properties,Image2D icon,int animation,Script script) {
		this.name=name;
		this.icon=icon;
		this.script=script;
		this.description=new ColorFormatedText(colorFormatedDescription).getColoredText();
		gameObjectProperties=properties;
		this.animation=animation;
		killedVsEncountered=new ColoredCharacterIntArray(21);
	}
	
	/**
	 * Only kills unlock an entry; encounters alone do not.
	 */
	public boolean isUnlocked(){
		if (numKilled!=0)
			return true;
		return false;
	}
	
	public void prepareToDraw(GameObject gameObject,GameObjectManager manager){
		gameObject.setProperties(gameObjectProperties);
		gameObject.relative.value=RelativeType.SCREEN;
		// Held at x -3000 until draw sets the real position.
		gameObject.position.x=-3000;

		gameObject.animationRunnerVariables.animation=animation;
		// Keeps the instance the manager returns, since update and draw act on that one.
		gameObjectToBeDrawn=manager.addObject(0,gameObject,script);
		killedVsEncountered.reset();
		killedVsEncountered.add("Kill Ratio ", Font.WHITE);
		killedVsEncountered.add(numKilled, Font.RED);
		killedVsEncountered.add("/",Font.WHITE);
		killedVsEncountered.add(numEncountered,Font.LIGHT_GRAY);
		gameObjectToBeDrawn.movement.speed=0.0f;
	}
	
	public void update(){
		// Resets speed every frame so the preview stays where draw put it.
		gameObjectToBeDrawn.movement.speed=0.0f;
	}

	public void draw(Font font,Font headline,int x,int y,int w,NinePatchBackground bkg){
		bkg.draw(x-8, y+16, w+16, 72,0.8f);
		headline.drawAnchoredText(x, y,
				name, 2, Font.RED,Font.WHITE,1.0f,Font.LEFT);
		font.drawText(x, y+24, description, 1, w/6,1.0f,Font.BLACK);
		font.drawText(x, y+84-12, killedVsEncountered, 1, w/6,1.0f,Font.BLACK);
		// Centered horizontally in the panel and placed 212 below y.
		gameObjectToBeDrawn.position.x=x+w/2;
		gameObjectToBeDrawn.position.y=y+180+32;
	}

	public void checkIfKilled(GameObjectProperties properties) {
		// Compares references, so only this exact properties instance counts, not one that merely
		// shares its name.
		if (gameObjectProperties==properties)
			numKilled++;
	}

	public void checkIfEncountered(GameObjectProperties properties) {
		if (gameObjectProperties==properties)
			numEncountered++;
	}

	public boolean isNamed(String name) {
		// A null argument throws NullPointerException.
		return name.equals(this.name);
	}

	public String getGameObjectPropertyName() {
		return gameObjectProperties.name;
	}

	public String getName() {
		return name;
	}

	public Image2D getIcon() {
		return icon;
	}
	
}
