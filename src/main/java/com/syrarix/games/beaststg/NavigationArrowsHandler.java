/*
 * Draws the left and right arrow sprites with a shared pulsing scale, so both arrows pulse in
 * step. update must run once per frame to advance the pulse.
 */
package com.syrarix.games.beaststg;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.StaticHolder;

public class NavigationArrowsHandler {
	private Image2D[] arrows = new Image2D[2];
	private float arrowScale;
	private int counter;
	
	public NavigationArrowsHandler(Engine e) {
		arrows[0] = e.imageCollection.getImage("arrow_left.png");
		arrows[1] = e.imageCollection.getImage("arrow_right.png");
	}
	
	public void update() {
		counter++;
		// Because sine stays between -1 and 1, the scale stays between 0.5 and 1.0.
		arrowScale = 0.75f + StaticHolder.Math.sin(counter*16.0f)*0.25f;
	}
	
	public void drawRight(int x, int y) {
		arrows[1].draw(x, y, 0,0,0,1,1, 1.0f,arrowScale,arrowScale, 4.0f, 1.0f, 1.0f, 1.0f, false);
	}
	
	public void drawLeft(int x, int y) {
		arrows[0].draw(x,y,0,0,0,1,1, 1.0f,arrowScale,arrowScale, 4.0f, 1.0f, 1.0f, 1.0f, false);
	}
}
