/*
 * Runs one stage of play and hands off to other states when it ends. init reads ship, stage and
 * reset flag from a StateResult, clears the object manager and wingmates, loads the stage scene,
 * and sets per-stage layer multipliers and shadow layers. update pauses, counts down the game-over
 * and stage-over timers and scrolls backgroundPosition. backgroundPosition is the world offset
 * that converts between screen and world space and bounds where bullets may appear. The public
 * hooks (objectDead, emmiterCreated, getBulletPatternGameObject and the rest) spawn debris,
 * explosions, craters and pickups by reconfiguring a few template objects held in fields.
 */
package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.background.LayerList;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequence;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.games.beaststg.BeastSTG;
import com.syrarix.games.beaststg.Player;
import com.syrarix.games.beaststg.beastiary.BeastiaryManager;
import com.syrarix.games.beaststg.missions.MissionManager;
import com.syrarix.games.beaststg.states.queen.QueenBirthHandler;
import com.syrarix.games.beaststg.wingmates.WingMates;

/**
 * Playing state, main game state. Includes each stage.
 */
public class Playing implements State {
	
	/**
	 * Frames from a boss death until the switch to the bonus count. objectDead copies it into
	 * stageOverTimer, and update takes one off per unpaused call.
	 */
	private static final int STAGE_OVER_TIME_START = 240;

	/**
	 * Set to 5 in collisionOccured after the hit sound plays and counted down in update, so the
	 * hit sound is skipped until five updates have passed.
	 */
	int beastHitSoundCooldown = 0;

	/**
	 * Copied into timeToScroll by init, so the background stays still for the first 120 unpaused
	 * updates of a stage.
	 */
	private static final int TIME_BEFORE_SCROLL_STARTS = 120;

	private Player player;

	private Font font;

	private GameObjectInitsToKeepTrackOf gotkto = new GameObjectInitsToKeepTrackOf(1);

	private SoundAdapter music;

	/**
	 * One instance is reused for every stage end; update resets it before filling it.
	 */
	private StateResult stageResult = new StateResult(10);

	private MissionManager missionManager;

	private WingMates wingmates;

	/**
	 * Indexed by currentStage. Index 1 loads stage_2.s2d and index 2 loads stage_1.s2d, so index
	 * order and file-name order differ there.
	 */
	private String[] stageFilenames = new String[7];

	/**
	 * Counts down to 0 in update; only at 0 does backgroundPosition.y start to move.
	 */
	private int timeToScroll;

	private GameObject crater64x64Init;

	/**
	 * Index into stageFilenames, so init needs a value from 0 to 6 in RESULT_STAGE.
	 */
	private int currentStage;

	private QueenBirthHandler queenBirthHandler;

	/**
	 * Shared list whose contents init replaces for each stage.
	 */
	private LayerList shadowLayers;
	
	/**
	 * Set by mainCharacterUpdate on the pause input and cleared by actionFired; while true, update
	 * returns at once, so no timers or scrolling advance.
	 */
	private boolean pause;

	private GameObject debrisInit;
	
	private GameObject explosionLargeInit;

	private GameObject crater40x40Init;

