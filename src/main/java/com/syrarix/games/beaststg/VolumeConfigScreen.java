package com.syrarix.games.beaststg;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;

/**
 * Music and sound effect levels, 0 to 10, set with left and right; the rows and the Back row work
 * as in ControlConfigScreen.
 */
public class VolumeConfigScreen {
	private static final int MAX_LEVEL = 10;
	private Font font;
	// row 0 music, row 1 sound effects, levels 0 to MAX_LEVEL
	private int[] levels = new int[2];
	/**
	 * Keys and labels follow the order of levels: music, then sound effects.
	 */
	private String[] keys = {"musicvolume", "soundvolume"};
	private String[] labels = {"Music: ", "Sound: "};
	private CharacterIntArray cia = new CharacterIntArray(2);
	int currentRow = 0;
	Flash selectColor = new Flash(1,0,1);
	public boolean active;
	
	/**
	 * Restores the saved levels; a level never saved is full volume.
	 */
	public VolumeConfigScreen(Font font) {
		this.font = font;
		for (int i = 0; i < 2; i++) {
			float level = StaticHolder.Resources.parseFloatFromString(StaticHolder.Resources.loadString(keys[i]));
			// A saved "7" gives 7; the cast drops any fraction.
			levels[i] = StaticHolder.Resources.wasParsError() ? MAX_LEVEL : (int) level;
			// Applied at once, so the saved volume holds before the screen is ever opened.
			setVolume(i);
		}
	}
	
	private void setVolume(int row) {
		// true selects music; level 7 gives a volume of 0.7.
		StaticHolder.Resources.setVolume(row == 0, levels[row] / (float) MAX_LEVEL);
	}
	
	/**
	 * Returns true only on the frame the Back row is confirmed, after both levels have been saved;
	 * left and right change the selected level at once.
	 */
	public boolean update(WindowInputHelper input) {
		if (input.isPressedUnrepeated(1)) {
			currentRow++;
			// Rows 0 and 1 are levels, row 2 is Back; moving clamps at the ends and does not wrap.
			if (currentRow > 2) currentRow = 2;
		}
		if (input.isPressedUnrepeated(0)) {
			currentRow--;
			if (currentRow < 0) currentRow = 0;
		}
		if (input.isPressedUnrepeated(4) && currentRow == 2) {
			active = false;
			// Saved as decimal text, which the constructor parses back.
			StaticHolder.Resources.saveString(levels[0]+"", keys[0]);
			StaticHolder.Resources.saveString(levels[1]+"", keys[1]);
			return true;
		}
		// The Back row has no level, so left and right do nothing there.
		if (currentRow < 2) {
			if (input.isPressedUnrepeated(2) && levels[currentRow] > 0) {
				levels[currentRow]--;
				setVolume(currentRow);
			}
			if (input.isPressedUnrepeated(3) && levels[currentRow] < MAX_LEVEL) {
				levels[currentRow]++;
				setVolume(currentRow);
			}
		}
		selectColor.update();
		return false;
	}
	
	public void draw() {
		for (int i = 0; i < 2; i++) {
			EngineColor selected = Font.BLACK;
			if (currentRow == i) selected = selectColor.getColor();
			font.drawText(70, 280 + i * 10, labels[i], 3, selected, Font.WHITE);
			cia.reset();
			cia.add(levels[i]);
			font.drawText(116, 280 + i * 10, cia, 0, Font.BLACK, Font.WHITE, 1.0f);
		}
		EngineColor selected = Font.BLACK;
		if (currentRow == 2) selected = selectColor.getColor();
		font.drawText(80, 300, "Back", 3, selected, Font.WHITE);
	}
	
	public void activate() {
		currentRow = 0;
		active = true;
	}
}
