package com.syrarix.games.twintigershark;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;

/**
 * Sets the music and sound levels (0 to 10) over three rows: 0 music, 1 sound, 2 back. Left and
 * right change the row's level at once; the levels are saved only on leaving through the back
 * row and restored when the screen is built.
 */
public class VolumeConfigScreen {

	private static final int MAX_LEVEL = 10;
	private Font font;
	// [0] music, [1] sound effects
	private int[] levels = new int[2];
	private String[] keys = new String[2];
	private String[] labels = new String[2];
	private CharacterIntArray cia = new CharacterIntArray(2);
	private Flash selectColor = new Flash(1, 0, 1);
	int currentRow = 0;
	public boolean active;

	public VolumeConfigScreen(Font font) {
		this.font = font;
		keys[0] = "tts_music_volume";
		keys[1] = "tts_sound_volume";
		labels[0] = "Music: ";
		labels[1] = "Sound: ";
		for(int i = 0; i < 2; i++){
			// A level never saved is full volume.
			String text = StaticHolder.Resources.loadString(keys[i]);
			// A stored value is used as it stands, with no clamp to the 0 to 10 range.
			levels[i] = "".equals(text) ? MAX_LEVEL : StaticHolder.Resources.parseIntFromString(text);
			apply(i);
		}
	}

	private void apply(int row) {
		// Row 0 is music and row 1 is sound, so a level of 7 sets a volume of 0.7.
		StaticHolder.Resources.setVolume(row == 0, levels[row] / (float)MAX_LEVEL);
	}

	/**
	 * Returns true once, when button 4 is pressed on the back row.
	 */
	public boolean update(WindowInputHelper input) {
		// Buttons 1 and 0 move down and up through the rows, which stay within 0 to 2.
		if(input.isPressedUnrepeated(1) && currentRow < 2)
			currentRow++;
		if(input.isPressedUnrepeated(0) && currentRow > 0)
			currentRow--;
		// The levels are saved only here, as decimal strings. Leaving the screen any other way
		// keeps the changes in effect without saving them.
		if(input.isPressedUnrepeated(4) && currentRow == 2){
			active = false;
			for(int i = 0; i < 2; i++)
				StaticHolder.Resources.saveString(levels[i] + "", keys[i]);
			return true;
		}
		// The back row has no level, and this guard keeps the levels index at 0 or 1.
		if(currentRow < 2){
			// Each press changes the level by one within 0 to MAX_LEVEL and takes effect at once.
			if(input.isPressedUnrepeated(2) && levels[currentRow] > 0){
				levels[currentRow]--;
				apply(currentRow);
			}
			if(input.isPressedUnrepeated(3) && levels[currentRow] < MAX_LEVEL){
				levels[currentRow]++;
				apply(currentRow);
			}
		}
		selectColor.update();
		return false;
	}

	public void draw() {
		for(int i = 0; i < 2; i++){
			// Rows are 10 px apart starting at y 280, so Back at y 300 is row 2.
			font.drawText(70, 280 + i * 10, labels[i], 3, getRowColor(i), Font.WHITE);
			// The array is shared by both rows, so it is cleared before each number is added.
			cia.reset();
			cia.add(levels[i]);
			font.drawText(116, 280 + i * 10, cia, 0, Font.BLACK, Font.WHITE, 1.0f);
		}
		font.drawText(80, 300, "Back", 3, getRowColor(2), Font.WHITE);
	}

	private EngineColor getRowColor(int row) {
		return row == currentRow ? selectColor.getColor() : Font.BLACK;
	}

	public void activate() {
		currentRow = 0;
		active = true;
	}
}
