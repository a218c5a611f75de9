package com.syrarix.games.pig;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.V2;

public class Platforms {

	/**
	 * Platforms appear at this y, and the stars riding on them start here too.
	 */
	private static final float ENTER_Y = 900;

	/**
	 * Used as a number of seconds and multiplied by 60 to get frames, so 180 s gives 10800 frames.
	 */
	private static final int TIME_IN_SECONDS_BEFORE_SINGLE_PLATFORMS = 60 * 3;

	/**
	 * Counted in frames: 30 * 60 = 1800 frames must pass before any rocket is spawned.
	 */
	private static final int TIME_BEFORE_ROCKETS_APPEAR = 30 * 60;

	private int[] platformList = { 0, 1, 2, 3, 4 };

	/**
	 * Seven columns 80 apart. add() picks an index into this array, so lastPos0 and secondColumnX use
	 * the same indices.
	 */
	private float[] columnX = { 0, 80, 80 * 2, 80 * 3, 80 * 4, 80 * 5, 80 * 6 };

	/**
	 * For each index of columnX, this is the column two slots to the right, wrapping around. Index 5
	 * gives 0 and index 6 gives 80.
	 */
	private float[] secondColumnX = { 80 * 2, 80 * 3, 80 * 4, 80 * 5, 80 * 6, 0, 80 };

	/**
	 * Frame gaps between platform rows. Each entry is used for 10800 frames, so the gaps widen
	 * from 128 up to 320; past the table the last entry stays.
	 */
	private int[] distance = { 128, 128, 128, 128, 160, 160, 160, 160, 192,
			192, 192, 192, 224, 224, 224, 224, 256, 256, 256, 256, 288, 288,
			288, 288, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320, 320,
			320, 320, 320, 320, 320 };

	private Script script = new Script();

	/**
	 * Ring buffer. Writes use objectsIndex modulo 50, so the 51st object takes the oldest slot and
	 * drops its reference.
	 */
	private GameObject[] objects = new GameObject[50];

	private int objectsIndex = 0;

	/**
	 * The speed of each object in objects when the platforms were paused.
	 */
	private float[] pausedSpeeds = new float[50];

	private Engine engine;

	private GameObject platform1Init = new GameObject();

	private GameObject starInit = new GameObject();

	private GameObject starExplosionInit = new GameObject();

	private GameObject rocketInit = new GameObject();

	private int framesSinceRow;

	private Script starScript;

	private int lastPos0;

	private int lastPos1;

	private int lastSecondPos0;

	private int lastSecondPos1;

	private int timer;

	private boolean paused;

	private Script diamondScript;

	private Script rocketScript;

	private int diamondCounter;

	private Pig pig;

	private int rocketCounter;

	public boolean lastPressWasOnObject;

	/**
	 * Sets up the template objects once. addObject is always handed one of these templates, with
	 * its fields changed just before the call.
	 */
	public Platforms(Engine engine, Pig pig) {
		this.pig = pig;
		this.engine = engine;

		// init defaults
		rocketInit
				.setProperties(engine.getGameObjectPropertiesCollection().get(
						"rocket.g2d"));
		rocketInit.autoClipPadding = 256;
		rocketInit.position.x = 240;
		rocketInit.position.y = 880;

		starExplosionInit.setProperties(engine
				.getGameObjectPropertiesCollection().get("star.g2d"));
		starExplosionInit.autoClipPadding = 8;
		starExplosionInit.gravityRunner.active = true;

		rocketScript = engine.getScriptCollection().get("rocket.txt");
		diamondScript = engine.getScriptCollection().get("diamond.txt");
		starScript = engine.getScriptCollection().get("starexpl.txt");

		platform1Init.setProperties(engine.getGameObjectPropertiesCollection()
				.get("platform1.g2d"));
		platform1Init.movement.angle = 90;
		platform1Init.movement.speed = 1;
		platform1Init.autoClipPadding = 64;

		starInit.setProperties(engine.getGameObjectPropertiesCollection().get(
				"star.g2d"));
		starInit.movement.angle = 90;
		starInit.movement.speed = 1;
		starInit.animationRunnerVariables.animation = 0;
		starInit.autoClipPadding = 64;

		init();
	}

