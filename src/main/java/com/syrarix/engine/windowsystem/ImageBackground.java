/*
 * Draws one image stretched over a window's area at the background depth.
 */
package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.Image2D;

/**
 * The whole image scaled over the area.
 */
public class ImageBackground implements WindowBackground {
	public Image2D image;
	public float alpha;

	public ImageBackground(Image2D image, String name, float alpha) {
		this.image = image;
		this.alpha = alpha;
	}

	public void draw(int x, int y, int w, int h, float alpha) {
		// Passes the area's centre and the area-to-image size ratios, so a 64-pixel image over 128
		// pixels gets 2.
		image.draw(x+w/2.0f, y+h/2.0f, 0, 0, 0, 1, 1, this.alpha*alpha, w/(float)image.getWidth(), h/(float)image.getHeight(), Z, 1, 1, 1, false);
	}
}
