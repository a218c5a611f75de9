/*
 * Lets the player rebind the fire and bomb actions on a three-row menu: fire, bomb and Back. The
 * constructor restores saved bindings, and update moves between rows and applies presses. Each
 * choice is written straight into the Player's fireButton and bombButton, and saved as strings
 * when the player leaves through the Back row. Giving one action the other's button clears the
 * other action: its stored value becomes 6 and its Player binding becomes -1. draw shows each
 * row's current glyph and flashes the selected row.
 */
package com.syrarix.games.beaststg;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;

public class ControlConfigScreen {
	private Font font, font16h, fontSpecial;
	private Player player;
	/**
	 * fire and bomb hold the saved and displayed value, while the Player fields hold the live
	 * binding. The two differ only for the cleared value 6, which the Player holds as -1.
	 */
	private int fire = 4;
	private int bomb = 8;
	// input button index -> index into buttonTexts, -1 if the button can't be assigned
	private int[] buttonMap = new int[14]; 
	/**
	 * Glyph strings drawn with fontSpecial, reached through buttonMap from the fire or bomb value.
	 */
	private String[] buttonTexts = new String[7];
	/**
	 * 0 is the fire row, 1 the bomb row, 2 the Back row; update clamps it to 0..2 instead of
	 * wrapping.
	 */
	int currentRow = 0;
	Flash selectColor = new Flash(1,0,1);
	public boolean active;
	
	public ControlConfigScreen(Font font, Font font16h, Font fontSpecial, Player player) {
		this.font = font;
		this.font16h = font16h;
		this.player  = player;
		this.fontSpecial = fontSpecial;
		for (int i = 0; i < buttonMap.length; i++)
			buttonMap[i] = -1;
		buttonMap[4] = 0; buttonMap[5] = 1; buttonMap[8] = 2; buttonMap[9] = 3; buttonMap[12] = 4; buttonMap[13] = 5; buttonMap[6] = 6;
 		buttonTexts[0] = "01";
		buttonTexts[1] = "23";
		buttonTexts[2] = "45";
		buttonTexts[3] = "67";
		buttonTexts[4] = "lm"; 
		buttonTexts[5] = "jk";
		buttonTexts[6] = "no";
		
		String fireButtonText = StaticHolder.Resources.loadString("firebutton");
		String bombButtonText = StaticHolder.Resources.loadString("bombbutton");
		int fb = StaticHolder.Resources.parseIntFromString(fireButtonText);
		// A stored value of zero or below, or an unparsable one, falls back to the defaults of 4
		// and 8 (fire and bomb) so the player always gets a usable button. A stored 6 is a cleared
		// action, shown as button 6 and bound to none (-1).
		if (fb > 0) {
			fire = fb;
			player.fireButton = fb == 6 ? -1 : fb;
		} else player.fireButton = fire;
		int bb = StaticHolder.Resources.parseIntFromString(bombButtonText);
		if (bb > 0) {
			bomb = bb;
			player.bombButton = bb == 6 ? -1 : bb;
		} else player.bombButton = bomb;
		
		
	}
	
	public boolean update(WindowInputHelper input) {
		if (input.isPressedUnrepeated(1)) {
			currentRow++;
			if (currentRow > 2) currentRow = 2;
		}
		if (input.isPressedUnrepeated(0)) {
			currentRow--;
			if (currentRow < 0) currentRow = 0;
		}
		// This returns before the rebind step, so the press that closes the screen is never read
		// as a binding. Returning true tells the caller the screen has closed.
		if (input.isPressedUnrepeated(4) && currentRow == 2) {
			active = false;
			StaticHolder.Resources.saveString(fire+"", "firebutton");
			StaticHolder.Resources.saveString(bomb+"", "bombbutton");
			return true;
		}
		// Only buttons with a buttonMap entry can be bound, and only on rows 0 and 1. Example on
		// the fire row with bomb == 8: pressing button 8 sets bomb to 6 and player.bombButton to
		// -1, then fire to 8.
		int button = input.getFirstPressedUnrepeatButton();
		if (button >= 0 && buttonMap[button] != -1) {
			if (currentRow == 0) {
				player.fireButton = button;
				if (bomb == button) {
					bomb = 6;
					player.bombButton = -1;
				}
				fire = button;
			}
			if (currentRow == 1) {
				player.bombButton = button;
				if (fire == button) {
					fire = 6;
					player.fireButton = -1;
				}
				bomb = button; 
			}
		}
		selectColor.update();
		return false;
	}
	
	public void draw() {
		EngineColor selected = Font.BLACK;
		if (currentRow == 0) selected = selectColor.getColor();
		font.drawText(70, 280, "Shoot: ", 3, selected, Font.WHITE);
		// buttonMap turns the button index into a buttonTexts slot; a cleared action (6) maps to
		// slot 6.
		fontSpecial.drawText(110, 280, buttonTexts[buttonMap[fire]], 0, Font.BLACK, Font.WHITE);
		
		selected = Font.BLACK;
		if (currentRow == 1) selected = selectColor.getColor();
		font.drawText(70, 290, "Bomb: ", 3, selected, Font.WHITE);
		fontSpecial.drawText(110, 290, buttonTexts[buttonMap[bomb]], 0, Font.BLACK, Font.WHITE);
		
		selected = Font.BLACK;
		if (currentRow == 2) selected = selectColor.getColor();
		font.drawText(80, 300, "Back", 3, selected, Font.WHITE);
		
	}
	
	/**
	 * Starts again on the fire row each time the screen opens.
	 */
	public void activate() {
		currentRow = 0;
		active = true;
	}
}
