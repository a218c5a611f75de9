/*
 * Runs the player's ship, which the constructor builds as a template together with the HUD images
 * and sounds. init places a live copy through the object manager each life, and update drives it
 * each frame: entry glide, invulnerable blinking, movement, fire and bomb input, and horizontal
 * background scrolling. draw fades the four HUD corners as the ship nears them, and pickup applies
 * item effects. setWingMates must be called before update, which reads the wingmate count every
 * frame. fireButton and bombButton are public so the control screen can rebind them.
 */
package com.syrarix.games.beaststg;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.background.LayerList;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.PointsDiffInterpolator;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.TextViewManager;
import com.syrarix.engine.util.V2;
import com.syrarix.games.beaststg.missions.MissionManager;
import com.syrarix.games.beaststg.states.Title;
import com.syrarix.games.beaststg.wingmates.WingMates;

public class Player {
	public static final int PLAYER_ANIMATION_IDLE 	= 0;
	public static final int PLAYER_ANIMATION_LEFT 	= 1;
	public static final int PLAYER_ANIMATION_RIGHT 	= 2;
	public static final int PLAYER_ANIMATION_UP		= 3;
	/**
	 * Pixels moved per frame while a direction is held.
	 */
	private static final float SPEED = 2.0f;
	private static final float ENTER_SPEED = 2.0f;
	
	// PICKUP ANIMATION CONSTANTS:
	public static final int PICKUP_PEARL_ANIMATION = 0;
	public static final int PICKUP_POWER_ANIMATION = 2;
	public static final int PICKUP_PEARL_BIG_ANIMATION = 3;
	public static final int PICKUP_PLUS_X_ANIMATION = 4;
	public static final int PICKUP_BOMB_ANIMATION = 5;
	/**
	 * Indices into missionStatus, picked in draw from the mission reward.
	 */
	private static final int MISSION_STATUS_RED = 0;
	private static final int MISSION_STATUS_GREEN = 1;
	
	private PointsDiffInterpolator pointsDiffInterpolator = new PointsDiffInterpolator();
	
	private int mainShotPower = 0;
	public GameObject mainProps = new GameObject();
	private GameObject mainObject = new GameObject();
	public GameObject smartBombInit = new GameObject();
	private int playAreaWidth;
	private Engine engine;
	private Script nullScript = new Script();
	private int pressCounter;
	private int score;
	private SoundAdapter mainShot;
	private int entering;
	private int undeadly;
	private Font font;
	/**
	 * Scratch buffers reset before each use, so draw and the pickup texts reuse them rather than
	 * building new text.
	 */
	private CharacterIntArray cia = new CharacterIntArray(15);
	private ColoredCharacterIntArray ccia = new ColoredCharacterIntArray(15);
	public PlayerTypeBlue playerTypeBlue;
	public PlayerTypeRed playerTypeRed;
	PlayerType playerType;
	public int pearls, pearlMultiplier, ship, lives, bombs = 0;
	private int bombRunning;
	private MissionManager missionManager;
	private WingMates wingmates;
	private int numBulletsOnScreenMax;
	private Image2D hudBkg;
	private Image2D[] missionStatus = new Image2D[2];
	private TextViewManager textViews;
	private SoundAdapter pickupSfx;
	private SoundAdapter pickupVoiceBomb;
	private SoundAdapter pickupVoiceBonusX;
	private SoundAdapter pickupVoicePowerUp;

