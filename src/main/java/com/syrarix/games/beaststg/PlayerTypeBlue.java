package com.syrarix.games.beaststg;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;

/**
 * Ship 0: animations 0-3 of main.g2d, smart bomb animation 0, shots fanning out 6 degrees apart.
 */
public class PlayerTypeBlue extends PlayerType {
	public PlayerTypeBlue(Engine engine, Image2D hudShip, Image2D hudBomb) {
		// Shots 4 pixels apart and turned 6 degrees each, so they fan out.
		super(engine, hudShip, hudBomb, new int[] {0, 1, 2, 3}, 0, 0, 6, 4);
	}
}