	/**
	 * Looks up scripts, bullet pattern sequences, template properties and sounds by name once.
	 * Death effects later only reposition and reconfigure these templates instead of building new
	 * ones. backgroundPosition is a field initializer, so it already exists when WingMates
	 * receives it.
	 */
	public Playing(Engine e, GameObjectPropertiesCollection gotc, Font font,
			Player player, LayerList shadowLayers,
			MissionManager missionManager, BeastiaryManager beastiary,
			LayerList powerUpLayers) {
		this.beastiary = beastiary;
		this.engine = e;
		this.font = font;
		this.missionManager = missionManager;

		this.shadowLayers = shadowLayers;
		this.queenBirthHandler = new QueenBirthHandler(e);

		stageFilenames[0] = "stage_0.s2d";
		stageFilenames[1] = "stage_2.s2d";
		stageFilenames[2] = "stage_1.s2d";
		stageFilenames[3] = "stage_3.s2d";
		stageFilenames[4] = "stage_4.s2d";
		stageFilenames[5] = "stage_5.s2d";
		stageFilenames[6] = "stage_6.s2d";

		this.wingmates = new WingMates(e, player, backgroundPosition,
				shadowLayers);
		player.setWingMates(wingmates);

		pickupScript = e.getScriptCollection().get("power_pickup.txt");
		bigPearlPickupScript = e.getScriptCollection().get("pearl_big_pickup.txt");
		pickupScriptPowerFull = e.getScriptCollection().get("power_pickup_full.txt");

		this.player = player;

		this.bulletPatternInitVariables = new BulletPatternInitVariables();
		
		// Template that getBulletPatternGameObject repositions and returns for every bullet
		// pattern bullet.
		patternType0Init.setProperties(gotc.get("enebul_0.g2d"));
		// Only slots 0 to 8 of the ten-slot array are filled; fireBulletPattern indexes it
		// directly by pattern number.
		bulletPatternSequences[0] = e.getBulletPatternSequenceCollection().get(
				"medium_1.b2s");
		bulletPatternSequences[1] = e.getBulletPatternSequenceCollection().get(
				"medium_2.b2s");
		bulletPatternSequences[2] = e.getBulletPatternSequenceCollection().get(
				"sneaker.b2s");
		bulletPatternSequences[3] = e.getBulletPatternSequenceCollection().get(
				"medium_3.b2s");
		bulletPatternSequences[4] = e.getBulletPatternSequenceCollection().get(
				"big_beetle.b2s");
		bulletPatternSequences[5] = e.getBulletPatternSequenceCollection().get(
				"shell.b2s");
		bulletPatternSequences[6] = e.getBulletPatternSequenceCollection().get(
				"wing.b2s");
		bulletPatternSequences[7] = e.getBulletPatternSequenceCollection().get(
				"psyg.b2s");
		bulletPatternSequences[8] = e.getBulletPatternSequenceCollection().get(
				"water_hazard.b2s");
		
		debrisScript = e.getScriptCollection().get("debris.txt");
		
		debrisInit = new GameObject();
		debrisInit.setProperties(gotc.get("debris.g2d"));
		
		explosionLargeInit = new GameObject();
		explosionLargeInit.setProperties(gotc.get("expl_large.g2d"));

		crater40x40Init = new GameObject();
		crater40x40Init.setProperties(gotc.get("crater_40x40.g2d"));
		// Both paddings are half the crater size in the template name: 20 for 40x40 and 32 for
		// 64x64.
		crater40x40Init.autoClipPadding = 20;
		crater64x64Init = new GameObject();
		crater64x64Init.setProperties(gotc.get("crater_64x64.g2d"));
		crater64x64Init.autoClipPadding = 32;
		
		pickups.setProperties(gotc.get("pickups.g2d"));
		
		beastExpl = e.soundEffectCollection.get("sounds/beast_expl.wav");
		beastExpl2 = e.soundEffectCollection.get("sounds/beast_expl_2.wav");
		beastHit = e.soundEffectCollection.get("sounds/beast_hit.wav");
		music = e.musicCollection.get("music/cyrf_hornet.mp3");
	}

	@Override
	public void update(StateManager stateManager, Engine engine, WindowInputHelper[] inputAdapters) {
		
		// Returning here also freezes gameOverTimer and stageOverTimer, so a quit or stage end
		// cannot fire while paused.
		if(pause) {
			return;
		}
		
		// gameOverTimer counts frames until the switch to STATE_TITLE; it is set to 180 on the
		// last death and to 30 on quit from the pause window.
		if(gameOverTimer > 0) {
			gameOverTimer--;
			
			if(gameOverTimer == 0) {
				stateManager.change(BeastSTG.STATE_TITLE, null);

				return;
			}
		}
		
		queenBirthHandler.update();
		
		wingmates.update();

		if (beastHitSoundCooldown > 0) {
			beastHitSoundCooldown--;
		}
		// The camera moves up the map 0.5 per update and is clamped at 0. For example, with a
		// 2000-high map init sets y to 1648, so scrolling ends after 3296 updates.
		if (timeToScroll == 0) {
			backgroundPosition.y -= 0.5f;

			if (backgroundPosition.y < 0f) {
				backgroundPosition.y = 0f;
			}
		} else {
			timeToScroll--;
		}

		// When the timer reaches zero the player's totals are packed into stageResult and
		// STATE_BONUSCOUNT takes over; RESULT_RESET is set to 0 here, which init reads as "do not
		// reset".
		if(stageOverTimer > 0) {
			stageOverTimer--;
			if(stageOverTimer == 0) {
				// stageResult is shared across stages, so old values are cleared before the new
				// totals go in.
				stageResult.reset();
				stageResult.add(BeastSTG.RESULT_PEARLS, player.pearls);
				stageResult.add(BeastSTG.RESULT_PEARL_MULTIPLIER, player.pearlMultiplier);
				stageResult.add(BeastSTG.RESULT_SHIP, player.ship);
				stageResult.add(BeastSTG.RESULT_LIVES, player.lives);
				stageResult.add(BeastSTG.RESULT_BOMBS, player.bombs);
				stageResult.add(BeastSTG.RESULT_STAGE, currentStage);
				stageResult.add(BeastSTG.RESULT_RESET, 0);
				stageResult.add(BeastSTG.RESULT_MISSIONCOMPLETE, missionManager.getMissionReward());

				stateManager.change(BeastSTG.STATE_BONUSCOUNT, stageResult);
			}
		}
	}

