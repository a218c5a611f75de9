package com.syrarix.engine.windowsystem;

public interface WindowActionListener {

	void gotFocused(WindowComponent windowComponent);

	/**
	 * Every unrepeated press on a focused button; controllerIndex 0 or 1 tells which input pressed.
	 */
	void gotPressed(WindowButton windowButton, int button, int controllerIndex);

	/**
	 * WindowEnterTag and "ACTION" buttons send the action "ACTION" with their parameter.
	 */
	void actionFired(String action, String parameter, int controllerIndex);
}