	/**
	 * Places three starting platforms at y 600, then resets counters. Setting framesSinceRow to 127 makes
	 * the first update() reach distance[0] = 128 and spawn a row at once.
	 */
	public void init() {
		add(0, 600, 0);
		add(160, 600, 1);
		add(80 * 5.5f, 600, 5);
		lastSecondPos0 = -1;
		lastSecondPos1 = -1;
		lastPos0 = -1;
		lastPos1 = -1;
		framesSinceRow = 127;
		timer = 0;
		diamondCounter = 0;
		rocketCounter = 0;
	}

	/**
	 * Runs once per frame. Platform spacing, diamonds and rockets are all counted in frames, so
	 * nothing advances while paused.
	 */
	public void update(WindowInputHelper input) {

		if (paused)
			return;

		checkForPressesOnObjects(input);

		timer++;
		framesSinceRow++;

		// Exact match against the current gap; the index is timer / 10800, at most the last one.
		int gap = timer / (60 * TIME_IN_SECONDS_BEFORE_SINGLE_PLATFORMS);
		if (framesSinceRow == distance[gap < distance.length ? gap : distance.length - 1]) {

			// position of the first platform
			int pos = add();

			framesSinceRow = 0;

			// after the initial period a single platform may appear; otherwise a second one is added
			if (!(StaticHolder.Math.random() < 0.3)
					&& (timer >= (TIME_IN_SECONDS_BEFORE_SINGLE_PLATFORMS * 60))) {
				// After the first 10800 frames, a row has a 70% chance to be a single platform.
				// Before that, every row gets a second platform two columns away.
				lastSecondPos0 = pos;
				lastSecondPos1 = pos;
			} else {
				add(secondColumnX[pos], ENTER_Y);
				lastSecondPos0 = (pos + 2) % columnX.length;
				lastSecondPos1 = (pos + 3) % columnX.length;
			}

			lastPos0 = pos;
			lastPos1 = (pos + 1) % columnX.length;

		}

		diamondCounter++;

		// Every 600 frames a diamond spawns on the side away from the pig. It starts at x 530 if
		// the pig is at or left of 240, otherwise at -50 heading at 180.
		if (diamondCounter % 600 == 0) {
			starInit.position.x = 520 + 10;
			starInit.movement.angle = 0;
			if (pig.getPositionX() > (240)) {
				starInit.position.x = -50;
				starInit.movement.angle = 180;
			}
			starInit.position.y = 500;
			starInit.movement.speed = 0.5f;
			starInit.animationRunnerVariables.animation = 1;
			starInit.extraInteger = 5;
			objects[objectsIndex++ % objects.length] = engine.gameObjectManager
					.addObject(5, starInit, diamondScript);
		}

		rocketCounter++;
		if (rocketCounter > TIME_BEFORE_ROCKETS_APPEAR) {
			if (rocketCounter % 700 == 0) {
				// The rocket's x falls between 40 and 439.
				rocketInit.position.x = (40 + (int) (StaticHolder.Math.random() * (240 + 160)));
				objects[objectsIndex++ % objects.length] = engine.gameObjectManager
						.addObject(0, rocketInit, rocketScript);
			}
		}

	}

	/**
	 * Resets the flag every frame, then sets it only for a press on a star.
	 */
	private void checkForPressesOnObjects(WindowInputHelper input) {
		lastPressWasOnObject = false;
		for (int i = 0; i < objects.length; i++) {
			if (pig.touchButtonPressed(input, objects[i])) {
				if ("star.g2d".equals(objects[i].propertiesName)) {
					pig.collisionWithStar(objects[i]);
					lastPressWasOnObject = true;
				}
			}
		}
	}

