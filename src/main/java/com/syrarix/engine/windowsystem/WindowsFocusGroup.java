package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.util.Flash;

/**
 * The listener of its buttons, one under the other: up (0) and down (1) move the focus with the
 * move sound; fire (4) on a button plays the fire sound and shows the window named by a "WINDOW"
 * button's parameter or hands an "ACTION" button's action and parameter to the game; back (7) fires
 * the group's back button. Presses and focus changes are passed on to the game too. Every caller
 * gives the two ints and the flag of the constructor as 1, 0, false, so they change nothing.
 */
public class WindowsFocusGroup implements WindowActionListener {
	public WindowComponent[] components;
	public int numComponents;
	private WindowActionListener game;
	private WindowCollection windowCollection;
	private SoundAdapter moveSound;
	private SoundAdapter fireSound;
	/**
	 * One flash is shared by all the group's buttons; a new flash has to reach every button, as
	 * setFocusFlash does.
	 */
	private Flash focusFlash = new Flash(1, .5f, 0);
	private WindowButton backButton;

	public WindowsFocusGroup(int maxComponents, int columns, int firstFocused, boolean wrap, WindowActionListener game, WindowCollection windowCollection, String moveSound, String fireSound, SoundEffectCollection soundEffectCollection) {
		components = new WindowComponent[maxComponents];
		this.game = game;
		this.windowCollection = windowCollection;
		this.moveSound = soundEffectCollection.get(moveSound);
		this.fireSound = soundEffectCollection.get(fireSound);
	}

	public void add(WindowComponent component) {
		components[numComponents++] = component;
		// Only buttons take the flash and can be the back button; of several back buttons, the
		// last one added is kept.
		if(component instanceof WindowButton){
			((WindowButton)component).setFocusColor(focusFlash);
			if(((WindowButton)component).isBackButton){
				backButton = (WindowButton)component;
			}
		}
	}

	public void focusFirst() {
		for(int i = 0; i < numComponents; i++){
			// The first component gets the focus and all the others lose it; with none added,
			// nothing happens.
			components[i].setFocus(i == 0);
		}
	}

	public void setFocusFlash(Flash flash) {
		focusFlash = flash;
		for(int i = 0; i < numComponents; i++){
			if(components[i] instanceof WindowButton){
				((WindowButton)components[i]).setFocusColor(flash);
			}
		}
	}

	@Override
	public void gotFocused(WindowComponent windowComponent) {
		game.gotFocused(windowComponent);
	}

	@Override
	public void gotPressed(WindowButton windowButton, int button, int controllerIndex) {
		// The game hears every press before the group acts on it.
		game.gotPressed(windowButton, button, controllerIndex);
		int index = 0;
		// windowButton has to be one of this group's components; the search compares identities.
		while(components[index] != windowButton){
			index++;
		}
		int next = -1;
		// The focus moves only within the list: at either end it stays, and no sound plays.
		if(button == 0){
			next = index-1;
		}else if(button == 1){
			next = index+1;
		}else if(button == 4){
			fire(windowButton, controllerIndex);
		}else if(button == 7 && backButton != null){
			fire(backButton, controllerIndex);
		}
		if(next >= 0 && next < numComponents){
			components[index].setFocus(false);
			components[next].setFocus(true);
			moveSound.play(1, false);
		}
	}

	private void fire(WindowButton windowButton, int controllerIndex) {
		fireSound.play(1, false);
		// Any other action only plays the sound.
		if("WINDOW".equals(windowButton.action)){
			windowCollection.showWindow(windowButton.parameter, true);
		}else if("ACTION".equals(windowButton.action)){
			game.actionFired(windowButton.action, windowButton.parameter, controllerIndex);
		}
	}

	@Override
	public void actionFired(String action, String parameter, int controllerIndex) {
		// Forwards actions from components such as WindowEnterTag unchanged.
		game.actionFired(action, parameter, controllerIndex);
	}
}