	public Player(Engine engine, GameObjectPropertiesCollection gameObjectPropertiesCollection, int playAreaWidth, Font font, LayerList shadowLayers, MissionManager missionManager, Image2D hudBkg) {
		this.font = font;
		this.engine = engine;
		this.playAreaWidth = playAreaWidth;
		this.missionManager = missionManager;
		this.hudBkg = hudBkg;
		missionStatus[MISSION_STATUS_RED] = engine.imageCollection.getImage("hud_mission_red.png");
		missionStatus[MISSION_STATUS_GREEN] = engine.imageCollection.getImage("hud_mission_green.png");
		playerTypeBlue = new PlayerTypeBlue(engine, engine.imageCollection.getImage("hud_ship.png"), engine.imageCollection.getImage("hud_bomb_blue.png"));
		playerTypeRed = new PlayerTypeRed(engine, engine.imageCollection.getImage("hud_ship_red.png"), engine.imageCollection.getImage("hud_bomb_red.png"));
		playerType = playerTypeRed;
		
		// LOAD SFX:
		mainShot		= engine.soundEffectCollection.get("sounds/beast_mainshot.wav");
		
		// Template for the smart-bomb effect added in update. x 96 is half of the 192-wide view
		// that the movement clamps use.
		smartBombInit.setProperties(gameObjectPropertiesCollection.get("smart_bomb.g2d"));
		smartBombInit.relative.value = RelativeType.SCREEN;
		smartBombInit.position.x = 96;
		smartBombInit.position.y = 176;
		smartBombInit.z = 4;

		EngineColor c = new EngineColor();

		// Player main obj:
		GameObjectProperties gop = gameObjectPropertiesCollection.get("main.g2d");
		gop.setShadow(0.3f, 16, 16, 0.1f, 1.0f,  1.0f, c, shadowLayers);
		// mainProps is the template that init hands to addObject. update and draw work on the
		// returned mainObject.
		mainProps.setProperties(gop);

		mainProps.relative.value = RelativeType.SCREEN;
		mainProps.z = 2;
		mainProps.position.x = 96;
		mainProps.position.y = 288;
		
		numBulletsOnScreenMax = 30;
		// The same group-3 limit is recomputed every frame in update from the wingmate count.
		engine.gameObjectManager.setObjectLimit(3, numBulletsOnScreenMax);
		
		textViews = new TextViewManager(10, 10, font);
		
		// LOAD SFX:
		pickupSfx	= engine.soundEffectCollection.get("sounds/beast_pickup.wav");
		pickupVoiceBomb = engine.soundEffectCollection.get("sounds/bomb_final.wav");
		pickupVoiceBonusX = engine.soundEffectCollection.get("sounds/bonusx_final.wav");
		pickupVoicePowerUp = engine.soundEffectCollection.get("sounds/powerup_final.wav");
	}

	/**
	 * ship 0 picks the blue type, any other value the red type. A respawn glides in for 128
	 * frames, a new game for 32. The start y is 288 + entering*2, so at 2 px per frame the ship
	 * ends at 288. Example: 32 frames start it at 352 and move it up 64.
	 */
	public void init(float x, boolean resetAll, int ship) {
		if (ship == 0)	playerType = playerTypeBlue;
		else			playerType = playerTypeRed;
		this.ship = ship;
		
		entering = 128;
		if (resetAll) {
			clearPearls();
			lives = 2;
			score = 0;
			entering = 32;
			mainShotPower = 0;
			bombs = 3;
		}
		// The ship stays invulnerable through the entry plus 120 frames, e.g. 248 frames on a
		// respawn.
		undeadly = entering + 120;
		mainProps.position.x = x;
		mainProps.position.y = 288 + entering * 2;
		mainProps.animationRunnerVariables.animation = playerType.getAnimation(PLAYER_ANIMATION_IDLE);
		
		mainObject = engine.gameObjectManager.addObject(2, mainProps, nullScript);
	}


	public void update(WindowInputHelper input, V2 backgroundPosition) {
		textViews.update();
		// Example: 2 active wingmates allow (5+2)*6 = 42 objects.
		numBulletsOnScreenMax = (5 + wingmates.numActive())*6;
		engine.gameObjectManager.setObjectLimit(3, numBulletsOnScreenMax);
		
		if (undeadly > 0) {
			undeadly--;
			// Alpha flips between 0.3 and 1.0 every frame, which makes the ship blink.
			mainObject.alpha = (undeadly%2==0)?0.3f:1.0f;
		} else mainObject.alpha = 1.0f;
		
		if (entering > 0) {
			entering--;
			mainObject.position.y -= ENTER_SPEED;
			// init sets the start y to 544 on a respawn or 352 on a new game, both past 342, so
			// this returns before any input is read.
			if (mainProps.position.y > 342) return;
		}


		// Left wins over right. x is clamped to 2..190, and the idle animation is set only when up
		// is not also held.
		if (input.isPressed(2)) {
			mainObject.position.x -= SPEED;
			changeAnim(PLAYER_ANIMATION_LEFT);
			if (mainObject.position.x < 2) mainObject.position.x = 2;
		} else if (input.isPressed(3)) {
			mainObject.position.x += SPEED;
			changeAnim(PLAYER_ANIMATION_RIGHT);
			if (mainObject.position.x > (192-2)) mainObject.position.x = 192-2;
		} else {
			if (!input.isPressed(0))	changeAnim(PLAYER_ANIMATION_IDLE);
		}
		// Up wins over down. y is clamped to 4..348 (384-36), and the up animation shows only
		// without a sideways move.
		if (input.isPressed(0)) {
			mainObject.position.y -= SPEED;
			if (mainObject.position.y < 4) mainObject.position.y = 4;
			if (!input.isPressed(2) && !input.isPressed(3)) changeAnim(PLAYER_ANIMATION_UP);
		} else if (input.isPressed(1)) {
			mainObject.position.y += SPEED;
			if (mainObject.position.y > (384-36)) mainObject.position.y = 384-36;
		}
		// A bomb needs a fresh press, stock left and no bomb in the last 60 frames; bombRunning
		// counts that lockout down below.
		if (input.isPressedUnrepeated(bombButton) && bombs > 0 && bombRunning == 0) {
			bombs--;
			engine.gameObjectManager.smartBomb(2001, 0, mainObject, false);
			engine.gameObjectManager.smartBomb(500, 1, mainObject, false);
			bombRunning = 60;
			smartBombInit.animationRunnerVariables.animation = playerType.getSmartBombAnimation();
			engine.gameObjectManager.addObject(4, smartBombInit, nullScript);
		}
		if (bombRunning > 0) bombRunning--;
		
		// Holding fire shoots when the counter is 0 and the fire call succeeds, then waits: shot
		// at frame 0, counter 5 down to 0 by frame 5, next shot at frame 6. A failed fire leaves
		// the counter at 0, so it retries next frame. Releasing resets it, so a new press fires at
		// once.
		if (input.isPressed(fireButton)) {
			if (pressCounter == 0) {
				if (playerType.fire(mainObject, backgroundPosition, mainShotPower, wingmates)) {
					mainShot.play(1, false);
					pressCounter = 5;
				}
			} else {
				pressCounter--;
			}
		} else pressCounter = 0;
		
		if (mainObject.relative.value == RelativeType.SCREEN) {
			backgroundPosition.x =  moveScreenHorizontal(mainObject, playAreaWidth);
		}
	}

