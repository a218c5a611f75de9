/*
 * Keeps a fixed-size array of beasts, sends kill and encounter events to every entry, and shows
 * one selected entry at a time. Selecting clears every engine game object and hands one reused
 * GameObject to the chosen beast. clear, showNext or showPrevious must run before update or draw.
 */
package com.syrarix.games.beaststg.beastiary;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.windowsystem.NinePatchBackground;

public class BeastiaryManager {
	private int beastCount=0;
	private Engine e;
	private Font font;
	private Font headline;
	/**
	 * Filled from index 0 to beastCount-1. Adding past capacity throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Beast[] beasts;
	private GameObject gameObject;
	private NinePatchBackground bkg;
	private int selected;
	
	public BeastiaryManager(Engine e,int capacity,Font font,Font headline,NinePatchBackground bkg){
		beasts=new Beast[capacity];
		this.font=font;
		this.headline=headline;
		this.e=e;
		gameObject=new GameObject();
		this.bkg=bkg;
	}
	
	public void add(String name,String description,GameObjectProperties properties,Image2D icon,
			int animation,Script script){
		beasts[beastCount++]=new Beast(name,description,properties,icon,animation,script);
	}

	public Beast getBeast(String name) {
		// Linear search that returns the first match, or null if none matches.
		for (int i=0;i<beastCount;i++){
			if (beasts[i].isNamed(name))
				return beasts[i];
		}
		return null;
	}
	
	private void setSelected(int selected){
		this.selected=selected;
		// Clearing first leaves the selected preview as the only managed object.
		e.gameObjectManager.clearAll();
		beasts[selected].prepareToDraw(gameObject,e.gameObjectManager);		
	}

	public void update() {
		beasts[selected].update();
	}
	
	public void draw(int x,int y,int w){
		// With none unlocked, a fixed message box replaces the panel and x, y and w are ignored.
		if (countUnlockedBeasts()>0){
			beasts[selected].draw(font, headline, x,y, w,bkg);
		}else{
			bkg.draw(8,70,176,28,0.8f);
			font.drawAnchoredText(96,80,"No Creatures Unlocked",1,Font.BLACK,Font.WHITE,
					1.0f,Font.CENTERED);
		}
	}
	
	/**
	 * Skips locked beasts by recursing; with no unlocked beast, or none added, this never ends or
	 * divides by zero, so callers should check countUnlockedBeasts first.
	 */
	public void showNext(){
		selected++;
		// Wraps forward: with 5 beasts, index 4 becomes 0.
		selected%=beastCount;
		if (beasts[selected].isUnlocked())
			setSelected(selected);
		else
			showNext();		
	}
	
	public void showPrevious(){
		selected--;
		// Wraps backward: with 5 beasts, index 0 becomes 4.
		if (selected<0)
			selected=beastCount-1;
		if (beasts[selected].isUnlocked())
			setSelected(selected);
		else
			showPrevious();
	}


	public void clear() {
		// Selects index 0 even if that beast is locked, and needs at least one beast to have been
		// added.
		selected=0;
		setSelected(selected);
	}
	
	public int countUnlockedBeasts(){
		int numUnlocked=0;
		for (int i=0;i<beastCount;i++){
			if (beasts[i].isUnlocked())
				numUnlocked++;
		}
		return numUnlocked;
	}

	public void beastKilled(GameObjectProperties properties) {
		// Each beast compares identity itself, so every entry sharing those properties is counted.
		for (int i=0;i<beastCount;i++)
			beasts[i].checkIfKilled(properties);
	}
	
	public void beastEncountered(GameObjectProperties properties) {
		for (int i=0;i<beastCount;i++)
			beasts[i].checkIfEncountered(properties);
	}

}
