/*
 * A focusable text button in a window: it measures its label with the font, draws an optional
 * background and the text, and while focused forwards the first new press from either of two
 * inputs to its listener. Labels containing "${" are resolved through the engine callback on each
 * reset, while others draw the fixed white label. reset must run before draw, because it sets the
 * text that draw uses. setFocusColor must be called before the button is focused, because update
 * and draw then use the flash.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.Flash;
import com.syrarix.engine.util.V2;

public class WindowButton implements WindowComponent {
	public boolean isBackButton;
	private boolean visible = true;
	private V2 position = new V2();	
	private V2 size = new V2();	
	private boolean centeredX;
	private boolean centeredY;
	private boolean inputFocused = false;
	private WindowActionListener listener;
	
	public ColoredCharacterIntArray label;
	public String labelName;
	
	public String action;
	public String parameter;
	
	public Font font;
	public WindowBackground background;
	public String groupName;
	private boolean textFromCallback;
	private ColoredCharacterIntArray finalText; 
	private Flash focusColor;
	
	public WindowButton(String label,WindowActionListener listener,Font font,String action,String parameter){
		this.listener = listener;
		this.font = font;
		this.labelName = label;
		this.label = new ColoredCharacterIntArray(label.length());
		this.label.add(label,Font.WHITE);				
		size.x = font.getWidth(label);		
		size.y = font.getHeight(label);
		this.action = action;		
		this.parameter = parameter;
		this.isBackButton = false;
		// Only these three exact spellings mark a back button.
		if("BACK".equals(label) || "back".equals(label) || "Back".equals(label)){
			isBackButton = true;
		}
		this.textFromCallback = (StaticHolder.StringFunctions.contains(label, "${"));
	}
	
	public void update() {
		if(!visible){
			return;
		}
		if(inputFocused){
			focusColor.update();
		}
	}	

	/**
	 * The background ignores centering and sits at parent plus position. On a centered axis the
	 * text is shifted left or up from the parent point by half its size, so parentX 160 and width
	 * 80 give x 120. Focused text uses the flashing color with shadow 3, and unfocused text uses
	 * black with shadow 1.
	 */
	public void draw(int parentX,int parentY, float alpha, EngineCallback engineCallback, GameObjectManager gameObjectManager) {
		if(!visible){
			return;
		}		
		if(background != null){
			background.draw(parentX+(int)position.x, parentY+(int)position.y, (int)size.x, (int)size.y, alpha);
		}		
		int x = parentX;
		int y = parentY;

		if(centeredX){
			x -= (int)(size.x/2.0f);
		}else{
			x += (int)position.x;
		}
		
		if(centeredY){
			y -= (int)(size.y/2.0f);
		}else{
			y += (int)position.y;
		}		
		
		if(inputFocused){
			font.drawText(x, y, finalText, 3, focusColor.getColor(), alpha);
		}else{
			font.drawText(x, y, finalText, 1, Font.BLACK, alpha);
		}
	}
	

	public void setPosition(int x, int y) {
		position.x = x;
		position.y = y;		
	}

	public void setBackground(WindowBackground windowBackground) {
		this.background = windowBackground;
	}

	public void setSize(int w, int h) {
		this.size.x = w;
		this.size.y = h;
	}

	@Override
	public boolean isCenteredX() {
		return centeredX;
	}

	@Override
	public boolean isCenteredY() {
		return centeredY;
	}

	@Override
	public boolean checkForInputAction(WindowInputHelper firstInput,WindowInputHelper secondInput) {
		
		boolean handled = false;
		
		if(!visible){
			return handled;
		}
		if(!inputFocused){			
			return handled;
		}
		
		// -1 means no new press. The first input is checked first, so if both report a press only
		// the first is passed on, with player index 0.
		int firstKeyboardResult = firstInput.getFirstPressedUnrepeatButton();
		int secondKeyboardResult = secondInput.getFirstPressedUnrepeatButton();
		
		if(firstKeyboardResult != -1){
			listener.gotPressed(this, firstKeyboardResult, 0);
			handled = true;
		}else if(secondKeyboardResult != -1){
			listener.gotPressed(this, secondKeyboardResult, 1);
			handled = true;
		}
		return handled;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;		
	}

	@Override
	public void setFocus(boolean focus) {
		this.inputFocused = focus;
		// The listener is told on every call, including when focus is removed.
		listener.gotFocused(this);
	}

	@Override
	public V2 getPosition() {
		return position;
	}

	@Override
	public V2 getSize() {
		return size;
	}

	@Override
	public void setCenteredX(boolean centered) {
		this.centeredX = centered;		
	}

	@Override
	public void setCenteredY(boolean centered) {
		this.centeredY = centered;		
	}

	@Override
	public WindowComponent[] getChildren() {
		return null;
	}

	@Override
	public void reset(EngineCallback engineCallback) {
		if(textFromCallback){
			// Width is remeasured from the callback text and height taken from an empty string; a
			// fixed label keeps the size measured in the constructor or set by setSize.
			finalText = engineCallback.getText(labelName);			
			size.x = font.getWidth(finalText.getCharacterIntArray());		
			size.y = font.getHeight("");
		}else{
			finalText = label;
		}
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	public void setFocusColor(Flash flash) {
		this.focusColor = flash;
	}
}
