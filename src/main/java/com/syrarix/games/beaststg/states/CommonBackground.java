package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.util.V2;

/**
 * Moves the view over the menu scene for every menu state. The position is the one the engine
 * scrolls (Playing's backgroundPosition), so moving it here moves the background.
 */
public class CommonBackground {
	private Engine engine;
	private V2 backgroundPosition;

	public CommonBackground(Engine engine, V2 backgroundPosition) {
		this.engine = engine;
		this.backgroundPosition = backgroundPosition;
	}

	/**
	 * Scrolls the view by speed per frame; past the top of the map it starts again at the bottom,
	 * so a menu can stay up for as long as the player likes.
	 */
	public void update(float speed) {
		backgroundPosition.y += speed;
		// Only a negative speed can wrap; a positive one scrolls down without limit.
		if (backgroundPosition.y < 0) {
			backgroundPosition.y = engine.getScene().getMap().getHeight() - engine.screenHeight;
		}
	}

	/**
	 * Places the view at the horizontal middle and the bottom of the scene's map.
	 */
	public void setAtMiddleBottom() {
		Map map = engine.getScene().getMap();
		// A 320 wide map on a 192 wide screen gives x 64.
		backgroundPosition.x = (map.getWidth() - engine.screenWidth) / 2;
		backgroundPosition.y = map.getHeight() - engine.screenHeight;
	}
}