	V2 tmp = new V2();
	public void draw(Engine engine) {
		textViews.draw();
		float maxLen = 48f;
		float minLen = 16f;
		
		float x = 15;
		float y = 9;
		
		// The ship's distance to each HUD corner sets that corner's alpha, with 16 and 48 as the
		// limits passed to the interpolator.
		float alpha = pointsDiffInterpolator.getFactor(mainObject.position, tmp.init(x,y), minLen, maxLen);
		hudBkg.draw(8, 4,-hudBkg.getWidth()/2,-hudBkg.getHeight()/2, 0, 1, 1, alpha*0.6f, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
		cia.reset();
		cia.add(score);
		font.drawAnchoredText(15, 9, cia, 1, Font.BLACK, Font.WHITE, alpha, Font.LEFT);
		
		// The mission icon is red while the reward is 0 and green otherwise.
		int ms = missionManager.getMissionReward() == 0?MISSION_STATUS_RED:MISSION_STATUS_GREEN;

		x = 177;
		y = 9;
		alpha = pointsDiffInterpolator.getFactor(mainObject.position, tmp.init(x,y), minLen, maxLen);
		hudBkg.draw(184, 4, hudBkg.getWidth()/2, -hudBkg.getHeight()/2, 0, -1, 1, alpha*0.6f, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
		missionStatus[ms].draw(180,4,8,-8, 0, -1, 1, alpha, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
		
		x = 15;
		y = 335;
		alpha = pointsDiffInterpolator.getFactor(mainObject.position, tmp.init(x,y), minLen, maxLen);
		hudBkg.draw(8,348,-hudBkg.getWidth()/2, hudBkg.getHeight()/2, 0, 1, -1, alpha*0.6f, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
		playerType.getHudShip().draw(24,344,-playerType.getHudShip().getWidth()/2,playerType.getHudShip().getHeight()/2, 0, 1, 1, alpha, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
		cia.reset();
		cia.add(lives);
		font.drawAnchoredText(15, 335, cia, 1, Font.DARK_BLUE, Font.WHITE, alpha, Font.LEFT);

		x = 174;
		y = 335;
		alpha = pointsDiffInterpolator.getFactor(mainObject.position, tmp.init(x,y), minLen, maxLen);
		hudBkg.draw(184,348,hudBkg.getWidth()/2,hudBkg.getHeight()/2, 0, -1, -1, alpha*0.6f, 1.0f, 1.0f, 4.0f,  1.0f, 1.0f, 1.0f, false);
		playerType.getHudBomb().draw(168,340,playerType.getHudBomb().getWidth()/2,playerType.getHudBomb().getHeight()/2, 0, 1, 1, alpha, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
		cia.reset();
		cia.add(bombs);
		font.drawAnchoredText(177, 335, cia, 1, Font.DARK_RED, Font.WHITE, alpha, Font.RIGHT);
		
		cia.reset();
		cia.add(pearls);
		cia.add("x");
		cia.add(pearlMultiplier);
		// Shown as pearls, "x", multiplier (e.g. "12x3") at full alpha, with no fading near the
		// ship.
		font.drawAnchoredText(96, 334, cia, 1, Font.RED, Font.WHITE, 1.0f, Font.CENTERED);

	}

	/**
	 * Maps ship x across the 192-wide view onto the extra play width. Example: x 96 with width 320
	 * gives 0.5 * 128 = 64; x 0 gives 0.
	 */
	public float moveScreenHorizontal(GameObject obj, int width) {
		return (obj.position.x/192.0f) * (width-192);
	}

	private void changeAnim(int i) {
		// Skips setAnimation when that animation is already set, so calling this every frame
		// doesn't re-set it.
		if (mainObject.animationRunnerVariables.animation == playerType.getAnimation(i)) return;
		mainObject.animationRunnerVariables.setAnimation(playerType.getAnimation(i));
	}

	/**
	 * With no lives left it only reports game over. Otherwise it spends a life, refills bombs to 3
	 * and respawns at x. Because resetAll is false, the respawn keeps score, shot power and
	 * pearls.
	 */
	public boolean playerDeadIsItGameOver(float x) {
		// game over if the player dies when the number of lives is zero:
		if (lives == 0) return true;
		else {
			lives--;
			bombs = 3;
			init(x, false, ship);
			return false;
		}
	}

	public void addScore(int scoreToAdd) {
		// Same as this.score. The new score also raises the shared Title.tmpHiscore whenever it
		// passes it.
		Player.this.score += scoreToAdd;
		if (score > Title.tmpHiscore) {
			Title.tmpHiscore = score;
		}
		
	}

	public GameObject getMainObject() {
		return mainObject;
	}

	public boolean isUndeadly() {
		if (undeadly > 0) return true;
		else return false;
	}

	/**
	 * Shot power 15 is the cap. pickup turns a power item at the cap into 5 pearls instead.
	 */
	public boolean isMaxPower() {
		if (mainShotPower == 15) return true;
		else return false;
	}
	
	V2 textViewMovement = new V2(0, -0.5f);
	
	/**
	 * Input button indices used by update. ControlConfigScreen overwrites them, and -1 marks an
	 * action with no button.
	 */
	public int fireButton = 4;
	public int bombButton = 5;

	public void pickup(int pickupAnimation, V2 position) {
		if (pickupAnimation == Player.PICKUP_POWER_ANIMATION) {
			if (isMaxPower()) {
				pickupSfx.play(1, false);
				pearls+=5; 
			} else {
				pickupVoicePowerUp.play(1, false);
				pickupVoicePowerUp.play(1, false);
				pickupVoicePowerUp.play(1, false);
				textViews.add(createTextViewText("Power Up!"), position, textViewMovement, 60.0f);
				mainShotPower++;
			}
		} else if (pickupAnimation == Player.PICKUP_BOMB_ANIMATION) {
			pickupVoiceBomb.play(1, false);
			pickupVoiceBomb.play(1, false);
			pickupVoiceBomb.play(1, false);
			textViews.add(createTextViewText("Bomb!"), position, textViewMovement, 60.0f);
			bombs++;
		} else if (pickupAnimation == Player.PICKUP_PEARL_ANIMATION) {
			pickupSfx.play(1, false);
			pearls++;
		} else if (pickupAnimation == Player.PICKUP_PLUS_X_ANIMATION) {
			pickupVoiceBonusX.play(1, false);
			pickupVoiceBonusX.play(1, false);
			pickupVoiceBonusX.play(1, false);
			pearlMultiplier++;
			// The multiplier grows before the text is built, so going from 2 shows "Bonus 3X".
			textViews.add(createTextViewText("Bonus ", pearlMultiplier, "X"), position, textViewMovement, 60.0f);
		} else if (pickupAnimation == Player.PICKUP_PEARL_BIG_ANIMATION) {
			pickupSfx.play(1, false);
			pearls+=5; 
		}
	}

	/**
	 * Both overloads reset and refill the one shared ccia, so each call overwrites what the
	 * previous call built.
	 */
	private ColoredCharacterIntArray createTextViewText(String text1, int number, String text2) {
		ccia.reset();
		ccia.add(text1, Font.WHITE);
		ccia.add(number,Font.YELLOW);
		ccia.add(text2, Font.YELLOW);
		return ccia;
	}
	
	private ColoredCharacterIntArray createTextViewText(String txt) {
		ccia.reset();
		ccia.add(txt, Font.WHITE);
		return ccia;
	}
	
	/**
	 * The multiplier returns to 1, not 0, so the HUD shows e.g. "0x1".
	 */
	public void clearPearls() {
		pearls = 0;
		pearlMultiplier = 1;
	}
	
	/**
	 * update dereferences this every frame, so it must be set before the first update.
	 */
	public void setWingMates(WingMates wingmates) {
		this.wingmates = wingmates;
	}

	public WingMates getWingMates() {
		return wingmates;
	}
}
