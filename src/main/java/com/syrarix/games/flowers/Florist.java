package com.syrarix.games.flowers;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.games.flowers.appstates.AppStateResult;

/**
 * The player: walks with left and right, jumps through its GravityRunner and plants the chosen
 * seed where it stands. A seed needs ground under the florist and SEED_SPACING pixels to the seed
 * planted before, else seedFailed sounds.
 */
public class Florist {

	/**
	 * Walking moves 2 pixels a frame. JUMP_SPEED goes to the GravityRunner. Seeds must be at least
	 * 24 pixels apart.
	 */
	public static final float WALK_SPEED = 2, JUMP_SPEED = 5, SEED_SPACING = 24;
	/**
	 * One colour per seed type, shown in the corner; the type is the seed's animation.
	 */
	private static final EngineColor[] SEED_COLORS = { Font.RED, Font.YELLOW, Font.LIGHT_BLUE };

	public int fireButton, jumpButton, fastChangeButton;
	/**
	 * The florist's object while it lives, else null.
	 */
	public GameObject mainObject;
	public int seedType;

	private Engine engine;
	private SoundAdapter seedFailed;
	private Image2D whiteSquare;
	private AppStateResult gameResult;
	/**
	 * Templates for addObject. Their position, and the seed's animation, are set before each add.
	 */
	private GameObject floristInit = new GameObject();
	private GameObject seed = new GameObject();
	private float lastSeedX;

	public Florist(Engine engine, SoundAdapter seedFailed, Image2D whiteSquare, AppStateResult gameResult) {
		this.engine = engine;
		this.seedFailed = seedFailed;
		this.whiteSquare = whiteSquare;
		this.gameResult = gameResult;
		floristInit.setProperties(engine.getGameObjectPropertiesCollection().get("florist.g2d"));
		seed.setProperties(engine.getGameObjectPropertiesCollection().get("seed.g2d"));
	}

	/**
	 * Puts a new florist at the left of the stage, falling onto the ground, with the first seed type.
	 */
	public void start() {
		floristInit.position.init(40, 140);
		// The florist goes in group 2. AppStateGamePlaying puts bugs in 0 and the ground in 5, and
		// seeds go in 3.
		mainObject = engine.gameObjectManager.addObject(2, floristInit, engine.getScriptCollection().nullScript);
		// This makes the first seed always pass the spacing check: x is at least 8, so x + 24 >=
		// 24.
		lastSeedX = -SEED_SPACING;
		seedType = 0;
	}

	public void update(WindowInputHelper input) {
		if (mainObject == null)
			return;
		if (input.isPressed(2)) {
			mainObject.position.x -= WALK_SPEED;
			mainObject.mirrored.x = -1;
		}
		if (input.isPressed(3)) {
			mainObject.position.x += WALK_SPEED;
			mainObject.mirrored.x = 1;
		}
		// The florist stays 8 pixels inside both edges. For example, a screenWidth of 320 allows 8
		// to 312.
		if (mainObject.position.x < 8)
			mainObject.position.x = 8;
		if (mainObject.position.x > engine.screenWidth - 8)
			mainObject.position.x = engine.screenWidth - 8;
		if (input.isPressedUnrepeated(jumpButton))
			mainObject.gravityRunner.initiateJump(mainObject, JUMP_SPEED, false);
		if (input.isPressedUnrepeated(fastChangeButton))
			seedType = (seedType + 1) % SEED_COLORS.length;
		if (input.isPressedUnrepeated(fireButton)) {
			float x = mainObject.position.x;
			// Spacing is measured in either direction. From a lastSeedX of 100, an x of 76 or 124
			// plants, while 90 fails.
			if (mainObject.gravityRunner.isStanding() && (x - lastSeedX >= SEED_SPACING || lastSeedX - x >= SEED_SPACING)) {
				seed.position.init(mainObject.position);
				seed.animationRunnerVariables.setAnimation(seedType);
				// Seeds go in group 3. The state's objectCreated counts them by propertiesName.
				engine.gameObjectManager.addObject(3, seed, engine.getScriptCollection().nullScript);
				// Only a planted seed moves the mark; a failed try leaves it where it was.
				lastSeedX = x;
			} else
				seedFailed.play(1, false);
		}
	}

	/**
	 * The florist's death ends the game.
	 */
	public void objectDead(GameObject go) {
		if (go == mainObject) {
			// Null makes update return early, so a dead florist takes no more input.
			mainObject = null;
			gameResult.put("game_over", 1);
		}
	}

	/**
	 * The chosen seed type as a coloured square in the top right corner.
	 */
	public void draw() {
		EngineColor color = SEED_COLORS[seedType];
		// Draws an 8 x 8 square: the scale is 8 over the image size, placed at screenWidth - 10,
		// 8.
		whiteSquare.draw(engine.screenWidth - 10, 8, 0, 0, 0, 1, 1, 1, 8f / whiteSquare.getWidth(), 8f / whiteSquare.getHeight(), 5, color.r, color.g, color.b, false);
	}
}
