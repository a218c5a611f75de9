package com.syrarix.engine.windowsystem;

import com.syrarix.engine.util.Flash;

/**
 * The focus groups of a game, with the game listener the window loader gives the groups it
 * builds.
 */
public class WindowsFocusGroupCollection {
	/**
	 * Groups are stored in add order; only the first index slots are filled.
	 */
	public WindowActionListener listener;
	private WindowsFocusGroup[] groups;
	private int index;

	public WindowsFocusGroupCollection(int maxGroups, WindowActionListener listener, WindowCollection windowCollection) {
		this.listener = listener;
		groups = new WindowsFocusGroup[maxGroups];
	}

	/**
	 * Groups are never looked up by name, so several may share one.
	 */
	public void add(String name, WindowsFocusGroup group) {
		// At most maxGroups groups fit; one more throws ArrayIndexOutOfBoundsException.
		groups[index++] = group;
	}

	/**
	 * Focuses each group's first component.
	 */
	public void focusFirst() {
		// Stops at index, so the unfilled null slots are never touched.
		for(int i = 0; i < index; i++){
			groups[i].focusFirst();
		}
	}

	public void setFocusFlashForAll(Flash flash) {
		for(int i = 0; i < index; i++){
			groups[i].setFocusFlash(flash);
		}
	}
}
