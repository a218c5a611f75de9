/*
 * Implements an overlay screen for rebinding the fire (Plant Seed), jump and Change Seed actions
 * to controller buttons. The constructor restores the bindings from saved strings and copies them
 * into the Florist's button fields. update moves a row cursor with buttons 0 and 1 and binds the
 * next assignable button to the selected action, taking it away from any other action. Confirming
 * Back with button 4 saves all three bindings. draw renders the rows, and activate resets the
 * cursor and marks the screen active.
 */
package com.syrarix.games.flowers;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;

public class ControlConfigScreen {

	private Font font;
	private Font font16h;
	private Florist player;
	private Font fontSpecial;
	
	/**
	 * Each field holds a raw button index, which is a key into buttonMap, and 6 means unbound. The
	 * values 8, 4 and 5 apply when nothing is saved. draw indexes buttonTexts through buttonMap
	 * with these values, so each one has to be a button whose map entry is not -1.
	 */
	private int fire = 8, jump = 4, change = 5;
	// button index -> index into buttonTexts, -1 for buttons that can't be assigned
	private int[] buttonMap = new int[WindowInputHelper.NUMBER_OF_BUTTONS];
	/**
	 * There is one entry for each of the seven assignable buttons, and draw renders it with
	 * fontSpecial.
	 */
	private String[] buttonTexts = new String[7];
	
	public ControlConfigScreen(Font font, Font font16h, Font fontSpecial, Florist player) {
		super();
		this.font = font;
		this.font16h = font16h;
		this.player = player;
		this.fontSpecial = fontSpecial;
		// Every entry is cleared first so that only the seven buttons listed below can be bound.
		// Buttons 0 and 1, which move the cursor, stay at -1.
		for (int i=0;i<WindowInputHelper.NUMBER_OF_BUTTONS;i++)
			buttonMap[i] = -1;
		buttonMap[4] = 0;
		buttonMap[5] = 1;
		buttonMap[8] = 2;
		buttonMap[9] = 3;
		buttonMap[12] = 4;
		buttonMap[13] = 5;
		buttonMap[6] = 6;

		buttonTexts[0] = "01";
		buttonTexts[1] = "23";
		buttonTexts[2] = "45";
		buttonTexts[3] = "67";
		buttonTexts[4] = "lm";
		buttonTexts[5] = "jk";
		buttonTexts[6] = "no";
		
		String fireButtonText = StaticHolder.Resources.loadString("firebutton");
		String changeButtonText = StaticHolder.Resources.loadString("changebutton");
		String jumpButtonText = StaticHolder.Resources.loadString("jumpbutton");
		// A saved value of 0 or below is treated as unset, so button 0 can never be restored from
		// storage. A saved 6 is an unbound action, shown as button 6 and bound to none (-1).
		int savedFire = StaticHolder.Resources.parseIntFromString(fireButtonText);
		if (savedFire > 0) {
			fire = savedFire;
			// The screen field keeps 6 so draw can show the unbound entry, while the player gets
			// -1 for no button.
			player.fireButton = savedFire == 6 ? -1 : savedFire;
		} else {
			player.fireButton = fire;
		}
		int savedButton = StaticHolder.Resources.parseIntFromString(changeButtonText);
		if (savedButton > 0) {
			change = savedButton;
			player.fastChangeButton = savedButton == 6 ? -1 : savedButton;
		} else {
			player.fastChangeButton = change;
		}
		savedButton = StaticHolder.Resources.parseIntFromString(jumpButtonText);
		if (savedButton > 0) {
			jump = savedButton;
			player.jumpButton = savedButton == 6 ? -1 : savedButton;
		} else {
			player.jumpButton = jump;
		}
		
		
		
	}
	
	/**
	 * Rows are 0 Plant Seed, 1 Jump, 2 Change Seed and 3 Back, and the cursor is clamped to 0..3.
	 * The method returns true only on the frame Back is confirmed, and the caller uses that to
	 * reopen the title window.
	 */
	public boolean update(WindowInputHelper input) {
		if (input.isPressedUnrepeated(1)) {
			currentRow++;
			if (currentRow>3)
				currentRow = 3;
		}
		if (input.isPressedUnrepeated(0)) {
			currentRow--;
			if (currentRow<0)
				currentRow = 0;
		}
		// It returns before the binding code runs, so button 4 on the Back row never rebinds
		// anything. An unbound action is saved as 6, which the constructor reads back as unbound.
		if (input.isPressedUnrepeated(4) && currentRow == 3) {
			this.active = false;
			StaticHolder.Resources.saveString(""+fire, "firebutton");
			StaticHolder.Resources.saveString(""+jump, "jumpbutton");
			StaticHolder.Resources.saveString(""+change, "changebutton");
			return true;
		}
		
		int button = input.getFirstPressedUnrepeatButton();
		// Binding steals the button from the other actions. For example, with fire=8 and jump=4,
		// pressing 8 on row 1 sets jump=8 and fire=6 and sets player.fireButton to -1. On row 3 no
		// branch matches, so nothing changes.
		if (button >= 0 && buttonMap[button] != -1) {
			if (currentRow == 0) {
				player.fireButton = button;
				if (jump == button) {
					jump = 6;
					player.jumpButton = -1;
				}
				if (change == button) {
					change = 6;
					player.fastChangeButton = -1;
				}
				this.fire = button;
			}
			if (currentRow == 2) {
				player.fastChangeButton = button;
				if (fire == button) {
					fire = 6;
					player.fireButton = -1;
				}
				if (jump == button) {
					jump = 6;
					player.jumpButton = -1;
				}
				this.change = button;
			}
			if (currentRow == 1) {
				player.jumpButton = button;
				if (fire == button) {
					fire = 6;
					player.fireButton = -1;
				}
				if (change == button) {
					change = 6;
					player.fastChangeButton = -1;
				}
				this.jump = button;
			}
		}
		
		selectColor.update();
		return false;
	}
	
	int currentRow = 0;
	
	Flash selectColor = new Flash(1, 0, 1);
	
	/**
	 * The four rows are stacked 10 pixels apart starting at (140,80). Each row shows a label in
	 * the flashing colour when selected or black otherwise, and the bound button's glyphs 80
	 * pixels to the right.
	 */
	public void draw() {
		int x = 140, y = 80;
		
		EngineColor selected = Font.BLACK;
		if (currentRow == 0)
			selected = selectColor.getColor();
		font.drawText(x, y, "Plant Seed: ", 3, selected, Font.WHITE);
		fontSpecial.drawText(x + 80, y, buttonTexts[buttonMap[this.fire]], 0, Font.BLACK, Font.WHITE);

		selected = Font.BLACK;
		if (currentRow == 1)
			selected = selectColor.getColor();
		
		font.drawText(x, y+10, "Jump: ", 3, selected, Font.WHITE);
		fontSpecial.drawText(x + 80, y+10, buttonTexts[buttonMap[this.jump]], 0, Font.BLACK, Font.WHITE);

		selected = Font.BLACK;
		if (currentRow == 2)
			selected = selectColor.getColor();
		
		font.drawText(x, y+20, "Change Seed: ", 3, selected, Font.WHITE);
		fontSpecial.drawText(x + 80, y+20, buttonTexts[buttonMap[this.change]], 0, Font.BLACK, Font.WHITE);

		selected = Font.BLACK;
		if (currentRow == 3)
			selected = selectColor.getColor();
		
		font.drawText(x+10, y+30, "Back", 3, selected, Font.WHITE);

	}
	
	/**
	 * It always restarts on the Plant Seed row.
	 */
	public void activate() {
		currentRow = 0;
		active = true;
	}

	public boolean active;

}
