/*
 * Acts as the game's engine callback and drives a small state machine over the title, play and
 * new-best screens. engineInitialized loads images, templates, font and music, builds Platforms
 * and MainPig, and enters STATE_TITLE; after that the engine calls frameUpdate each frame for
 * input and draw for the overlay. changeState spawns each screen's logo and buttons from two
 * reused templates and swaps the music, and MainPig calls it back when the pig dies. Collisions
 * with rockets end the run, and collisions with stars score them and burst them into particles.
 */
package com.syrarix.games.pig;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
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

public class Pig implements EngineCallback {
	
	public static final int STATE_TITLE = 0;
	public static final int STATE_PLAY = 1;
	public static final int STATE_GAMEOVER = 2;
	public static final int STATE_FACEBOOK = 3;

	private static final float TITLE_Y = 260;
	private static final float PLAY_BUTTON_Y = 560;

	/**
	 * Chooses which branch of frameUpdate runs; it is set only at the end of changeState.
	 */
	private int state = STATE_TITLE;
	
	private Image2D bkg;
	private V2 backgroundPosition = new V2();
	private V4 clippingArea = new V4();
	private V2 screenSizeInTiles = new V2();
	
	private MainPig mainPig;
	private Platforms platforms;
	
	GameObject starExplosionInit = new GameObject();
	private Script starScript;
	private boolean shouldQuit;
	/**
	 * Toggled only from the STATE_PLAY branch; while true it stops MainPig updates, pauses
	 * Platforms and makes shouldEngineControlledObjectAndBackgroundBeUpdated return false.
	 */
	private boolean paused;
	private Font font;
	private GameObject titleInit = new GameObject();
	private GameObject buttonsInit = new GameObject();
	/**
	 * The button references are kept so touchButtonPressed can test taps against the live objects;
	 * facebookButton is set only when sharing is available.
	 */
	private GameObject facebookButton = null;
	private GameObject playButton = null;
	private GameObject soundButton = null;
	private Engine engine;
	private Script nullScript = new Script();
	private Image2D glow;
	private FloatingScoreHandler floatingScoreHandler;
	private SoundAdapter ingameMusic;
	private SoundAdapter hiscoreMusic;
	
	@Override
	public void createWindows(WindowCollection windowCollection, Engine engine) {
		// No need to use this
	}

	@Override
	public void engineInitialized(Engine engine,
			AdapterCollection adapterCollection,
			GameObjectPropertiesCollection gameObjectPropertiesCollection) {
		
		this.engine = engine;
		
		floatingScoreHandler = new FloatingScoreHandler();
		bkg = engine.imageCollection.getImage("bkg.png");
		glow = engine.imageCollection.getImage("star_halo.png");
	
		// The 480 by 800 scene matches the centre x of 240 used for logos and buttons and the
		// bounds that MainPig checks.
		engine.setNullScene(480, 800);
		buttonsInit.setProperties(engine.getGameObjectPropertiesCollection().get("buttons.g2d"));
		titleInit.setProperties(engine.getGameObjectPropertiesCollection().get("title.g2d"));
		// Platforms is built before MainPig because MainPig reads its lastPressWasOnObject flag,
		// and it starts paused so nothing moves on the title screen.
		platforms = new Platforms(engine, this);
		platforms.pause(true);
		
		mainPig = new MainPig(engine, platforms);

		font = engine.getFontCollection().getFont("cutie_font.png");
		
		// One template serves every star particle; the gravity and clip padding set here stay for
		// all of them, while position, motion and scale are redone for each particle.
		starExplosionInit.setProperties(engine.getGameObjectPropertiesCollection().get("star.g2d"));
		starExplosionInit.autoClipPadding = 8;
		starExplosionInit.gravityRunner.active = true;

		starScript = engine.getScriptCollection().get("starexpl.txt");

		ingameMusic = engine.musicCollection.get("music/PigletInGame.mp3");
		hiscoreMusic = engine.musicCollection.get("music/PigHiscore.mp3");
		
		// Called last because the title branch uses platforms, the templates and hiscoreMusic, all
		// set above.
		changeState(STATE_TITLE);
	}
	
