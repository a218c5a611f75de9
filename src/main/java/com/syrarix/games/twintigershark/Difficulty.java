package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;

/**
 * Lets a difficulty change objects as they are created, e.g. swap in harder bullet scripts.
 */
public interface Difficulty {

	/**
	 * gameObject may be changed as it is created. createdBy is the object that made it.
	 */
	void objectCreated(TwinTigerShark tts, GameObject gameObject, GameObject createdBy, Engine engine);
}
