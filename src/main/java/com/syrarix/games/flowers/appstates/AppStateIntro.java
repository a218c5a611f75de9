/*
 * A text screen stating the goal, shown 420 frames or until fire, then the title state.
 */
package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;

public class AppStateIntro extends AppStateText {

	public AppStateIntro(Engine engine) {
		super(engine, "The garden lies bare. Plant five seeds on each of the seven stages, jump over the bugs and be quick: a fast florist sees the garden bloom.", 420, "title");
	}
}