	public void changeState(int newState) {
		if(newState == STATE_TITLE) {
			StaticHolder.Resources.showAd(true);
			platforms.explodeAll();
			platforms.pause(true);
			titleInit.position.x = 240;
			titleInit.position.y = TITLE_Y;
			titleInit.animationRunnerVariables.animation = 0; // Start logo animation
			engine.gameObjectManager.addObject(4, titleInit, nullScript);
			
			buttonsInit.animationRunnerVariables.animation = 0; // Play button
			buttonsInit.position.x = 240;
			buttonsInit.position.y = PLAY_BUTTON_Y;
			playButton = engine.gameObjectManager.addObject(60, 4, buttonsInit, nullScript, null);
			
			engine.musicCollection.stopAll();
			hiscoreMusic.play(1, true);
		}
		
		if(newState == STATE_PLAY) {
			StaticHolder.Resources.showAd(false);
			// Runs before mainPig.init and platforms.init so the objects they add are not cleared
			// along with the previous screen's logo and buttons.
			engine.gameObjectManager.clearAll();
			mainPig.init();
			platforms.init();
			platforms.pause(false);
			
			engine.musicCollection.stopAll();
			ingameMusic.play(1, true);
		}
		
		if(newState == STATE_FACEBOOK) {
			StaticHolder.Resources.showAd(true);
			platforms.explodeAll();
			platforms.pause(true);
			titleInit.position.x = 240;
			titleInit.position.y = TITLE_Y - 60;
			titleInit.animationRunnerVariables.animation = 1;
			engine.gameObjectManager.addObject(4, titleInit, nullScript);
			
			if(StaticHolder.Resources.canShareToFacebook()) {
				buttonsInit.animationRunnerVariables.animation = 1; // Share on facebook
				buttonsInit.position.x = 240;
				buttonsInit.position.y = PLAY_BUTTON_Y - 300;
				facebookButton = engine.gameObjectManager.addObject(4, buttonsInit, nullScript);
			}
			
			buttonsInit.animationRunnerVariables.animation = 0; // Play again
			buttonsInit.position.x = 240;
			buttonsInit.position.y = PLAY_BUTTON_Y;
			playButton = engine.gameObjectManager.addObject(60, 4, buttonsInit, nullScript, null);
			
			engine.musicCollection.stopAll();
			hiscoreMusic.play(1, true);
		}
	
		// Any value without a branch above, such as STATE_GAMEOVER, only changes state, and
		// frameUpdate then updates just the floating scores for it.
		state = newState;
	}

	@Override
	public boolean emmiterCreated(int objectType, GameObject gameObject, Script script,
			GameObjectManager gameObjectManager, Engine engine, GameObject createdBy) {
		return false;
	}

	@Override
	public GameObject emmiterWillCreate(Engine engine, GameObject gameObject, GameObject createdBy) {
		return null;
	}

	@Override
	public boolean emmiterWillCreateBulletPattern(BulletPatternInitVariables bulletPatternInitVariables) {
		return false;
	}

