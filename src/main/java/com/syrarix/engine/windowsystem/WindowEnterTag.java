package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.V2;

/**
 * Entry of a three-character tag: up and down step the character under the marker through
 * CHARACTERS, left and right move the marker, fire moves it on and, on the last character,
 * calls actionFired("ACTION", parameter, controllerIndex); the listener then reads getTagText().
 */
public class WindowEnterTag implements WindowComponent {
	private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	/**
	 * Must equal the length of CHARACTERS: 26 letters plus 10 digits.
	 */
	private static final int NUM_CHARACTERS = 36;
	/**
	 * Starts as "AAA", matching characterIndex, whose entries all start at 0.
	 */
	private char[] tag = {'A', 'A', 'A'};
	private int[] characterIndex = new int[3];
	private int cursor;
	private boolean visible = false;
	private V2 position = new V2();
	private V2 size = new V2();
	private boolean centeredX;
	private boolean centeredY;
	private WindowBackground background;
	private Image2D marker;
	private WindowActionListener listener;
	private String parameter;
	private Font font;
	private Font headlineFont;

	public WindowEnterTag(Image2D marker, WindowActionListener listener, int w, int h, String parameter, Font font, Font headlineFont) {
		this.marker = marker;
		this.listener = listener;
		this.parameter = parameter;
		this.font = font;
		this.headlineFont = headlineFont;
		size.x = w;
		size.y = h;
	}

	public String getTagText() {
		// A new String on each call, so later edits do not change a tag already read.
		return new String(tag);
	}

	@Override
	public void draw(int parentX, int parentY, float alpha, EngineCallback engineCallback, GameObjectManager gameObjectManager) {
		if(!visible){
			return;
		}
		int x = parentX+(int)position.x;
		int y = parentY+(int)position.y;
		if(background != null){
			background.draw(x, y, (int)size.x, (int)size.y, alpha);
		}
		// The headline sits one third of the way down.
		headlineFont.drawAnchoredText(x+(int)size.x/2, y+(int)size.y/3, "Enter Your Tag", 1, Font.BLACK, Font.WHITE, alpha, Font.CENTERED);
		// The characters stand two cells apart, centered; the marker sits under the current one.
		int left = x+((int)size.x-5*font.characterWidth)/2;
		int top = y+(int)size.y/2;
		for(int i = 0; i < tag.length; i++){
			font.drawCharacter(left+i*2*font.characterWidth, top, tag[i], 1, Font.BLACK, Font.WHITE, alpha);
		}
		// Centred under the current character, 2 pixels below its cell.
		marker.draw(left+cursor*2*font.characterWidth+(font.characterWidth-marker.getWidth())/2, top+font.characterHeight+2, WindowBackground.Z, 0, 0, marker.getWidth(), marker.getHeight(), 1, 1, 1, alpha);
	}

	@Override
	public void update() {
		// Nothing moves by itself; the entry changes only on input.
	}

	@Override
	public boolean checkForInputAction(WindowInputHelper firstInput, WindowInputHelper secondInput) {
		if(!visible){
			return false;
		}
		int controllerIndex = 0;
		// The first input wins; the second is read only when the first pressed nothing, and
		// controllerIndex records which input it was.
		int button = firstInput.getFirstPressedUnrepeatButton();
		if(button == -1){
			controllerIndex = 1;
			button = secondInput.getFirstPressedUnrepeatButton();
		}
		if(button == 0 || button == 1){
			// Button 0 steps forward and 1 steps back; adding NUM_CHARACTERS-1 steps back without
			// a negative remainder, so 'A' goes to '9'.
			characterIndex[cursor] = (characterIndex[cursor]+(button == 0 ? 1 : NUM_CHARACTERS-1))%NUM_CHARACTERS;
			tag[cursor] = (char)StaticHolder.StringFunctions.characterAt(CHARACTERS, characterIndex[cursor]);
		}else if(button == 2 && cursor > 0){
			cursor--;
		}else if(button == 3 && cursor < tag.length-1){
			cursor++;
		}else if(button == 4){
			if(cursor < tag.length-1){
				cursor++;
			}else{
				// The cursor stays on the last character, so another fire sends the action again.
				listener.actionFired("ACTION", parameter, controllerIndex);
			}
		}
		// Any press is consumed, even one that changes nothing, such as left on the first
		// character.
		return button != -1;
	}

	@Override
	public void setPosition(int x, int y) {
		position.x = x;
		position.y = y;
	}

	@Override
	public void setSize(int w, int h) {
		size.x = w;
		size.y = h;
	}

	@Override
	public void setBackground(WindowBackground windowBackground) {
		background = windowBackground;
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public void setFocus(boolean focus) {
		// The entry takes every press while it is shown, so it has no focus state.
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
	public boolean isCenteredX() {
		return centeredX;
	}

	@Override
	public boolean isCenteredY() {
		return centeredY;
	}

	@Override
	public void setCenteredX(boolean centered) {
		centeredX = centered;
	}

	@Override
	public void setCenteredY(boolean centered) {
		centeredY = centered;
	}

	@Override
	public WindowComponent[] getChildren() {
		return null;
	}

	/**
	 * Each show starts at the first character and keeps the last tag.
	 */
	@Override
	public void reset(EngineCallback engineCallback) {
		cursor = 0;
	}
}
