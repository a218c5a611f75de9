/*
 * A 120-frame text screen that leads to the given nextState.
 */
package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;

public class AppStateLogos extends AppStateText {

	public AppStateLogos(Engine engine, int platform, String nextState) {
		super(engine, "Syrarix presents", 120, nextState);
	}
}