	@Override
	public void init(Engine engine, StateResult result) {
		engine.musicCollection.stopAll();
		
		music.play(1, true);

		// Reads the same slots update writes: RESULT_SHIP, RESULT_STAGE, and RESULT_RESET as a
		// reset flag equal to 1.
		int ship = result.get(BeastSTG.RESULT_SHIP);
		// Any value other than 1, including the 0 that update writes, means no reset.
		boolean reset = result.get(BeastSTG.RESULT_RESET) == 1;
		currentStage = result.get(BeastSTG.RESULT_STAGE);

		timeToScroll = TIME_BEFORE_SCROLL_STARTS;
		// Objects, bullet patterns and wingmates from the previous stage or run are dropped before
		// the new scene is filled.
		engine.gameObjectManager.clearAll();
		engine.gameObjectManager.clearBulletPatterns();
		this.wingmates.clear();

		player.init(96f, reset, ship);

		// Load scene and fill objects.
		engine.loadAndShowScene(stageFilenames[currentStage], gotkto);

		// Layer multipliers by stage: stages 1 and 2 set layer 2 to 1; stages 4 and 5 set layers 0
		// and 1; stage 6 sets layers 0 to 2. Other stages keep the map's values.
		if (currentStage == 1 || currentStage == 2) {
			// Stage 1 and 2
			engine.getScene().getMap().layerProperties[2].positionMultiplicatorX = 1f;
		}
		if (currentStage == 4 || currentStage == 5) {
			engine.getScene().getMap().layerProperties[0].positionMultiplicatorX = 1f;
			engine.getScene().getMap().layerProperties[1].positionMultiplicatorX = 1f;
		}
		if (currentStage == 6) {
			engine.getScene().getMap().layerProperties[0].positionMultiplicatorX = 1f;
			engine.getScene().getMap().layerProperties[1].positionMultiplicatorX = 1f;
			engine.getScene().getMap().layerProperties[2].positionMultiplicatorX = 1f;
		}

		// Stages 3 and 6 use layer 0 for shadows; every other stage uses layers 3 and 4.
		if (currentStage == 6) {
			shadowLayers.clear();
			shadowLayers.add(0);
		} else if (currentStage == 3) {
			shadowLayers.clear();
			shadowLayers.add(0);
		} else {
			shadowLayers.clear();
			shadowLayers.add(3);
			shadowLayers.add(4);
		}

		backgroundPosition.x = player.moveScreenHorizontal(
				player.getMainObject(), 320);
		// The camera starts 352 above the bottom of the map. This is the same height okToFire
		// measures from backgroundPosition.y, and update then scrolls y toward 0.
		backgroundPosition.y = engine.getScene().getMap().getHeight() - 352;

		engine.getScene().setXCheckDisabled(true);
		
	}

	@Override
	public void draw(Engine engine) {
		player.draw(engine);
		// The text stays on screen for the whole countdown: 180 updates after the last death, or
		// 30 after quitting from the pause window.
		if(gameOverTimer > 0) {
			font.drawAnchoredText(96, 160, "Game Over", 1, Font.BLUE, Font.WHITE, 1f, Font.CENTERED);
		}
	}

