/*
 * A text screen for finishing in time, shown 420 frames before the title state.
 */
package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;

public class AppStateEnding1 extends AppStateText {

	public AppStateEnding1(Engine engine) {
		super(engine, "All seeds are planted in time and the whole garden blooms. Well done, florist!", 420, "title");
	}
}
