/*
 * Draws a hiscore table as a window: a centered headline, then one two-line block per entry, then
 * its child buttons. Each block shows rank and tag, then stage and difficulty, with a
 * right-aligned score. Entries come from the HiscoreList array taken at construction, and a
 * selected entry is drawn in a flashing color. Buttons come through addButtons, which must be
 * called before update, draw, checkForInputAction or reset, since those all walk the children
 * array. Position, size, background and focus setters do nothing here.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.engine.util.HiscoreList;
import com.syrarix.engine.util.V2;

public class WindowHiscoreList implements WindowComponent {
	
	private Font font;
	private HiscoreEntry[] entries;	
	private boolean visible;
	private Font headLineFont;
	private int x;
	private int y;
	private Flash flashColor = new Flash(1,.5f,0);
	private EngineColor color;
	private int shadowSize = 1;
	private CharacterIntArray score = new CharacterIntArray(10);
	private ColoredCharacterIntArray posAndTag = new ColoredCharacterIntArray(30);
	private CharacterIntArray stageAndDiff = new CharacterIntArray(50);
	private WindowHiscoreConfig config;
	private int ySpacing;
	private WindowComponent[] children;
	private int buttonYStart;
	
	public WindowHiscoreList(WindowHiscoreConfig config,Font headLineFont,HiscoreList hiscoreList,Font font) {
		this.config = config;
		this.font = font;
		this.headLineFont = headLineFont;
		this.entries = hiscoreList.getList();
		this.flashColor.set(config.flashColor);
		
		final int numCharactersWidth = 30;
		// Centers a block 30 characters wide, so a 320-pixel screen with 8-pixel characters gives
		// (320-240)/2 = 40. This x only offsets the children; entry rows use fixed x positions.
		x = (config.screenSize.x-(numCharactersWidth*font.characterWidth))/2; 
		ySpacing = (int) (font.characterHeight*config.ySpacingInCharacters);
		// Buttons start below the list: padding 60, 10 entries at 24 pixels and headline 20 give
		// 320.
		buttonYStart = config.buttonStartYinPixelsPadding+(ySpacing*hiscoreList.size())+config.headlineY;
		
		score.setThousandSeparation(true);
	}

	@Override
	public void draw(int parentX, int parentY, float alpha,EngineCallback engineCallback,GameObjectManager gameObjectManager) {
		if(!visible){
			return;
		}
		headLineFont.drawAnchoredText(config.screenSize.x/2, y+parentY+config.headlineY, config.headline,1,Font.BLACK,Font.WHITE,alpha,Font.CENTERED);
		
		for(int i = 0; i < entries.length; i ++){
			// Any nonzero selectedProperty marks the entry to highlight. color and shadowSize are
			// fields that are set again for every entry.
			if(entries[i].selectedProperty != 0){								
				color = flashColor.getColor();								
				shadowSize = 3;
			}else{
				color = Font.BLACK;				
				shadowSize = 1;
			}			
			
			// The three buffers are reused, so they are emptied before each entry to avoid
			// appending to the previous row.
			posAndTag.reset();
			stageAndDiff.reset();
			score.reset();
			
			score.add(entries[i].score);
			posAndTag.add(i+1,Font.LIGHT_BLUE);
			posAndTag.add(config.spaceCharacter,Font.WHITE);
			posAndTag.add(entries[i].tag,Font.WHITE);
			stageAndDiff.add(entries[i].stage);
			stageAndDiff.addSeveral(2,config.spaceCharacter);		
			stageAndDiff.add(entries[i].difficulty);
			
			//draw entry
			font.drawText(6,y+config.generalYpos+parentY+(i*ySpacing),posAndTag,shadowSize,color, alpha);			
			font.drawText(18,y+config.generalYpos+parentY+font.characterHeight+(i*ySpacing),stageAndDiff,shadowSize,color,Font.ORANGE,alpha);
			// Right-anchored 8 pixels from the screen edge; without sameRow the score shares the
			// second line with stage and difficulty.
			font.drawAnchoredText(config.screenSize.x-8,y+config.generalYpos+parentY+(config.sameRow?0:font.characterHeight)+(i*ySpacing),score,shadowSize,color,Font.YELLOW, alpha,Font.RIGHT);			
		}
		
		// Children are placed at x and y plus the parent offset, or at the screen center on each
		// axis where they are centered. y is never assigned, so it stays 0.
		for(int i = 0; i < children.length; i++){
			int parentChildX = x+parentX;
			int parentChildY = y+parentY;
			if(children[i].isCenteredX()){
				parentChildX = config.screenSize.x/2;
			}			
			if(children[i].isCenteredY()){
				parentChildY = config.screenSize.y/2;
			}			
			children[i].draw(parentChildX, parentChildY, alpha,engineCallback,gameObjectManager);			
		}
	}

	@Override
	public void setPosition(int x, int y) {
		
	}

	@Override
	public void setSize(int w, int h) {
		
	}

	@Override
	public void setBackground(WindowBackground windowBackground) {
		
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void setFocus(boolean focus) {
		
	}

	@Override
	public void update() {
		flashColor.update();
		for(int i = 0; i < children.length; i++){
			children[i].update();
		}
	}

	@Override
	public V2 getPosition() {
		return null;
	}

	@Override
	public V2 getSize() {
		return null;
	}

	@Override
	public boolean isCenteredX() {
		return false;
	}

	@Override
	public boolean isCenteredY() {
		return false;
	}

	@Override
	public void setCenteredX(boolean centered) {
		
	}

	@Override
	public void setCenteredY(boolean centered) {
		
	}

	@Override
	public boolean checkForInputAction(WindowInputHelper firstInput,WindowInputHelper secondInput) {
		if(!visible){
			return false;
		}
		for(int i = 0; i < children.length; i++){
			children[i].checkForInputAction(firstInput, secondInput);
		}
		// Reports input as handled whenever visible, even if no child reacted, so
		// WindowCollection.update consumes that frame's presses and stops here.
		return true;
	}

	@Override
	public WindowComponent[] getChildren() {
		return children;
	}

	@Override
	public void reset(EngineCallback gameAdapter) {
		for(int i = 0; i < children.length; i++){
			children[i].reset(gameAdapter);
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	public void addButtons(WindowComponent[] buttons) {
		this.children = buttons;
		for(int i = 0; i < buttons.length; i++){
			// Buttons stack one character height apart from buttonYStart and are centered
			// horizontally. Because the parent x is the screen center, each button's middle lands
			// at the middle of the screen.
			buttons[i].setPosition(0, buttonYStart+(i*font.characterHeight));
			buttons[i].setCenteredX(true);
		}
	}
}