	@Override
	public void actionFired(StateManager stateManager, Engine engine,
			String action, String param, int playerId) {
		// Only param is checked; action and playerId are ignored. Any other param leaves pause
		// set.
		if("continue".equals(param)) {
			pause = false;
			engine.windowCollection.showWindow("", true);
		} else if("quit".equals(param)) {
			// Quitting goes through the same countdown as a death, so "Game Over" shows for 30
			// updates before update changes to the title state.
			gameOverTimer = 30;
			pause = false;
			engine.windowCollection.showWindow("", true);
		}
	}
	

	
	private GameObject pickups = new GameObject();
	private Script pickupScript;
	private Script pickupScriptPowerFull;
	private Script bigPearlPickupScript;
	
	private BulletPatternInitVariables bulletPatternInitVariables;
	private Script nullScript = new Script();

	private BulletPatternSequence[] bulletPatternSequences = new BulletPatternSequence[10];

	private Engine engine;

	/**
	 * World-space camera offset. It is written by init and update and read by every screen/world
	 * conversion and bound check in this class.
	 */
	public V2 backgroundPosition = new V2();

	/**
	 * Scratch vectors and objects shared by the spawn helpers; each helper overwrites them before
	 * use.
	 */
	private V2 tmpPos = new V2();
	private Script debrisScript;
	private GameObject tmpObj;
	private SoundAdapter beastExpl;
	private SoundAdapter beastHit;
	private SoundAdapter beastExpl2;
	
	V2 tmpV = new V2();
	
	/**
	 * For type 2, only the object with main.g2d properties colliding with a non-type-5 object
	 * returns player.isUndeadly(); every other case returns false. Type 2 objects return before
	 * the hit-sound check, so only type 0 objects can trigger the sound.
	 */
	public boolean collisionOccured(GameObject main, GameObject other,
			Engine engine) {
		if (main.objectType == 2) {
			if ("main.g2d".equals(main.propertiesName)
					&& other.objectType != 5) {
				return player.isUndeadly();
			}
			return false;
		}
		if (beastHitSoundCooldown == 0
				&& main.objectType == 0) {
			beastHit.play(1, false);
			beastHitSoundCooldown = 5;
		}
		return false;
	}

