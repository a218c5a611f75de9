package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.games.beaststg.BeastSTG;
import com.syrarix.games.beaststg.NavigationArrowsHandler;
import com.syrarix.games.beaststg.beastiary.BeastiaryManager;

/**
 * The creatures killed so far, one at a time: left and right browse them, Back returns to the
 * title. With none unlocked the manager says so.
 */
public class Beastiary implements State {
	private BeastiaryManager beastiaryManager;
	private CommonBackground commonBackground;
	private NavigationArrowsHandler arrowHandler;

	public Beastiary(Engine engine, BeastiaryManager beastiaryManager, CommonBackground commonBackground, NavigationArrowsHandler arrowHandler) {
		this.beastiaryManager = beastiaryManager;
		this.commonBackground = commonBackground;
		this.arrowHandler = arrowHandler;
	}

	@Override
	public void init(Engine engine, StateResult result) {
		// clear selects beast 0 even when it is locked; stepping back and on again lands on the
		// first unlocked one.
		beastiaryManager.clear();
		if (beastiaryManager.countUnlockedBeasts() > 0) {
			beastiaryManager.showPrevious();
			beastiaryManager.showNext();
		}
	}

	@Override
	public void update(StateManager stateManager, Engine engine, WindowInputHelper[] inputAdapters) {
		commonBackground.update(-0.5f);
		// Arrows and manager animate every frame, even with nothing unlocked.
		arrowHandler.update();
		beastiaryManager.update();
		// Browsing with nothing unlocked would never end.
		if (beastiaryManager.countUnlockedBeasts() > 0) {
			if (inputAdapters[0].isPressedUnrepeated(2)) {
				beastiaryManager.showPrevious();
			}
			if (inputAdapters[0].isPressedUnrepeated(3)) {
				beastiaryManager.showNext();
			}
		}
		// Back works whether or not anything is unlocked, so the screen can always be left.
		if (inputAdapters[0].isPressedUnrepeated(7)) {
			// The title reads no result, so null is passed.
			stateManager.change(BeastSTG.STATE_TITLE, null);
		}
	}

	@Override
	public void draw(Engine engine) {
		beastiaryManager.draw(16, 40, 160);
		// Arrows are drawn only when browsing is possible.
		if (beastiaryManager.countUnlockedBeasts() > 0) {
			arrowHandler.drawLeft(24, 252);
			arrowHandler.drawRight(168, 252);
		}
	}

	/**
	 * No window is shown in this state, so no action arrives.
	 */
	@Override
	public void actionFired(StateManager stateManager, Engine engine, String action, String parameter, int controllerIndex) {
	}
}
