/*
 * A text screen for finishing too late, shown 420 frames, then the title state.
 */
package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;

public class AppStateEnding0 extends AppStateText {

	public AppStateEnding0(Engine engine) {
		super(engine, "All seeds are planted, but too late: the summer is over and the garden stays bare. Try to be quicker.", 420, "title");
	}
}