	/**
	 * Method called when an object dies.
	 */
	public void objectDead(GameObject go, Engine e) {
		if (go.objectType == 2) {
			if("main.g2d".equals(go.propertiesName)) {
				// The screen x is saved before toWorldSpace converts the position, because
				// playerDeadIsItGameOver needs the position from before the conversion.
				float oldScreenX = go.position.x;
				go.toWorldSpace(backgroundPosition);
				createExplosionLarge(5, 32,  32, go, e);
				if(player.playerDeadIsItGameOver(oldScreenX)) {
					// 180 updates of "Game Over" before update returns to the title state; while
					// the timer runs, mainCharacterUpdate stops updating the player.
					gameOverTimer = 180;
					music.stop();
				}
				go.active = false;
			} else {
				go.toWorldSpace(backgroundPosition);
				createExplosionLarge(2, 32,  32, go, e);
				go.active = false;
			}

		} else if (go.objectType == 5) {
			// extraInteger holds the pickup kind that the create helpers stored in it (a Player
			// PICKUP_ constant), and the position is passed in screen space.
			player.pickup(go.extraInteger, go.getScreenSpacePosition(backgroundPosition));
		} else if (go.objectType == 0) { 
			// Type 0 positions are used as they are, without the toWorldSpace conversion applied
			// to type 2 objects. Property names not listed below still count for missions, the
			// beastiary and score, but spawn no effects and stay active.
			missionManager.missionObjectKilled(go.propertiesName);
			beastiary.beastKilled(go.properties);
			
			if("popcorn_0.g2d".equals(go.propertiesName) || "popcorn_1.g2d".equals(go.propertiesName)) {
				createDebris(5, 32, 32, go.position, e);
				createExplosionLarge(go, e);
				go.active = false;
			} else if("psyg.g2d".equals(go.propertiesName)) {
				createDebris(8, 80, 80, go.position, e);
				createExplosionLarge(6, 80, 80, go, e);
				createBigPearl(go, e);
				go.active = false;
			} else if("wing.g2d".equals(go.propertiesName)) {
				createDebris(12, 200, 64, go.position, e);
				createExplosionLarge(8, 200, 64, go, e);
				createBigPearl(go, e);
				go.active = false;
			} else if("snake.g2d".equals(go.propertiesName)) {
				createDebris(8, 80, 80, go.position, e);
				createExplosionLarge(5, 128, 128, go, e);
				createBigPearl(go, e);
				go.active = false;
			} else if("queen_birth_shield.g2d".equals(go.propertiesName)) {
				createDebris(8, 32, 32, go.position, e);
				createExplosionLarge(1, 40, 40, go, e);
				go.active = false;
			} else if("queen_birth_1.g2d".equals(go.propertiesName)) {
				createDebris(15, 64, 64, go.position, e);
				createExplosionLarge(5, 128, 128, go, e);
				createCrater64x64WithPearl(go, e, true);
				go.active = false;
			} else if("big_beetle.g2d".equals(go.propertiesName)) {
				createDebris(12, 64, 64, go.position, e);
				createExplosionLarge(5, 128, 128, go, e);
				createCrater64x64WithPearl(go, e, true);
				go.active = false;
			} else if("shell.g2d".equals(go.propertiesName)) {
				createDebris(8, 40, 40, go.position, e);
				createExplosionLarge(2, 64, 64, go, e);
				createBigPearl(go, e);
				go.active = false;
			} else if("cage.g2d".equals(go.propertiesName)) {
				createDebris(16, 32, 64, go.position, e);
				createExplosionLarge(5, 64, 128, go, e);
				createCrater64x64WithPearl(go, e, false);
				wingmates.add(go.position);
				go.active = false;
			} else if("boss_1.g2d".equals(go.propertiesName) || "boss_2.g2d".equals(go.propertiesName)) {
				createDebris(155, 80, 80, go.position, e);
				// Thirty-four extra explosions start 4 frames apart, so the last one is queued at
				// delay 132 (33 × 4). This is well inside the 240-update stage-over wait.
				createExplosionLargeWithDelays(34, 160, 160, go, e, 4);
				go.active = false;
				stageOverTimer = STAGE_OVER_TIME_START;
				// Clears object types 0 and 1, then music stops. update then hands off to the
				// bonus count after STAGE_OVER_TIME_START updates.
				engine.gameObjectManager.smartBomb(50000, 0, player.getMainObject(), false);
				engine.gameObjectManager.smartBomb(50000, 1, player.getMainObject(), false);

				music.stop();
			} else if("boss_1_shoulder.g2d".equals(go.propertiesName)) {
				createDebris(25, 64, 64, go.position, e);
				createExplosionLarge(5, 80, 80, go, e);
				go.active = false;
			} else if("beetle.g2d".equals(go.propertiesName) || "hole.g2d".equals(go.propertiesName)) {
				createDebris(8, 40, 40, go.position, e);
				createExplosionLarge(2, 48, 48, go, e);
				createCrater40x40WithPearl(go, e);
				go.active = false;
			} else if("medium_1.g2d".equals(go.propertiesName)) {
				createDebris(15, 32, 32, go.position, e);
				createExplosionLarge(3, 48, 48, go, e);
				createPowerPickup(go, e);
				go.active = false;
			} else if("sneaker.g2d".equals(go.propertiesName)) {
				createDebris(8, 32, 32, go.position, e);
				createExplosionLarge(2, 48, 48, go, e);
				go.active = false;
			} else if("medium_2.g2d".equals(go.propertiesName)) {
				createDebris(20, 48, 48, go.position, e);
				createExplosionLarge(5, 80, 80, go, e);
				createBigPearl(go, e);
				go.active = false;
			} else if("medium_3.g2d".equals(go.propertiesName)) {
				createDebris(20, 48, 48, go.position, e);
				createExplosionLarge(5, 80, 80, go, e);
				createBigPearl(go, e);
				go.active = false;
			} else if("water_hazard.g2d".equals(go.propertiesName)) {
				createDebris(5, 32, 32, go.position, e);
				createExplosionLarge(go, e);
				go.active = false;
			}

		}
		
		// Runs for every dead object, whatever its type.
		player.addScore(go.score);
	}

	/**
	 * Reuses the shared pickups template. The big-pearl animation id goes into extraInteger for
	 * objectDead to pass to player.pickup. addObject may return null, so the animation is set only
	 * on a created object.
	 */
	private void createBigPearl(GameObject go, Engine e) {
		tmpScript = bigPearlPickupScript;
		pickups.position.init(go.position);
		pickups.z = go.z;
		pickups.extraInteger = Player.PICKUP_PEARL_BIG_ANIMATION;
		tmpObj = e.gameObjectManager.addObject(5, pickups, tmpScript);
		if(tmpObj != null) {
			tmpObj.animationRunnerVariables.setAnimation(Player.PICKUP_PEARL_BIG_ANIMATION);
		}
	}
	
