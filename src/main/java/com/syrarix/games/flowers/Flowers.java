/*
 * Acts as the game's engine callback. It loads a platform-specific window layout and, when the
 * engine is initialised, builds the shared Florist, the control screen and seven app states,
 * registers them with an AppStateManager and starts at logos or demo depending on the game
 * variant. Most engine callbacks are forwarded to whatever state is current. On the Xbox build,
 * frame updates are held back until button 6 is pressed. The control screen is updated and drawn
 * on top of the current state while it is active, and window actions can activate it, exit the
 * game or pass through to the title state.
 */
package com.syrarix.games.flowers;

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
import com.syrarix.engine.transitions.CurtainTransition;
import com.syrarix.engine.transitions.FadeBlackTransition;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.BackgroundCollection;
import com.syrarix.engine.windowsystem.WindowActionListener;
import com.syrarix.engine.windowsystem.WindowButton;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.engine.windowsystem.WindowComponent;
import com.syrarix.engine.windowsystem.WindowsFocusGroupCollection;
import com.syrarix.games.GameStart;
import com.syrarix.games.flowers.appstates.AppStateDemo;
import com.syrarix.games.flowers.appstates.AppStateEnding0;
import com.syrarix.games.flowers.appstates.AppStateEnding1;
import com.syrarix.games.flowers.appstates.AppStateGame;
import com.syrarix.games.flowers.appstates.AppStateIntro;
import com.syrarix.games.flowers.appstates.AppStateLogos;
import com.syrarix.games.flowers.appstates.AppStateResult;
import com.syrarix.games.flowers.appstates.AppStateTitle;
import com.syrarix.games.flowers.appstates.game.AppStateGamePlaying;

public class Flowers implements EngineCallback, WindowActionListener, AppStateExitListener {

	/**
	 * This holds GAME_PRO_SEED or GAME_DARK_SEED. With GAME_DARK_SEED the game starts in the demo
	 * state, and title replaces intro as the state the logos, demo and game states are given as
	 * their next state.
	 */
	private int game;
	
	public static int GAME_PRO_SEED = 0;
	public static int GAME_DARK_SEED = 1;
	
	/**
	 * Constructor.
	 * 
	 * @param platform The platform version (e.g. GameStart.PC, GameStart.XBOX)
	 * @param game The different games are (GAME_PRO_SEED, GAME_DARK_SEED)
	 */
	public Flowers(int platform, int game) {
		this.game = game;
		this.platform = platform;
		if (platform==GameStart.XBOX)
			xboxVersion = true;
	}
	
