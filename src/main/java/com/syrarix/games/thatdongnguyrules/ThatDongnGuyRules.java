/*
 * Implements every EngineCallback method as a no-op. Void methods do nothing, boolean methods
 * return false and methods that return objects return null. No fields are kept and no argument is
 * read, so calls may come in any order and none affects a later one.
 */
package com.syrarix.games.thatdongnguyrules;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.WindowCollection;

/**
 * Each method ignores its arguments, so its result never depends on earlier calls or on the engine
 * passed in.
 */
public class ThatDongnGuyRules implements EngineCallback {

	@Override
	public void createWindows(WindowCollection windowCollection, Engine engine) {
	}

	@Override
	public void engineInitialized(Engine engine,
			AdapterCollection adapterCollection,
			GameObjectPropertiesCollection gameObjectPropertiesCollection) {
	}

	@Override
	public boolean emmiterCreated(int emmitterType,
			GameObject emmiterGameObject, Script script,
			GameObjectManager gameObjectManager, Engine engine,
			GameObject createdBy) {
		return false;
	}

	@Override
	public GameObject emmiterWillCreate(Engine engine, GameObject bullet,
			GameObject createdBy) {
		// Returns null for every bullet and creator; no object is made or changed here.
		return null;
	}

	@Override
	public boolean emmiterWillCreateBulletPattern(
			BulletPatternInitVariables arrayToFill) {
		// arrayToFill is left untouched; false comes back without reading it.
		return false;
	}

	@Override
	public void objectCreated(GameObject createdObject, GameObject createdBy,
			Engine engine) {
	}

	@Override
	public boolean collisionOccured(GameObject collisionFirst,
			GameObject collisionSecond, Engine engine) {
		// Returns false for any pair of objects, even the same object passed twice, since neither
		// argument is read.
		return false;
	}

	@Override
	public void objectDead(GameObject go, Engine e) {
	}

	@Override
	public void draw(Engine engine) {
	}

	@Override
	public void drawPressStartScreen(Engine engine) {
	}

	@Override
	public boolean shouldQuit() {
		return false;
	}

	@Override
	public boolean willDrawLayer(BackgroundLayerData backgroundLayerData) {
		return false;
	}

	@Override
	public ColoredCharacterIntArray getText(String string) {
		// No text array is built; any string passed in yields null.
		return null;
	}

	@Override
	public V2 getScreenSizeInTiles() {
		// No V2 is created, so the result is null rather than a size of zero tiles.
		return null;
	}

	@Override
	public void removed(GameObject go, Engine engine) {
	}

	@Override
	public V2 getPlayerPosInScreenSpace() {
		return null;
	}

	@Override
	public Script getBulletPatternScript(int patternNumber) {
		return null;
	}

	@Override
	public GameObject getBulletPatternGameObject(int patternNumber, float x,
			float y) {
		// x and y are ignored; every pattern number, negative ones included, yields null.
		return null;
	}

	@Override
	public GameObject getPlayerObjectForAim(GameObject emmiterObject) {
		return null;
	}

	@Override
	public V2 getBackgroundPosition() {
		return null;
	}

	@Override
	public V4 getClippingArea() {
		// No V4 is built; the clipping area comes back null.
		return null;
	}

	@Override
	public boolean shouldRunShowingWindow() {
		return false;
	}

	@Override
	public void mainCharacterUpdate(int characterNumber,
			WindowInputHelper inputAdapter, Engine engine) {
	}

	@Override
	public boolean frameUpdate(Engine engine,
			WindowInputHelper[] playerInputs) {
		// Returns false on every frame, whatever playerInputs holds, and reads no input.
		return false;
	}

	@Override
	public boolean shouldEngineControlledObjectAndBackgroundBeUpdated() {
		return false;
	}

	/**
	 * The decreses array is neither read nor written.
	 */
	@Override
	public void energyDecrease(int[] decreses) {
	}

	@Override
	public void fireBulletPattern(int characterNumber, GameObject character) {
	}

}