	private void createPowerPickup(GameObject go, Engine e) {
		tmpScript = pickupScript;
		int pickup = Player.PICKUP_POWER_ANIMATION;
		// At full power the drop becomes a big pearl with its own script, and extraInteger tells
		// objectDead which pickup it was.
		if(player.isMaxPower()) {
			pickup = Player.PICKUP_PEARL_BIG_ANIMATION;
			tmpScript = pickupScriptPowerFull;
		}
		pickups.position.init(go.position);
		pickups.z = go.z;
		pickups.extraInteger = pickup;
		tmpObj = e.gameObjectManager.addObject(5, pickups, tmpScript);
		if(tmpObj != null) {
			tmpObj.animationRunnerVariables.setAnimation(pickup);
		}
	}

	private void createCrater40x40WithPearl(GameObject go, Engine e) {
		crater40x40Init.position.init(go.position);
		// Half a unit of z below the dead object with a random rotation. The crater is added under
		// type 4 with the empty script.
		crater40x40Init.z = go.z - 0.5f;
		crater40x40Init.rotation = (float) StaticHolder.Math.random() * 360f;
		e.gameObjectManager.addObject(4, crater40x40Init, nullScript);
		pickups.position.init(go.position);
		pickups.z = go.z;
		pickups.extraInteger = Player.PICKUP_PEARL_ANIMATION;
		// This five-argument overload receives 45 in the place where the explosion helpers pass
		// their delay. No animation is set here; the pearl kind travels only in extraInteger.
		e.gameObjectManager.addObject(45, 5, pickups, nullScript, null);
	}

	private void createCrater64x64WithPearl(GameObject go, Engine e, boolean pearl) {
		crater64x64Init.position.init(go.position);
		crater64x64Init.z = go.z - 0.5f;
		crater64x64Init.rotation = (float) StaticHolder.Math.random() * 360f;

		e.gameObjectManager.addObject(4, crater64x64Init, nullScript);
		
		// cage.g2d passes false, so it leaves a crater without a pearl.
		if(!pearl) {
			return;
		}
		
		pickups.position.init(go.position);
		pickups.z = go.z;
		pickups.extraInteger = Player.PICKUP_PEARL_BIG_ANIMATION;
		tmpObj = e.gameObjectManager.addObject(45, 5, pickups, nullScript, null);
		if(tmpObj != null) {
			tmpObj.animationRunnerVariables.setAnimation(Player.PICKUP_PEARL_BIG_ANIMATION);
		}
	}

	/**
	 * num 0 means the loop adds nothing: one unscaled explosion at the object's position and the
	 * single-explosion sound.
	 */
	private void createExplosionLarge(GameObject go, Engine e) {
		createExplosionLarge(0, 0, 0, go, e);
	}
	
	/**
	 * Delay counter shared by both explosion helpers; each resets it to 0 before queuing.
	 */
	int delay;
	