	/**
	 * The layout file is chosen in the order Xbox, then PC, then a generic file. focusFirst runs
	 * after loading so the loaded components exist when focus is set.
	 */
	@Override
	public void createWindows(WindowCollection windowCollection, Engine engine) {

		windowsFocusGroupCollection = new WindowsFocusGroupCollection(30, this, windowCollection);
		BackgroundCollection backgroundCollection = new BackgroundCollection(10);
		if (xboxVersion)
			engine.windowLoader.load("windows/diverse_xbox.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		else if (platform == GameStart.PC)
			engine.windowLoader.load("windows/diverse_pc.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		else
			engine.windowLoader.load("windows/diverse.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		windowsFocusGroupCollection.focusFirst();

	}
	
	private Engine engine;
	
	@Override
	public void engineInitialized(Engine engine, AdapterCollection adapterCollection, GameObjectPropertiesCollection gameObjectPropertiesCollection) {
		this.engine = engine;
		adapterCollection.getResources().setVolume(true, 0.45f);
		
		// loadHiscores fills a one-element array. If it fails, a default entry with score 50000
		// and time 9000 is used instead.
		HiscoreEntry[] hiscoreList = new HiscoreEntry[] { new HiscoreEntry() };
		HiscoreEntry hiscore;
		if (StaticHolder.Resources.loadHiscores(hiscoreList, "flowers")) {
			hiscore = hiscoreList[0];
		} else {
			hiscore = new HiscoreEntry();
			hiscore.score = 50000;
			hiscore.time = 9000;
			hiscore.tag = "Default";
		}
		
		// The capacity of 7 matches the seven states added below.
		stateManager = new AppStateManager(7, engine, this);
		Image2D whiteSquare = adapterCollection.getImage2DFactory().create("images/unsourced/white32x32.png");
		
		// Both transitions share the white square image and cover 352 by 192 pixels. The curtain
		// is given to the demo and game states, and the fade is set on the manager for state
		// switches.
		fadeBlackTransition = new FadeBlackTransition(whiteSquare, 352, 192);
		curtainBlackTransition = new CurtainTransition(whiteSquare, 352, 192, Font.BLACK, engine.interpolationCollection.interpolation(5));
		SoundAdapter seedFailed = engine.soundEffectCollection.get("sounds/metallic_3.wav");
		
		// A single result object with the three outcome keys is shared by florist and playing.
		AppStateResult gameResult = new AppStateResult(3);
		gameResult.put("game_over", 0);
		gameResult.put("bad_ending", 0);
		gameResult.put("good_ending_1", 0);
		
		florist = new Florist(engine, seedFailed, whiteSquare, gameResult);
		
		
		// font.png is passed for both the regular font and font16h.
		controls = new ControlConfigScreen(engine.getFontCollection().getFont("font.png"), engine.getFontCollection().getFont("font.png"), engine.getFontCollection().getFont("font_special_xbox.png"), florist);

		
		
		// This one playing instance is shared by the demo and game states, and willDrawLayer reads
		// its stage.
		playing = new AppStateGamePlaying(engine, florist, seedFailed, gameResult);
		String nextState = "intro";
		if (game == GAME_DARK_SEED)
			nextState = "title";
		appStateDemo = new AppStateDemo(engine, curtainBlackTransition, florist, false, playing, nextState);
		appStateGame = new AppStateGame(engine, curtainBlackTransition, florist, playing, hiscore, nextState);
		appStateIntro = new AppStateIntro(engine);
		appStateTitle = new AppStateTitle(engine, florist, hiscore, whiteSquare);
		appStateEnding0 = new AppStateEnding0(engine);
		appStateEnding1 = new AppStateEnding1(engine);
		appStateLogos = new AppStateLogos(engine, platform, nextState);

		
		stateManager.add("logos", appStateLogos);
		stateManager.add("title", appStateTitle);
		stateManager.add("demo", appStateDemo);
		stateManager.add("gameplay", appStateGame);
		stateManager.add("intro", appStateIntro);
		stateManager.add("bad_ending", appStateEnding0);
		stateManager.add("good_ending_1", appStateEnding1);

		stateManager.setTransition(fadeBlackTransition);
		if (game == GAME_DARK_SEED)
			stateManager.setState("demo");
		else
			stateManager.setState("logos");
		// The starting state is initialised here with a null second argument. On Xbox, frameUpdate
		// initialises it again on the first press of start.
		stateManager.getCurrentState().init(engine, null, stateManager);
		
		
		
	}

	@Override
	public boolean emmiterCreated(int objectType, GameObject gameObject, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy) {
		// This and the following callbacks delegate to the current state, so their behaviour
		// changes whenever the state manager switches states.
		return stateManager.getCurrentState().emmiterCreated(objectType, gameObject, script, gameObjectManager, engine, createdBy);
	}
	
	@Override
	public GameObject emmiterWillCreate(Engine engine, GameObject gameObjectTemplate, GameObject createdBy) {
		return null;
	}

	@Override
	public boolean emmiterWillCreateBulletPattern(BulletPatternInitVariables initVariables) {
		return true;
	}
	
	@Override
	public void fireBulletPattern(int bulletPattern, GameObject gameObject) {
		
	}

	@Override
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine) {
		stateManager.getCurrentState().objectCreated(gameObject, createdBy, engine);
	}
	
	@Override
	public boolean collisionOccured(GameObject collider, GameObject collidee, Engine engine) {
		return stateManager.getCurrentState().collisionOccured(collider, collidee, engine);
	}

	@Override
	public void objectDead(GameObject go, Engine e) {
		stateManager.getCurrentState().objectDead(go, e);
	}

	
	
	@Override
	public void draw(Engine engine) {
		// The control screen is drawn after the state so that it appears on top.
		stateManager.getCurrentState().draw();
		if (controls.active)
			controls.draw();
	}

	@Override
	public void drawPressStartScreen(Engine engine) {
		// The prompt is drawn only on Xbox and only until start has been pressed.
		if (!xboxVersion)
			return;
		if (!startPressed)
			engine.getFontCollection().getFont("font.png").drawText(143, 96, "Press Start", 0);
	}
	
	@Override
	public boolean shouldQuit() {
		return this.exit;
	}
	
	private V2 screenSizeInTiles = new V2(22, 12);

	private V2 playerPositionInScreenSpace = new V2();

	private V4 clippingArea = new V4();
	
	
	private int stage7waterMovement = 0;
	
	/**
	 * Layer 5 is drawn at 75% alpha and every other layer fully opaque. On stage 7 each call
	 * advances the offset by 4 and scrolls the layer horizontally modulo 224; for example, after
	 * 60 calls the offset is 240, so x is 16. The layer's y bobs up to 8 pixels around 8 above the
	 * background's y, using a sine of the same offset. Every layer is drawn, since the method
	 * always returns true.
	 */
	@Override
	public boolean willDrawLayer(BackgroundLayerData backgroundLayerData) {
		if (backgroundLayerData.layerIndex==5) {
			backgroundLayerData.alpha = 0.75f;
			if (playing.stage == 7) {
				stage7waterMovement += 4;
				backgroundLayerData.pos[0] = stage7waterMovement % 224;
				backgroundLayerData.pos[1] = (int)(getBackgroundPosition().y - 8 - StaticHolder.Math.sin(stage7waterMovement) * 8);
			}
		} else
			backgroundLayerData.alpha = 1f;
		return true;
	}
	
	@Override
	public ColoredCharacterIntArray getText(String string) {
		return stateManager.getCurrentState().getTextFor(string);
	}

	@Override
	public V2 getScreenSizeInTiles() {
		return screenSizeInTiles;
	}

	@Override
	public void removed(GameObject go, Engine e) {
		
	}
	
	@Override
	public V2 getPlayerPosInScreenSpace() {
		return playerPositionInScreenSpace;
	}

	@Override
	public Script getBulletPatternScript(int bulletPattern) {
		return null;
	}

	@Override
	public GameObject getBulletPatternGameObject(int objectId, float x, float y) {
		return null;
	}

	/**
	 * Any aiming object is pointed at the Florist's main object.
	 */
	@Override
	public GameObject getPlayerObjectForAim(GameObject gameObject) {
		return florist.mainObject;
	}

	@Override
	public V2 getBackgroundPosition() {
		return stateManager.getCurrentState().getBackgroundPosition();
	}

	@Override
	public V4 getClippingArea() {
		return clippingArea;
	}

	/**
	 * The demo state's input keeps updating while a window is shown, and returning false lets the
	 * engine carry on with the window.
	 */
	@Override
	public boolean shouldRunShowingWindow() {
		appStateDemo.updateInput();
		return false;
	}
	
	@Override
	public void mainCharacterUpdate(int player, WindowInputHelper inputAdapter, Engine engine) {
		// Only player 0 drives the control screen and the states. The control screen reads input
		// before the state does, and when it returns true the title window is shown again.
		if (player != 0) return;
		
		if (controls.active)
			if (controls.update(inputAdapter)) {
				engine.windowCollection.showWindow("title", true);
			}
		
		stateManager.getCurrentState().mainCharacterUpdate(stateManager, player, inputAdapter, engine);
	}
	
	private boolean startPressed = false;
	
	/**
	 * On Xbox nothing updates until inputs[0] presses button 6. The first press re-initialises the
	 * current state once, and later presses only keep startPressed set. The manager is updated
	 * before the current state's frameUpdate, so that frameUpdate sees any state switch from the
	 * same frame.
	 */
	@Override
	public boolean frameUpdate(Engine engine, WindowInputHelper[] inputs) {
		if (xboxVersion) {
			if (inputs[0].isPressed(6)) {
				if (!startPressed)
					stateManager.getCurrentState().init(engine, null, stateManager);
				startPressed = true;
			}
			if (!startPressed)
				return false;
		}
		stateManager.update(engine);
		return stateManager.getCurrentState().frameUpdate(stateManager, engine, inputs);
	}

	@Override
	public boolean shouldEngineControlledObjectAndBackgroundBeUpdated() {
		return true;
	}

	@Override
	public void energyDecrease(int[] decreased) {
		
	}

	@Override
	public void gotFocused(WindowComponent focusedComponent) {}

	
	@Override
	public void gotPressed(WindowButton pressedButton, int button, int controllerIndex) {}

	/**
	 * The actions are checked in the order controls, exit_game, exit, and any other action is
	 * passed to the title state. Controls can only be opened from controller 0. Its window is
	 * swapped out before the screen activates, and mainCharacterUpdate brings the title window
	 * back afterwards.
	 */
	@Override
	public void actionFired(String action, String parameter, int controllerIndex) {
		if ("controls".equals(parameter) && controllerIndex == 0) {
			engine.windowCollection.showWindow("", true);
			controls.activate();
			return;
		}
		if ("exit_game".equals(parameter)) {
			appStateGame.exitGame();
			return;
		}
		if ("exit".equals(parameter)) {
			this.exit = true;
			return;
		}
		appStateTitle.actionFired(action, parameter);
	}

	@Override
	public void finished(AppStateResult appStateResult) {
		
	}
	
	private ControlConfigScreen controls;

	AppStateManager stateManager;

	private AppStateIntro appStateIntro;

	private AppStateGame appStateGame;

	private FadeBlackTransition fadeBlackTransition;

	private CurtainTransition curtainBlackTransition;

	private AppStateTitle appStateTitle;

	private AppStateDemo appStateDemo; // keep reference to it for input updates

	private AppStateLogos appStateLogos;

	private AppStateEnding0 appStateEnding0;

	private AppStateEnding1 appStateEnding1;

	private AppStateGamePlaying playing; // keep instance, its stage is read in willDrawLayer

	public WindowsFocusGroupCollection windowsFocusGroupCollection;

	private Florist florist; // keep reference for aiming

	private boolean xboxVersion = false;

	private boolean exit;

	private int platform;
	
}