	/**
	 * Pausing stops every active object and keeps its speed; resuming gives the speed back to the
	 * objects still stopped. Objects added while paused keep their own speed.
	 */
	public void pause(boolean pause) {
		paused = pause;
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] != null) {
				if (objects[i].active) {
					if (pause) {
						pausedSpeeds[i] = objects[i].movement.speed;
						objects[i].movement.speed = 0;
					} else if (objects[i].movement.speed == 0) {
						// An object the ring holds twice gets its speed back from the entry that
						// saw it moving.
						objects[i].movement.speed = pausedSpeeds[i];
					}
				}
			}
		}
	}

	public void add(float x, float y, int animation) {
		platform1Init.position.x = x;
		platform1Init.position.y = y;
		platform1Init.animationRunnerVariables.animation = animation;

		objects[objectsIndex++ % objects.length] = engine.gameObjectManager
				.addObject(0, platform1Init, script);
	}

	public void add(float x, float y) {
		add(x, y, platformList[(int) (StaticHolder.Math.random() * platformList.length)]);
	}

	/**
	 * Returns the chosen column. It never repeats the previous row's first column, shifting one
	 * step right with wraparound (6 becomes 0).
	 */
	public int add() {
		int pos;
		pos = (int) (StaticHolder.Math.random() * columnX.length);
		if (pos == lastPos0) {
			pos++;
			pos %= columnX.length;
		}

		// First platform
		add(columnX[pos], ENTER_Y, platformList[(int) (StaticHolder.Math.random()
				* platformList.length)]);

		// star
		if (StaticHolder.Math.random() < 0.8) {
			// The star sits on the platform, 80% of the time, with extraInteger 1.
			starInit.position.x = columnX[pos];
			starInit.movement.angle = 90;
			starInit.movement.speed = 1;
			starInit.animationRunnerVariables.animation = 0;
			starInit.extraInteger = 1;
			// Edge columns push the star 40 inward so it is not placed at the screen border.
			if (pos == 0) {
				starInit.position.x += 40;
			}
			if (pos == columnX.length - 1) {
				starInit.position.x -= 40;
			}
			starInit.position.y = ENTER_Y;
			objects[objectsIndex++ % objects.length] = engine.gameObjectManager
					.addObject(5, starInit, script);

		}
		return pos;

	}

	private void createStarExplosions(Engine engine, GameObject gameObject) {
		// Each exploding object spawns 16 particles from the same template, each re-randomised
		// first.
		for (int i = 0; i < 16; i++) {
			initStarExplosion(gameObject.position);
			engine.gameObjectManager.addObject(4, starExplosionInit, starScript);
		}
	}

	private void initStarExplosion(V2 position) {
		starExplosionInit.position.init(position);
		// x offset ranges from -60 to +60, and y offset from -32 to +80.
		starExplosionInit.position.x += -60 + (float) StaticHolder.Math.random() * 60 * 2;
		starExplosionInit.position.y += -32 + (float) StaticHolder.Math.random() * 56 * 2;
		starExplosionInit.movement.angle = (float) StaticHolder.Math.random() * 360;
		starExplosionInit.movement.speed = (float) StaticHolder.Math.random() * 5;
		float size = 0.25f + (float) StaticHolder.Math.random() * 0.4f;
		starExplosionInit.scale.x = size;
		starExplosionInit.scale.y = size;
	}

	/**
	 * Bursts and deactivates every active object, empties the ring buffer, then re-seeds the
	 * starting platforms through init().
	 */
	public void explodeAll() {
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] != null) {
				if (objects[i].active) {
					createStarExplosions(engine, objects[i]);
					objects[i].active = false;
				}
			}
		}
		for (int i = 0; i < objects.length; i++) {
			objects[i] = null;
		}
		init();
	}

}