	/**
	 * Unlike createExplosionLarge, the spacing is the fixed delayDelta, the scattered explosions
	 * are not rescaled, and beastExpl2 plays twice. The first explosion is always added at the
	 * object's position with no delay.
	 */
	private void createExplosionLargeWithDelays(int num, int w, int h, GameObject go, Engine e, int delayDelta) {
		beastExpl2.play(1, false);
		beastExpl2.play(1, false);
		delay = 0;
		explosionLargeInit.position.init(go.position);
		explosionLargeInit.z = go.z - 0.3f;
		explosionLargeInit.rotation = (float) StaticHolder.Math.random() * 360f;
		tmpObj = e.gameObjectManager.addObject(4, explosionLargeInit, nullScript);
		for(int i = 0; i < num; i++ ) {
			// w is an int, so w/2 is integer division. For w = 160, x falls in [x-80, x+80).
			tmpPos.x = go.position.x - w/2 + (float)StaticHolder.Math.random() * w;
			tmpPos.y = go.position.y - h/2 + (float)StaticHolder.Math.random() * h;
			explosionLargeInit.position.init(tmpPos);
			explosionLargeInit.rotation = (float) StaticHolder.Math.random() * 360f;
			tmpObj = e.gameObjectManager.addObject(delay, 4, explosionLargeInit, nullScript, null);
			delay += delayDelta;
		}
		
	}
	
	
	private void createExplosionLarge(int num, int w, int h, GameObject go, Engine e) {
		if(num > 1) {
			beastExpl2.play(1, false);
		} else {
			beastExpl.play(1, false);
		}
		delay = 0;
		// A random spacing from 0 to 3 frames is used for all explosions in one call. With num 5
		// and spacing 3, the delays are 0, 3, 6, 9 and 12.
		int delayDelta = (int)(StaticHolder.Math.random() * 4);
		explosionLargeInit.position.init(go.position);
		explosionLargeInit.z = go.z - 0.3f;
		explosionLargeInit.rotation = (float) StaticHolder.Math.random() * 360f;
		tmpObj = e.gameObjectManager.addObject(4, explosionLargeInit, nullScript);
		for(int i = 0; i < num; i++ ) {
			tmpPos.x = go.position.x - w/2 + (float)StaticHolder.Math.random() * w;
			tmpPos.y = go.position.y - h/2 + (float)StaticHolder.Math.random() * h;
			explosionLargeInit.position.init(tmpPos);
			explosionLargeInit.rotation = (float) StaticHolder.Math.random() * 360f;
			tmpObj = e.gameObjectManager.addObject(delay, 4, explosionLargeInit, nullScript, null);
			if(tmpObj != null) {
				// Only the scattered explosions get a scale from 0.5 to 1.0; the template's own
				// scale is left unchanged.
				float scale = (float)StaticHolder.Math.random() * 0.5f + 0.5f;
				tmpObj.scale.x = scale;
				tmpObj.scale.y = scale;
			}
			delay += delayDelta;
		}
		
	}
	
	/**
	 * w and h are floats here, so the spread is exactly ±w/2 and ±h/2 around position. Each piece
	 * gets a random angle, a speed from 1 to 4 and one of animations 0 to 7.
	 */
	private void createDebris(int num, float w, float h, V2 position, Engine e) {
		for(int i = 0; i < num; i++ ) {
			tmpPos.x = position.x - w/2 + (float)StaticHolder.Math.random() * w;
			tmpPos.y = position.y - h/2 + (float)StaticHolder.Math.random() * h;
			debrisInit.position.init(tmpPos);
			debrisInit.movement.angle = (float) StaticHolder.Math.random() * 360f;
			debrisInit.movement.speed = 1f + (float)StaticHolder.Math.random() * 3f;
			tmpObj = e.gameObjectManager.addObject(4, debrisInit, debrisScript);
			if(tmpObj != null) {
				int anim = (int)(StaticHolder.Math.random() * 8);
				tmpObj.animationRunnerVariables.setAnimation(anim);
			}
		}
		
	}

	/**
	 * Accepts every pattern; the argument is not read.
	 */
	public boolean emmiterWillCreateBulletPattern(BulletPatternInitVariables bulletPatternInitVariables) {
		return true;
	}

