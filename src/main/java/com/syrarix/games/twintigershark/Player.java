package com.syrarix.games.twintigershark;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.TextViewManager;
import com.syrarix.engine.util.V2;

/**
 * The player's plane (main_plane.g2d, screen-relative while alive), its shots and bombs, lives,
 * score, stars, pickups and the HUD.
 */
public class Player {

	private static final float SPEED = 2.0f;
	private static final int FIRE_DELAY = 6;
	private static final int BOMB_DELAY = 60;
	private static final int BOMBS_PER_LIFE = 3;
	// The shot's animation is its power; main_shot.p2d holds one animation per level.
	private static final int MAX_POWER = 2;
	private static final int TREASURE_VALUE = 1000;
	// Pickup types are the pickup's animation index (TwinTigerShark.objectCreated).
	public static final int PICKUP_TREASURE = 0;
	public static final int PICKUP_BOMB = 2;
	public static final int PICKUP_POWER = 3;
	public static final int PICKUP_LIFE = 6;

	public GameObject mainPlaneObject;
	public int lives;
	public int bombs;
	public int stars;
	public int stars2;
	public int score;
	/**
	 * Button 4 fires and 8 bombs. Both are public so they can be remapped.
	 */
	public int fireButton = 4;
	public int bombButton = 8;

	private Engine engine;
	private TwinTigerShark tts;
	private Font font;
	private GameObject mainPlaneInit = new GameObject();
	private GameObject shotInit = new GameObject();
	private GameObject bombInit = new GameObject();
	private Script script = new Script();
	private SoundAdapter shotSound;
	private TextViewManager pointsViews;
	private ColoredCharacterIntArray pointsText = new ColoredCharacterIntArray(10);
	private V2 pointsMovement = new V2(0.0f, -0.5f);
	private CharacterIntArray cia = new CharacterIntArray(20);
	private int power;
	private int fireCounter;
	private int bombCounter;
	private int droppers;
	private boolean gameOver;
	private boolean stageCleared;

	public Player(Engine engine, TwinTigerShark tts, Font font, Font fontSmall, Font font16h) {
		this.engine = engine;
		this.tts = tts;
		this.font = font;
		GameObjectPropertiesCollection propCol = engine.getGameObjectPropertiesCollection();
		mainPlaneInit.setProperties(propCol.get("main_plane.g2d"));
		// The plane is screen-relative, so it holds its place while the background scrolls. update
		// treats any other relative value as the wreck.
		mainPlaneInit.relative.value = RelativeType.SCREEN;
		mainPlaneInit.z = 2.0f;
		shotInit.setProperties(propCol.get("main_shot.g2d"));
		shotInit.relative.value = RelativeType.SCREEN;
		shotInit.movement.angle = 90.0f;
		shotInit.movement.speed = 6.0f;
		shotInit.z = 1.0f;
		// The bomb's blast is the large explosion, which brings its own debris and sound.
		bombInit.setProperties(propCol.get("expl4.g2d"));
		shotSound = engine.soundEffectCollection.get("sounds/main_shot.wav");
		pointsViews = new TextViewManager(10, 10, fontSmall);
	}

	/**
	 * clear: a new game (lives by difficulty, stars, power). resetAll false: a restart after a
	 * death, which costs the shot power. Every call adds a fresh plane with full bombs.
	 */
	public void init(boolean clear, boolean resetAll, int difficulty) {
		if(clear){
			// EASY gives 4 spare lives, the other levels 2. dead only ends the game once lives is
			// 0.
			lives = difficulty == TwinTigerShark.EASY ? 4 : 2;
			stars = 0;
			stars2 = 0;
			droppers = 0;
			gameOver = false;
		}
		if(clear || !resetAll)
			power = 0;
		bombs = BOMBS_PER_LIFE;
		stageCleared = false;
		fireCounter = 0;
		bombCounter = 0;
		mainPlaneInit.position.init(96.0f, 300.0f);
		// The plane goes in group 2.
		mainPlaneObject = engine.gameObjectManager.addObject(2, mainPlaneInit, script);
	}