	@Override
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine) {
	}

	@Override
	public boolean collisionOccured(GameObject gameObject1, GameObject gameObject2, Engine engine) {
		// Only the second object's properties name is matched, and the method returns false for
		// every pair.
		if("rocket.g2d".equals(gameObject2.propertiesName)) {
			// The engine may report several rocket hits in one frame; each one calls dead, and only
			// the first one ends the game.
			mainPig.dead(this);
		}
		
		if("star.g2d".equals(gameObject2.propertiesName)) {
			collisionWithStar(gameObject2);
		}
		
		return false;
	}

	public void collisionWithStar(GameObject object) {
		// The star is deactivated first, then 16 particles spawn at its position, and its
		// extraInteger is added to the score with a floating label.
		object.active = false;
		createStarExplosions(engine, object);
		mainPig.starPickedup(object, floatingScoreHandler);
	}

	private void createStarExplosions(Engine engine, GameObject object) {
		for(int i = 0; i < 16; i++) {
			initStarExplosion(object.position);
			engine.gameObjectManager.addObject(4, starExplosionInit, starScript);
		}
	}

	private void initStarExplosion(V2 vector) {
		// Each value uses its own random r: the x offset is -32 + 64r and the y offset is -16 - 32
		// + 64r, so r = 0 puts a particle 32 left and 48 above the star and r = 0.5 puts it 16
		// above; angle is 360r, speed 5r and scale 0.25 + 0.4r.
		starExplosionInit.position.init(vector);
		starExplosionInit.position.x += (-32 + (float)StaticHolder.Math.random() * 64);
		starExplosionInit.position.y -= 16;
		starExplosionInit.position.y += (-32 + (float)StaticHolder.Math.random() * 64);
		starExplosionInit.movement.angle = (float)StaticHolder.Math.random() * 360;
		starExplosionInit.movement.speed = (float)StaticHolder.Math.random() * 5;
		float scale = 0.25f + (float)StaticHolder.Math.random() * 0.4f;
		starExplosionInit.scale.x = scale;
		starExplosionInit.scale.y = scale;
	}
	
	private void initStarExplosionForFun(V2 vector) {
		starExplosionInit.position.init(vector);
		starExplosionInit.movement.angle = 0;
		starExplosionInit.movement.speed = 0;
		float scale = 0.5f;
		starExplosionInit.scale.x = scale;
		starExplosionInit.scale.y = scale;
	}

	@Override
	public void objectDead(GameObject gameObject, Engine engine) {
	}

	ColoredCharacterIntArray scoreText = new ColoredCharacterIntArray(20);
	private GameObject pauseObject;

	@Override
	public void draw(Engine engine) {
		// Drawn first, so the glow, floating scores and score line are drawn after it.
		bkg.draw(0, 0, -bkg.getWidth() / 2, -bkg.getHeight() / 2, 0
				, 1, 1, 1, 1, 1
				, 0, 1, 1, 1
				, false);
		
		glow.draw(240, 64, 0, 0, 0
				, 1, 1, 1, 1, 0.55f
				, 3, 0, 0, 0
				, false);
		
		floatingScoreHandler.draw(font);
		
		scoreText.reset();
		// The line shows the current stars in white, a slash, and the saved best in light gray,
		// centred at x 240, for example 12/30.
		scoreText.add(mainPig.getScore(), Font.WHITE);
		scoreText.add("/", Font.LIGHT_GRAY);
		scoreText.add(mainPig.getHiscore(), Font.LIGHT_GRAY);
		
		font.drawAnchoredText(240, 44, scoreText, 1, Font.BLACK, 1, Font.CENTERED);
	}

	@Override
	public void drawPressStartScreen(Engine engine) {
	}

	@Override
	public boolean shouldQuit() {
		return shouldQuit;
	}

	@Override
	public boolean willDrawLayer(BackgroundLayerData backgroundLayerData) {
		return false;
	}

	@Override
	public ColoredCharacterIntArray getText(String text) {
		return null;
	}

	@Override
	public V2 getScreenSizeInTiles() {
		return screenSizeInTiles;
	}

	@Override
	public void removed(GameObject gameObject, Engine engine) {
	}

	@Override
	public V2 getPlayerPosInScreenSpace() {
		return null;
	}

	@Override
	public Script getBulletPatternScript(int type) {
		return null;
	}

	@Override
	public GameObject getBulletPatternGameObject(int type, float x, float y) {
		return null;
	}

	@Override
	public GameObject getPlayerObjectForAim(GameObject gameObject) {
		return null;
	}

	@Override
	public V2 getBackgroundPosition() {
		return backgroundPosition;
	}

	@Override
	public V4 getClippingArea() {
		return clippingArea;
	}

	@Override
	public boolean shouldRunShowingWindow() {
		return false;
	}

	@Override
	public void mainCharacterUpdate(int player, WindowInputHelper inputAdapter, Engine engine) {
	}

	@Override
	public boolean frameUpdate(Engine engine, WindowInputHelper[] inputAdapters) {
		// Runs in every state, so labels from the last stars picked up keep rising and fading on
		// the title and new-best screens.
		floatingScoreHandler.update();
		
		if(state == STATE_FACEBOOK) {
			if(touchButtonPressed(inputAdapters[0], facebookButton)) {
				if(StaticHolder.Resources.canShareToFacebook()) {
					StaticHolder.Resources.shareToFacebook(
							"New Pig Plummet hiscore: " + mainPig.getHiscore() + "!", 
							"I got a new hiscore on Pig Plummet! My new record is " + mainPig.getHiscore() + "!", 
							"");
				}
			}
			
			if(touchButtonPressed(inputAdapters[0], playButton)) {
				changeState(STATE_PLAY);
			}
			
			if(inputAdapters[0].isPressedUnrepeated(7)) {
				shouldQuit = true; // Back =-> Quit
			}
			// Each state returns after its own branch, so a changeState to STATE_PLAY made above
			// does not reach the play branch until the next frame.
			return true;
		}
		
		if(state == STATE_TITLE) {
			if(touchButtonPressed(inputAdapters[0], playButton)) {
				changeState(STATE_PLAY);
			}
			
			if(inputAdapters[0].isPressedUnrepeated(7)) {
				shouldQuit = true; // Back =-> Quit
			}
			return true;
		}
		
		if(state == STATE_PLAY) {
			// Input 6 toggles pause; input 7 here can only unpause, whereas on the title and
			// new-best screens it sets shouldQuit.
			if(inputAdapters[0].isPressedUnrepeated(6)) {
				pauseOrUnpauseGame();
			}
			
			if(inputAdapters[0].isPressedUnrepeated(7)) {
				if(paused) {
					pauseOrUnpauseGame();
				}
			}
			
			// platforms.update runs even while paused, after pause(paused) has been passed to it;
			// only the pig's update is skipped, so the pig neither moves nor can leave the bounds.
			platforms.update(inputAdapters[0]);
			if(!paused) {
				mainPig.update(inputAdapters[0], this);
			}
			return true;
		}
		
		return true;
	}

	public boolean touchButtonPressed(WindowInputHelper input, GameObject buttonObject) {
		// A null, inactive or still-delayed button never counts as pressed, so a button reference
		// can be tested before any object has been assigned to it.
		if(buttonObject != null && buttonObject.active && buttonObject.delay <= 0) {
			if(input.isPressedUnrepeated(14)) {
				V2 lastTouch = input.getLastTouch();
				
				int animation = buttonObject.animationRunnerVariables.animation;
				// The hit box is chosen by the button's current animation, so the play and share
				// sprites, built from one template, each use their own area.
				boolean collided = buttonObject.collisionAreas[animation].checkIfPointInsideUnrotated(
						buttonObject, lastTouch);
				
				if(collided) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	private void pauseOrUnpauseGame() {
		// Each pause spawns a fresh pause logo and each resume deactivates the last one, so
		// pauseObject is set whenever paused is true.
		paused = !paused;
		platforms.pause(paused);
		
		if(paused) {
			titleInit.position.x = 240;
			titleInit.position.y = TITLE_Y;
			titleInit.animationRunnerVariables.animation = 2; // Pause logo animation
			pauseObject = engine.gameObjectManager.addObject(4, titleInit, nullScript);
		} else {
			if(pauseObject != null) {
				pauseObject.active = false;
			}
		}
	}

	@Override
	public boolean shouldEngineControlledObjectAndBackgroundBeUpdated() {
		if(paused) {
			// While paused, the engine is told to skip its own object updates, so the pause logo
			// is animated by hand here; pauseObject is non-null because pauseOrUnpauseGame set it
			// when paused became true.
			pauseObject.animatedObject.update(pauseObject.animationRunnerVariables);
		}
		return !paused;
	}

	@Override
	public void energyDecrease(int[] energyDecreses) {
	}

	@Override
	public void fireBulletPattern(int bulletPattern, GameObject gameObject) {
	}

	public float getPositionX() {
		return mainPig.getPositionX();
	}
	
	
}
