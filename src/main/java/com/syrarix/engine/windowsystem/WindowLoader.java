package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.font.FontCollection;
import com.syrarix.engine.gameobject.AnimatedObjectCollection;
import com.syrarix.engine.gameobject.ImageCollection;
import com.syrarix.engine.interpolation.InterpolationCollection;

/**
 * Builds windows, their buttons and focus groups from a window file, a text table with one row
 * per line: font,file / window,name,x,y,w,h / button,x,y,WINDOW|ACTION,parameter,label, where x
 * or y "center" centres the button on that axis. A missing file builds nothing.
 */
public class WindowLoader {
	private static final String MOVE_SOUND = "sounds/soft_clinc.wav";
	private static final String FIRE_SOUND = "sounds/ping.wav";

	/**
	 * @return the window collection the windows were added to.
	 */
	public Object load(String file, WindowsFocusGroupCollection focusGroups, WindowCollection windowCollection, ImageCollection images, FontCollection fonts, AnimatedObjectCollection animatedObjects, InterpolationCollection interpolations, BackgroundCollection backgrounds, SoundEffectCollection soundEffects) {
		Resources res = StaticHolder.Resources;
		// Each row is one line split into fields; field 0 names its kind.
		String[][] rows = res.loadTextDataFileAsString(file);
		if(rows == null){
			return windowCollection;
		}
		Font font = null;
		Window window = null;
		WindowsFocusGroup group = null;
		// Rows apply in order: a button joins the latest window, group and font above it; rows of
		// other kinds are skipped.
		for(int i = 0; i < rows.length; i++){
			String[] row = rows[i];
			if("font".equals(row[0])){
				font = fonts.getFont(row[1]);
			}else if("window".equals(row[0])){
				// Capacity is the number of buttons up to the next window row, so the window and
				// its focus group fit them exactly.
				window = new Window(res.parseIntFromString(row[2]), res.parseIntFromString(row[3]), countButtons(rows, i));
				window.setSize(res.parseIntFromString(row[4]), res.parseIntFromString(row[5]));
				windowCollection.add(row[1], window);
				// Each window's buttons form a focus group of its name.
				group = new WindowsFocusGroup(window.getChildren().length, 1, 0, false, focusGroups.listener, windowCollection, MOVE_SOUND, FIRE_SOUND, soundEffects);
				focusGroups.add(row[1], group);
			}else if("button".equals(row[0])){
				// The fields give the label, action and parameter.
				WindowButton button = new WindowButton(row[5], group, font, row[3], row[4]);
				// "center" centers the button on the window's middle on that axis.
				button.setCenteredX("center".equals(row[1]));
				button.setCenteredY("center".equals(row[2]));
				button.setPosition(res.parseIntFromString(row[1]), res.parseIntFromString(row[2]));
				window.add(button);
				group.add(button);
			}
		}
		return windowCollection;
	}

	/**
	 * The button rows after row from, up to the next window row.
	 */
	private int countButtons(String[][] rows, int from) {
		int count = 0;
		// Counting stops at the next window row or at the end of the rows.
		for(int i = from+1; i < rows.length && !"window".equals(rows[i][0]); i++){
			if("button".equals(rows[i][0])){
				count++;
			}
		}
		return count;
	}
}
