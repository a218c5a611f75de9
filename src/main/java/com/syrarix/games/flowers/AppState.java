package com.syrarix.games.flowers;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.games.flowers.appstates.AppStateResult;

/**
 * One screen of Flowers, driven by the AppStateManager; Flowers hands it the engine's callbacks.
 * The world events do nothing unless a state plays the game.
 */
public interface AppState {

	/**
	 * The camera of a state whose world does not move.
	 */
	V2 NO_SCROLL = new V2();

	/**
	 * result is what the state before handed on (null when none); may be called again on a
	 * running state (Xbox Start), which starts it over.
	 */
	void init(Engine engine, AppStateResult result, AppStateManager appStateManager);

	/**
	 * Every frame, also while a window is shown; false skips the engine's update.
	 */
	boolean frameUpdate(AppStateManager appStateManager, Engine engine, WindowInputHelper[] inputs);

	/**
	 * Called once a frame to draw the state's screen.
	 */
	void draw();

	/**
	 * Called for each player with that player's input. The default does nothing, which suits the
	 * text and title screens.
	 */
	default void mainCharacterUpdate(AppStateManager appStateManager, int player, WindowInputHelper input, Engine engine) {
	}

	/**
	 * The default ignores the event and returns false.
	 */
	default boolean emmiterCreated(int objectType, GameObject gameObject, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy) {
		return false;
	}

	default void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine) {
	}

	default boolean collisionOccured(GameObject collider, GameObject collidee, Engine engine) {
		return false;
	}

	default void objectDead(GameObject gameObject, Engine engine) {
	}

	/**
	 * The text of a window label placeholder; null for unknown ones.
	 */
	default ColoredCharacterIntArray getTextFor(String text) {
		return null;
	}

	/**
	 * The default returns the one shared NO_SCROLL instance, so changing it would move every state
	 * that keeps this default.
	 */
	default V2 getBackgroundPosition() {
		return NO_SCROLL;
	}
}
