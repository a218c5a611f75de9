/*
 * Holds layout, text and color settings for the hiscore window and builds its one or two buttons.
 * getButtons creates a focus group wired to the listener and the window collection, and makes each
 * button report to that group. It then adds the buttons to the group and registers the group under
 * "hiscores_" plus the suffix, so the group and the returned array share the same button objects.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.V2int;

public class WindowHiscoreConfig {
	/**
	 * Row height in units of font character height; 3.0 with 8-pixel characters gives 24-pixel
	 * rows in WindowHiscoreList.
	 */
	public float ySpacingInCharacters = 3.0f;
	public int buttonStartYinPixelsPadding = 60;
	public V2int screenSize = new V2int();
	
	public String headline = "Hiscore List";
	public String spaceCharacter = " ";
	public boolean showUploadButton = false;		
	public String uploadButtonText = "View/Upload Hiscores"; 	
	public String backButtonText = "Back"; 
	public int headlineY = 20;
	
	public int generalYpos = 50;
	public EngineColor flashColor = new EngineColor(1,.5f,0);
	/**
	 * When true, the score is drawn on the rank and tag line instead of the line below.
	 */
	public boolean sameRow = false;	
	
	public WindowHiscoreConfig(){
		
	}

	/**
	 * @return all created buttons as one array.
	 */
	public WindowComponent[] getButtons(String groupSuffix,WindowActionListener listener,Font hudFont,String backWindow,WindowsFocusGroupCollection windowsFocusGroupCollection,WindowCollection windowCollection,SoundEffectCollection soundEffectCollection,String uploadAction) {
		WindowComponent[] buttons;
		//Create Actions for the focus group that this window wants to use, that are connected to the window collection.		
		if(showUploadButton){
			WindowsFocusGroup focusGroup = new WindowsFocusGroup(2, 1, 0, false, listener,windowCollection,"sounds/soft_clinc.wav","sounds/ping.wav",soundEffectCollection);		
			buttons = new WindowComponent[2];
			buttons[0] = new WindowButton(uploadButtonText,focusGroup,hudFont,"ACTION", uploadAction);
			// Uses the "WINDOW" action with backWindow as parameter; the label "Back" makes
			// WindowButton flag it as a back button.
			buttons[1] = new WindowButton("Back",focusGroup,hudFont,"WINDOW", backWindow);
			focusGroup.add(buttons[0]);
			focusGroup.add(buttons[1]);
			windowsFocusGroupCollection.add("hiscores_"+groupSuffix, focusGroup);
		}else{
			WindowsFocusGroup focusGroup = new WindowsFocusGroup(1, 1, 0, false, listener,windowCollection,"sounds/soft_clinc.wav","sounds/ping.wav",soundEffectCollection);			
			buttons = new WindowComponent[1];
			buttons[0] = new WindowButton(backButtonText,focusGroup,hudFont,"WINDOW", backWindow);
			focusGroup.add(buttons[0]);
			windowsFocusGroupCollection.add("hiscores_"+groupSuffix, focusGroup);
		}
		return buttons;
	}

	

}
