package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;

/**
 * Builds a train behind its engine: NUM_WAGONS wagons, train_wagon_1 and train_wagon_2 in turn,
 * each WAGON_LENGTH px further down the map, so the last one ends where the engine was placed
 * before TwinTigerShark moved it up by getTrainHeight(). The wagons copy the engine's movement
 * and run its script, so the train moves as one.
 */
public class TrainHandling {

	/**
	 * Each wagon sits one WAGON_LENGTH further down than the last, so getTrainHeight() is the
	 * distance from the engine to the back of the last wagon.
	 */
	private static final int NUM_WAGONS = 4;
	private static final float WAGON_LENGTH = 32.0f;
	/**
	 * These two objects are reused for every wagon: each pass of createTrain overwrites the fields
	 * set on the pass before.
	 */
	private GameObject[] wagonInit = new GameObject[2];

	public TrainHandling(Engine engine) {
		GameObjectPropertiesCollection propCol = engine.getGameObjectPropertiesCollection();
		wagonInit[0] = new GameObject();
		wagonInit[0].setProperties(propCol.get("train_wagon_1.g2d"));
		wagonInit[1] = new GameObject();
		wagonInit[1].setProperties(propCol.get("train_wagon_2.g2d"));
	}

	public float getTrainHeight() {
		// With 4 wagons of 32 px this is 128 px.
		return NUM_WAGONS * WAGON_LENGTH;
	}

	public void createTrain(Engine engine, GameObject trainEngine) {
		for(int i = 1; i <= NUM_WAGONS; i++){
			// Wagons 1 and 3 use train_wagon_1, and wagons 2 and 4 use train_wagon_2.
			GameObject wagon = wagonInit[(i - 1) % 2];
			wagon.position.x = trainEngine.position.x;
			// The loop starts at i = 1, so the first wagon is 32 px below the engine and the
			// fourth is 128 px below it.
			wagon.position.y = trainEngine.position.y + WAGON_LENGTH * i;
			wagon.movement.set(trainEngine.movement);
			wagon.relative.value = trainEngine.relative.value;
			wagon.z = trainEngine.z;
			engine.gameObjectManager.addObject(0, wagon, trainEngine.scriptHolder.script);
		}
	}
}
