package com.syrarix.games.flowers;

import com.syrarix.games.flowers.appstates.AppStateResult;

/**
 * Told after the world and windows are cleared and just before the next state's init runs.
 */
public interface AppStateExitListener {

	/**
	 * A state has finished; the result is what it handed on to the next one (may be null).
	 */
	void finished(AppStateResult appStateResult);
}
