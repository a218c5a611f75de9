package com.syrarix.engine.windowsystem;

public interface WindowBackground {

	/**
	 * Depth of window backgrounds and markers: above the objects (0-4), below the text, which
	 * Font always draws at 5.
	 */
	float Z = 4.5f;

	/**
	 * alpha multiplies the alpha the background holds itself.
	 */
	void draw(int x, int y, int w, int h, float alpha);
}