	/**
	 * Moves the plane 8 ways, fires every FIRE_DELAY frames while fire is held and bombs on a
	 * fresh press. The wreck (world-relative) takes no input; after a stage clear the plane flies
	 * off the top. demo: the recorded demo, whose shots are silent.
	 */
	public void update(WindowInputHelper input, boolean demo) {
		pointsViews.update();
		if(mainPlaneObject.relative.value != RelativeType.SCREEN)
			return;
		if(stageCleared){
			mainPlaneObject.position.y -= SPEED;
			return;
		}
		// Each limit is checked before the step, so the plane can pass it by up to SPEED (e.g. x 9
		// - 2 = 7). The limits are 8..184 and 16..336 on the 192 x 352 screen.
		if(input.isPressed(2) && mainPlaneObject.position.x > 8.0f)
			mainPlaneObject.position.x -= SPEED;
		if(input.isPressed(3) && mainPlaneObject.position.x < 184.0f)
			mainPlaneObject.position.x += SPEED;
		if(input.isPressed(0) && mainPlaneObject.position.y > 16.0f)
			mainPlaneObject.position.y -= SPEED;
		if(input.isPressed(1) && mainPlaneObject.position.y < 336.0f)
			mainPlaneObject.position.y += SPEED;

		if(input.isPressed(fireButton)){
			// The first press fires at once. While fire is held, the counter runs 5 down to 0, so
			// a shot leaves every 6 frames. Releasing resets it, so the next press fires at once.
			if(fireCounter == 0){
				fireCounter = FIRE_DELAY;
				shotInit.position.init(mainPlaneObject.position);
				shotInit.animationRunnerVariables.setAnimation(power);
				// Group 3 holds at most 5 shots; a full group fires nothing.
				if(engine.gameObjectManager.addObject(3, shotInit, script) != null && !demo)
					shotSound.play(1, false);
			}
			fireCounter--;
		}else{
			fireCounter = 0;
		}

		// The counter runs down every frame, so bombs are at least BOMB_DELAY (60) frames apart.
		if(bombCounter > 0)
			bombCounter--;
		if(input.isPressedUnrepeated(bombButton) && bombs > 0 && bombCounter == 0){
			bombs--;
			bombCounter = BOMB_DELAY;
			// Objects in groups 0 and 1 are bombed around the plane.
			engine.gameObjectManager.smartBomb(100, 0, mainPlaneObject, false);
			engine.gameObjectManager.smartBomb(100, 1, mainPlaneObject, false);
			// The plane is screen-relative, so its position is turned into world space with the
			// background offset for the blast.
			bombInit.position.init(mainPlaneObject.getPositionsInWorldSpace(tts.getBackgroundPosition()));
			engine.gameObjectManager.addObject(4, bombInit, script);
		}
	}

	/**
	 * Uses up a life; with none left (0, or -1 from the pause menu's quit) the game is over.
	 */
	public void dead() {
		// lives counts spare planes. With 2, the third death ends the game.
		if(lives <= 0)
			gameOver = true;
		else
			lives--;
	}

	public boolean isGameOver() {
		return gameOver;
	}

	public void stageOver() {
		stageCleared = true;
	}

	public void addScore(int score) {
		this.score += score;
	}

	public void clearScore() {
		score = 0;
	}

	public void setPointsView(int score, V2 screenPos) {
		setPointsView(score, screenPos, 60);
	}

	/**
	 * pointsMovement lifts the number 0.5 pixels a frame for time frames; the default is 60.
	 */
	public void setPointsView(int score, V2 screenPos, int time) {
		pointsText.reset();
		pointsText.add(score, Font.WHITE);
		pointsViews.add(pointsText, screenPos, pointsMovement, time);
	}

	public void pickup(int type) {
		// A power pickup at MAX_POWER matches none of the branches and does nothing.
		if(type == PICKUP_POWER && power < MAX_POWER){
			power++;
		}else if(type == PICKUP_BOMB){
			bombs++;
		}else if(type == PICKUP_LIFE){
			lives++;
		}else if(type == PICKUP_TREASURE){
			addScore(TREASURE_VALUE);
			setPointsView(TREASURE_VALUE, mainPlaneObject.position);
		}
	}

	/**
	 * The pow type of the next dropper: every tenth gives a life (3), odd ones a weapon (0) while
	 * the shot can still grow, the rest a bomb (1).
	 */
	public int getNextPickupType() {
		droppers++;
		// droppers counts from 1. Frames 1, 3, 5, 7 and 9 give a weapon while power can grow, 10
		// and 20 give a life, and the rest give a bomb.
		if(droppers % 10 == 0)
			return 3;
		if(droppers % 2 == 1 && power < MAX_POWER)
			return 0;
		return 1;
	}

	/**
	 * Score top left, lives ("{|") bottom left and bombs ("}") bottom right, plus the floating
	 * points.
	 */
	public void drawHud() {
		pointsViews.draw();
		cia.reset();
		cia.add(score);
		font.drawAnchoredText(4, 4, cia, 1, Font.BLACK, Font.WHITE, 1.0f, Font.LEFT);
		cia.reset();
		cia.add("{| x ");
		cia.add(lives);
		font.drawAnchoredText(4, 338, cia, 1, Font.BLACK, Font.WHITE, 1.0f, Font.LEFT);
		cia.reset();
		cia.add("} x ");
		cia.add(bombs);
		font.drawAnchoredText(188, 338, cia, 1, Font.BLACK, Font.WHITE, 1.0f, Font.RIGHT);
	}

	/**
	 * Always the player's plane, whatever object is aiming.
	 */
	public GameObject getPlayerObjectForAim(GameObject gameObject) {
		return mainPlaneObject;
	}
}
