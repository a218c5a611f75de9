package com.syrarix.games.beaststg;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;

/**
 * Every other ship: animations 4-7 of main.g2d, smart bomb animation 1, shots straight ahead 8
 * pixels apart.
 */
public class PlayerTypeRed extends PlayerType {
	public PlayerTypeRed(Engine engine, Image2D hudShip, Image2D hudBomb) {
		// Spread 0 keeps every shot at angle 90; they differ only in x, by 8 pixels.
		super(engine, hudShip, hudBomb, new int[] {4, 5, 6, 7}, 1, 1, 0, 8);
	}
}