	/**
	 * Checks if it's OK to fire bullets from the given world position.
	 */
	private boolean okToFire(V2 position) {
		// A point passes only if backgroundPosition.y - 8 < y < backgroundPosition.y + 292,
		// backgroundPosition.x < x <= backgroundPosition.x + 192, and it is at least 32 from the
		// player in world space. For example, with the camera at (0, 1000), y must lie strictly
		// between 992 and 1292.
		if(position.y <= (backgroundPosition.y - 8f)) {
			return false;
		}
		if(position.y >= (backgroundPosition.y + 352f - 60)) {
			return false;
		}
		if(position.x <= backgroundPosition.x) {
			return false;
		}
		if(position.x > backgroundPosition.x + 192f) {
			return false;
		}
		// Don't create bullet closer than 32 pixels to the player
		if(position.distance(player.getMainObject().getPositionsInWorldSpace(backgroundPosition)) < 32f) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Returns true only for a type 1 object whose position fails okToFire, unless its creator is
	 * boss_2. Everything else returns false.
	 */
	public boolean emmiterCreated(int objectType,
			GameObject gameObject,
			Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy) {
		if(objectType == 1) {
			if(! "boss_2.g2d".equals(createdBy.propertiesName)) { // boss_2 may fire bullets outside of the window
				if(!okToFire(gameObject.position)) {
					return true;
				}
			}
			
			if("enebul_0.g2d".equals(gameObject.propertiesName)) {
				// The bullet is switched to screen space, so its angle is measured against the
				// player's main-object position, which getPlayerPosInScreenSpace also treats as
				// screen space. It is then switched back to world space.
				gameObject.relative.setNew(RelativeType.SCREEN,
						gameObject, backgroundPosition);

				tmpV.set(gameObject.position, player.getMainObject().position);
				gameObject.movement.angle = tmpV.getAngle();
				gameObject.z = 3f;
				gameObject.relative.setNew(RelativeType.WORLD,
						gameObject, backgroundPosition);
				return false;
			}
		}
		return false;
	}

	private Script patternType0InitScript = new Script();
	Script tmpScript;
	private GameObject patternType0Init = new GameObject();
	private int gameOverTimer;
	private int stageOverTimer;
	private BeastiaryManager beastiary;
	/**
	 * Every type gets the same empty script.
	 */
	public Script getBulletPatternScript(int type) {
		return patternType0InitScript;
	}

	V2 tmpV2 = new V2();
	/**
	 * x and y arrive relative to the camera and are made world coordinates by adding
	 * backgroundPosition. The same template instance is returned on every call, so each result
	 * must be used before the next call.
	 */
	public GameObject getBulletPatternGameObject(int type, float x, float y) {
		tmpV2.x = x + backgroundPosition.x;
		tmpV2.y = y + backgroundPosition.y;
		if(!okToFire(tmpV2)) {
			return null;
		}
		patternType0Init.position.x = x + backgroundPosition.x;
		patternType0Init.position.y = y + backgroundPosition.y;
		patternType0Init.z = 3f;
		patternType0Init.relative.value = RelativeType.WORLD;
		
		// Type 0 uses animation 2, 1 uses 4, 2 uses 3 and 3 uses 0. Any other type keeps whichever
		// animation was set last.
		if(type == 0) {
			patternType0Init.animationRunnerVariables.setAnimation(2);
		}
		if(type == 1) {
			patternType0Init.animationRunnerVariables.setAnimation(4);
		}
		if(type == 2) {
			patternType0Init.animationRunnerVariables.setAnimation(3);
		}
		if(type == 3) {
			patternType0Init.animationRunnerVariables.setAnimation(0);
		}
		
		return patternType0Init;
	}

	public void mainCharacterUpdate(int playerIndex, WindowInputHelper inputAdapter,
			Engine e) {
		// Only player index 0 drives the player, and not during the game-over countdown. The pause
		// input (index 6) is checked for every index, even during that countdown.
		if(playerIndex == 0 && gameOverTimer == 0) {
			player.update(inputAdapter, backgroundPosition);
		}
		if(inputAdapter.isPressedUnrepeated(6)) {
			pause = true;
			e.windowCollection.showWindow("pause", true);
		}
	}

	public V2 getPlayerPosInScreenSpace() {
		// Returns the main object's own position vector, so callers see later movement.
		return player.getMainObject().position;
	}

	public GameObject getPlayerObjectForAim(GameObject bulletPatternInit) {
		return player.getMainObject();
	}

	/**
	 * One BulletPatternInitVariables instance is reused for every call, with the angle reset to 0
	 * each time. bulletPattern must be one of the filled slots, 0 to 8.
	 */
	public void fireBulletPattern(int bulletPattern, GameObject bulletPatternInit) {
		bulletPatternInitVariables.angle = 0f;
		bulletPatternInitVariables.bulletPatternSequence = bulletPatternSequences[bulletPattern];
		bulletPatternInitVariables.gameObject = bulletPatternInit;
		bulletPatternInitVariables.position.init(bulletPatternInit.position);
		engine.gameObjectManager.emitBulletPattern(bulletPatternInitVariables, false);
	}

	public void objectCreated(GameObject gameObject) {
		// Gives QueenBirthHandler the spawn position and stage, and update then drives it every
		// unpaused update.
		if("queen_birth_1.g2d".equals(gameObject.propertiesName)) {
			queenBirthHandler.init(gameObject.position, currentStage);
		}
	}

	/**
	 * Gets current stage, could be between 0 and 6
	 */
	public int getCurrentStage() {
		return currentStage;
	}
}
