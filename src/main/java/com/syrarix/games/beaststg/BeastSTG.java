/*
 * Acts as the game's engine callback and window listener. engineInitialized builds the shared
 * pieces: fonts, shadow layers, the bestiary and mission managers, the player, the option overlays
 * and seven states registered with one StateManager, which starts on the title state. Later engine
 * events go through that StateManager and the Playing state: object creation, collisions, deaths,
 * bullet patterns, aiming and background layers are forwarded to Playing, with the bestiary state
 * handled separately in emmiterCreated and getPlayerObjectForAim. Window actions either open the
 * control or volume overlay, toggle the wallpaper, or go to whichever state is current. Every
 * callback that reads stateManager, statePlaying, controls or volumeControl depends on
 * engineInitialized having assigned them.
 */
package com.syrarix.games.beaststg;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.background.LayerList;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.ImageCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.script.ScriptCollection;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.transitions.FadeBlackTransition;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.BackgroundCollection;
import com.syrarix.engine.windowsystem.NinePatchBackground;
import com.syrarix.engine.windowsystem.WindowActionListener;
import com.syrarix.engine.windowsystem.WindowButton;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.engine.windowsystem.WindowComponent;
import com.syrarix.engine.windowsystem.WindowsFocusGroupCollection;
import com.syrarix.games.GameStart;
import com.syrarix.games.beaststg.beastiary.BeastiaryManager;
import com.syrarix.games.beaststg.missions.MissionManager;
import com.syrarix.games.beaststg.states.BeastStageMap;
import com.syrarix.games.beaststg.states.Beastiary;
import com.syrarix.games.beaststg.states.BonusCount;
import com.syrarix.games.beaststg.states.CommonBackground;
import com.syrarix.games.beaststg.states.MissionSelect;
import com.syrarix.games.beaststg.states.Playing;
import com.syrarix.games.beaststg.states.ShipSelect;
import com.syrarix.games.beaststg.states.Title;

public class BeastSTG implements EngineCallback, WindowActionListener
{
	/**
	 * State ids under which each state is registered with the StateManager in engineInitialized;
	 * isState and set compare against these same values.
	 */
	public static final int STATE_TITLE = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_SHIPSELECT = 2;
	public static final int STATE_BONUSCOUNT = 3;
	public static final int STATE_MISSIONSELECTION = 4;
	public static final int STATE_BEASTIARY = 5;
	public static final int STATE_MAP = 6;

	public static final int RESULT_SHIP = 0;
	public static final int RESULT_STAGE = 1;
	public static final int RESULT_RESET = 2;
	public static final int RESULT_PEARL_MULTIPLIER = 3;
	public static final int RESULT_PEARLS = 4;
	public static final int RESULT_LIVES = 5;
	public static final int RESULT_BOMBS = 6;
	public static final int RESULT_MISSIONCOMPLETE = 7;

	private int platform;
	
	/**
	 * Fixed at 6 by 11 in the constructor and handed out by reference from getScreenSizeInTiles,
	 * so any caller that writes to it changes the value every later caller sees.
	 */
	private V2 screenSizeInTiles = new V2();
	
	/**
	 * Filled in engineInitialized with both x edges at 32 * 4 = 128 and both y edges at 0;
	 * getClippingArea returns this same instance.
	 */
	private V4 clippingArea = new V4();
	
	private StateManager stateManager;

	/**
	 * Kept as a field, unlike most states, because many callbacks forward to it directly whatever
	 * state is current.
	 */
	private Playing statePlaying;
	
	private Engine engine;
	
	private ShipSelect stateShipSelect;
	
	private BonusCount stateBonusCount;
	
	private MissionManager missionManager;
	
	private BeastiaryManager beastiaryManager;
	
	private GameObject beastiaryPlayer = new GameObject();
	
	/**
	 * Read by shouldQuit; it is public so other code can set it.
	 */
	public boolean exit;
	
	private String version;
	
	private String versionWithVersionText;
	
	private ControlConfigScreen controls;
	
	private VolumeConfigScreen volumeControl;

	private Font fontSpecial;
	public BeastSTG(int platform)
	{
		this.platform = platform;
		screenSizeInTiles.x = 6;
		screenSizeInTiles.y = 11;
	}
	
	/**
	 * Called with the engine's window collection; builds the focus group and background collection
	 * that the window file loader fills.
	 */
	@Override
	public void createWindows(WindowCollection windowCollection, Engine engine)
	{
		version = StaticHolder.Resources.getVersion();
		versionWithVersionText = "Version " + version;
		// Focus group capacity is 40 and this object is passed as the listener, so button actions
		// from the loaded windows arrive at actionFired.
		WindowsFocusGroupCollection windowsFocusGroupCollection = new WindowsFocusGroupCollection(40, this, windowCollection);
		BackgroundCollection backgroundCollection = new BackgroundCollection(10);
		engine.windowLoader.load("windows/diverse.w2d", windowsFocusGroupCollection, windowCollection, engine.imageCollection, engine.getFontCollection(), engine.animatedObjects, engine.interpolationCollection, backgroundCollection, engine.soundEffectCollection);
		// Focus is set only after loading, because before load the group has no components to
		// focus.
		windowsFocusGroupCollection.focusFirst();
		Flash selectionColor = new Flash(1, 0, 0);
		windowsFocusGroupCollection.setFocusFlashForAll(selectionColor);
	}
	
	@Override
	public void engineInitialized(Engine engine, AdapterCollection adapterCollection, GameObjectPropertiesCollection gameObjectPropertiesCollection)
	{
		// Stored first because setUpShadowsAndBestiary reads the engine field, not a parameter,
		// when it fetches the oval shadow image.
		this.engine = engine;
		//Transitions
		Image2D whiteSquare = engine.imageCollection.getImage("unsourced/white32x32.png");
		Transition fadeBlackTransition = new FadeBlackTransition(whiteSquare, 192, 352, 30);
		// Lets the game keep updating while a transition such as the fade above is running.
		engine.transitionManager.setIsOkToUpdateDuringTransit(true);
		
		Font font = engine.getFontCollection().getFont("font.png");
		Font font16 = engine.getFontCollection().getFont("font_16h.png");
		
		// Both x edges are 128 and both y edges 0, so the area has zero width and height as set
		// here.
		clippingArea.x0 = 32 * 4;
		clippingArea.y0 = 0;
		clippingArea.x1 = 32 * 4;
		clippingArea.y1 = 0;
		
		// Layer list of capacity 2 holding layers 3 and 4; the same list goes to the shadow setup,
		// the player and, twice, the Playing state.
		LayerList shadowLayers = new LayerList(2);
		shadowLayers.add(3);
		shadowLayers.add(4);

		NinePatchBackground selectBkg = new NinePatchBackground(engine.imageCollection.getImage("unsourced/ms_9p.png"), null, 0.8f);

		beastiaryManager = new BeastiaryManager(engine, 50, font, font16, selectBkg);

		this.setUpShadowsAndBestiary(engine.getScriptCollection(), beastiaryManager, gameObjectPropertiesCollection, shadowLayers, engine.imageCollection);

		SoundAdapter pickupSfx = engine.soundEffectCollection.get("sounds/beast_pickup.wav");
		
		Image2D hudBkg = engine.imageCollection.getImage("hud_bkg.png"); 
		
		missionManager = new MissionManager(engine, selectBkg, hudBkg, beastiaryManager);
		
		Player player = new Player(engine, gameObjectPropertiesCollection, 320, font, shadowLayers, missionManager, hudBkg);
		
		// Xbox and PC share one special font; every other platform value falls to the else branch.
		if(platform == GameStart.XBOX || platform == GameStart.PC)
		{
			fontSpecial = engine.getFontCollection().getFont("font_special_xbox.png");
		}
		else
		{
			fontSpecial = engine.getFontCollection().getFont("font_special_ouya.png");			
		}
		
		// The control overlay receives the player so its settings act on the same Player instance
		// that the states use.
		controls = new ControlConfigScreen(font, font16, fontSpecial, player);

		volumeControl = new VolumeConfigScreen(font);
		
		NavigationArrowsHandler arrowHandler = new NavigationArrowsHandler(engine);
		
		//States
		stateManager = new StateManager(10, engine, fadeBlackTransition);
		// Must be built before CommonBackground on the next line, because getBackgroundPosition
		// reads statePlaying.backgroundPosition and would fail while statePlaying is still null.
		statePlaying = new Playing(engine, gameObjectPropertiesCollection, font, player, shadowLayers, missionManager, beastiaryManager, shadowLayers);
		// One CommonBackground instance is shared by the title, ship select, bonus count, mission
		// select, bestiary and map states.
		CommonBackground commonBackground = new CommonBackground(engine, this.getBackgroundPosition());
		Title stateTitle = new Title(this, font, engine, commonBackground);
		stateShipSelect = new ShipSelect(commonBackground, engine, player, font, font16, selectBkg, hudBkg, arrowHandler);
		stateBonusCount = new BonusCount(font, font16, pickupSfx, player, commonBackground);
		MissionSelect stateMissionSelection = new MissionSelect(engine, font, font16, missionManager, commonBackground);
		Beastiary stateBeastiary = new Beastiary(engine, beastiaryManager, commonBackground, arrowHandler);
		BeastStageMap stateMap = new BeastStageMap(engine, font, font16, player, commonBackground, selectBkg, hudBkg);
		// Each state is registered under its STATE_ constant so that isState and set calls
		// elsewhere in this class match.
		stateManager.add(STATE_TITLE, stateTitle);
		stateManager.add(STATE_PLAYING, statePlaying);
		stateManager.add(STATE_SHIPSELECT, stateShipSelect);
		stateManager.add(STATE_BONUSCOUNT, stateBonusCount);
		stateManager.add(STATE_MISSIONSELECTION, stateMissionSelection);
		stateManager.add(STATE_BEASTIARY, stateBeastiary);
		stateManager.add(STATE_MAP, stateMap);
		//The game starts at the title screen.
		stateManager.set(STATE_TITLE);
	}
	
	/**
	 * Gives each enemy's properties a drop shadow and registers it with the bestiary, in the order
	 * written, together with a name, description, icon, an integer argument and a script.
	 */
	private void setUpShadowsAndBestiary(ScriptCollection scripts, BeastiaryManager beastiary, GameObjectPropertiesCollection gameObjectPropertiesCollection, LayerList shadowLayers, ImageCollection images)
	{
		// One default colour object is shared by every shadow set below.
		EngineColor shadowColor = new EngineColor();
		GameObjectProperties beetle = gameObjectPropertiesCollection.get("beetle.g2d");
		// The beetle uses the setShadow overload without a layer list, unlike most entries that
		// pass shadowLayers.
		beetle.setShadow(0.3f, 1, 1, 0.1f, 1, 1, shadowColor);
		// Auto-aim is enabled for the part named "head", as it is again for the snake further
		// down.
		beetle.animatedObject.setAutoAimFor("head", 1);
		beastiary.add("Sphaeridium", "A beetle like creature with no flying ability.", beetle, images.getImage("icon_beetle.png"), 0, scripts.get("beetle.txt"));
		
		gameObjectPropertiesCollection.get("big_beetle.g2d").setShadow(0.3f, 4 , 4, 0.1f, 1, 1, shadowColor, shadowLayers);
		beastiary.add("Sphaeridium Plus", "A large beetle like creature with no flying ability.", gameObjectPropertiesCollection.get("big_beetle.g2d"), images.getImage("icon_big_beetle.png"), 0, scripts.get("big_beetle.txt"));

		gameObjectPropertiesCollection.get("hole.g2d").setShadow(0.3f, 4, 4, 0.1f, 1, 1, shadowColor, shadowLayers);
		// Entries with no behaviour script of their own get scripts.nullScript rather than null.
		beastiary.add("Cavus", "Buried in a hole in the ground, the pearl parts are guarding the entrance.", gameObjectPropertiesCollection.get("hole.g2d"), images.getImage("icon_hole.png"), 0, scripts.nullScript);

		gameObjectPropertiesCollection.get("popcorn_0.g2d").setShadow(0.3f, 16, 16, 0.1f, 1, 1, shadowColor, shadowLayers);
		beastiary.add("Cyanea", "A flying jelly fish creature with pearled tentacles.", gameObjectPropertiesCollection.get("popcorn_0.g2d"), images.getImage("icon_popcorn_0.png"), 0, scripts.nullScript);

		gameObjectPropertiesCollection.get("shell.g2d").setShadow(0.3f, 16, 16, 0.1f, 1, 1, shadowColor, shadowLayers);
		beastiary.add("Concha", "A flying sea shell creature with a hard pearl layer. Used as a shield by larger creatures.", gameObjectPropertiesCollection.get("shell.g2d"), images.getImage("icon_shell.png"), 0, scripts.get("shell.txt"));

		gameObjectPropertiesCollection.get("sneaker.g2d").setShadow(0.3f, 16, 16, 0.1f, 1, 1, shadowColor, shadowLayers);
		beastiary.add("Lucanidae", "A fast flying and light pearled creature. Will home in on enemies when threatened.", gameObjectPropertiesCollection.get("sneaker.g2d"), images.getImage("icon_sneaker.png"), 0, scripts.get("sneaker.txt"));


		gameObjectPropertiesCollection.get("medium_1.g2d").setShadow(0.3f, 16, 16, 0.1f, 1, 1, shadowColor, shadowLayers);
		beastiary.add("Vires", "A creature that will drop its source of power when killed. Highly deadly.", gameObjectPropertiesCollection.get("medium_1.g2d"), images.getImage("icon_medium_1.png"), 0, scripts.get("medium_1_top.txt"));

		gameObjectPropertiesCollection.get("medium_2.g2d").setShadow(0.3f, 16, 16, 0.1f, 1, 1, shadowColor, shadowLayers);
		beastiary.add("Cassidini", "This creatures movement will confuse its " + 
				"enemies into a hypnotic state. Then unleash it's deadly attack.", gameObjectPropertiesCollection.get("medium_2.g2d"), images.getImage("icon_medium_2.png"), 0, scripts.get("medium_2_side.txt"));

		gameObjectPropertiesCollection.get("medium_3.g2d").setShadow(0.3f, 16, 16, 0.1f, 1, 1, shadowColor, shadowLayers);
		beastiary.add("Coccineus", "Imitating the orignal ladybug, this flying creature looks harmless but is" + 
				" highly deadly. Rare.", gameObjectPropertiesCollection.get("medium_3.g2d"), images.getImage("icon_medium_3.png"), 0, scripts.get("medium_3_top.txt"));

		// Read through the engine field, which engineInitialized assigns before it calls this
		// method.
		Image2D ovalShadow = engine.imageCollection.getImage("oval_shadow.png");
		
		// The first boss uses an image-based shadow, and both boss parts pass null instead of
		// shadowLayers.
		gameObjectPropertiesCollection.get("boss_1.g2d").setShadowWithImage(ovalShadow, 0.3f, 4, 52, 0.1f, 1, 1, shadowColor, null);
		gameObjectPropertiesCollection.get("boss_1_shoulder.g2d").setShadow(0.3f, 16, 16, 0.1f, 1, 1, shadowColor, null);
		// Both boss entries pass a null icon; the second boss gets no setShadow call here.
		beastiary.add("Guardian I", "One of the Akoya Lords. No other data were managed to be retrieved.", gameObjectPropertiesCollection.get("boss_1.g2d"), null, 0, scripts.nullScript);

		beastiary.add("Guardian II", "The second Akoya Lord encountered. No other data were managed to be retrieved.", gameObjectPropertiesCollection.get("boss_2.g2d"), null, 1, scripts.nullScript);

		String queenText = "Lords are born underground. These crawling up to the surface events are called Regina " +
				"Partum.";
		// One properties object backs four bestiary entries that differ only in name, icon and the
		// integer argument 1, 0, 2 and 3.
		GameObjectProperties queenBirth = gameObjectPropertiesCollection.get("queen_birth_1.g2d");
		beastiary.add("Regina Partum I", queenText, queenBirth, images.getImage("icon_queen_birth_1.png"), 1, scripts.nullScript);
		beastiary.add("Regina Partum II", queenText, queenBirth, images.getImage("icon_queen_birth_2.png"), 0, scripts.nullScript);
		beastiary.add("Regina Partum III", queenText, queenBirth, images.getImage("icon_queen_birth_3.png"), 2, scripts.nullScript);
		beastiary.add("Regina Partum IV", queenText, queenBirth, images.getImage("icon_queen_birth_4.png"), 3, scripts.nullScript);
		gameObjectPropertiesCollection.get("queen_birth_shield.g2d").setShadow(0.3f, 8, 8, 0.1f, 1, 1, shadowColor, null);
		beastiary.add("Arma Partum", "The shield of the unborn queens. After their queen is born they die.", gameObjectPropertiesCollection.get("queen_birth_shield.g2d"), images.getImage("icon_queen_birth_shield.png"), 0, scripts.nullScript);
		beastiary.add("Caged Aurum", "A caged creature of the enslaved pearls from Neuti. " +
				"Grateful when released.", gameObjectPropertiesCollection.get("cage.g2d"), images.getImage("icon_cage.png"), 0, scripts.nullScript);
		gameObjectPropertiesCollection.get("snake.g2d").setShadow(0.3f, 16, 16, 0.1f, 1, 1, shadowColor, shadowLayers);
		gameObjectPropertiesCollection.get("snake.g2d").animatedObject.setAutoAimFor("head", 1);
		beastiary.add("Anguem", "A snake like creature having evolved from <255,128,0>Vires.", gameObjectPropertiesCollection.get("snake.g2d"), images.getImage("icon_snake.png"), 0, scripts.nullScript);
		gameObjectPropertiesCollection.get("popcorn_1.g2d").setShadow(0.3f, 16, 16, 0.1f, 1, 1, shadowColor, shadowLayers);
		beastiary.add("Cyanea Plus", "The evolved form  of the Cyanea. Only seen in the country of Mabe.", gameObjectPropertiesCollection.get("popcorn_1.g2d"), images.getImage("icon_manet_plus.png"), 0, scripts.get("popcorn_1_top.txt"));
		gameObjectPropertiesCollection.get("wing.g2d").setShadow(0.3f, 16, 16, 0.1f, 1, 1, shadowColor, shadowLayers);
		beastiary.add("Wing", "Broad wing.... Only seen in the country of Mabe.", gameObjectPropertiesCollection.get("wing.g2d"), images.getImage("icon_wing.png"), 0, scripts.get("wing.txt"));
		gameObjectPropertiesCollection.get("psyg.g2d").setShadow(0.3f, 16, 16, 0.1f, 1, 1, shadowColor, shadowLayers);
		beastiary.add("Psyg", "Resemble a certain monster. Only seen in the country of Mabe.", gameObjectPropertiesCollection.get("psyg.g2d"), images.getImage("icon_psyg.png"), 0, scripts.get("psyg.txt"));
		// The water hazard is registered without any setShadow call.
		beastiary.add("Water Hazard", "Seen coming out of the water.", gameObjectPropertiesCollection.get("water_hazard.g2d"), images.getImage("icon_water_hazard.png"), 0, scripts.get("water_hazard.txt"));
	}
	
	/**
	 * While the bestiary state is showing, every emitter creation is accepted with true and
	 * Playing is not consulted; in all other states Playing decides.
	 */
	@Override
	public boolean emmiterCreated(int objectType, GameObject gameObject, Script script, GameObjectManager gameObjectManager, Engine engine, GameObject createdBy)
	{
		if(stateManager.isState(STATE_BEASTIARY))
		{
			return true;
		}
		return statePlaying.emmiterCreated(objectType, gameObject, script, gameObjectManager, engine, createdBy);
	}
	
	/**
	 * Always returns null for every input.
	 */
	@Override
	public GameObject emmiterWillCreate(Engine engine, GameObject gameObject, GameObject createdBy)
	{		
		return null;
	}
	
	@Override
	public boolean emmiterWillCreateBulletPattern(BulletPatternInitVariables bulletPatternInitVariables)
	{
		return statePlaying.emmiterWillCreateBulletPattern(bulletPatternInitVariables);
	}
	
	/**
	 * Only objects of type 0 created during the playing state are counted; all other types and
	 * states are ignored.
	 */
	@Override
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine)
	{
		if(stateManager.isState(STATE_PLAYING))
		{
			if(gameObject.objectType == 0)
			{
				// Each such object is reported to the mission manager by properties name, to the
				// bestiary as encountered, and then to Playing.
				missionManager.missionObjectCreated(gameObject.propertiesName);
				beastiaryManager.beastEncountered(gameObject.properties);					
				statePlaying.objectCreated(gameObject);
			}
		}
	}

	@Override
	public boolean collisionOccured(GameObject gameObject1, GameObject gameObject2, Engine engine)
	{
		return statePlaying.collisionOccured(gameObject1, gameObject2, engine);
	}

	@Override
	public void objectDead(GameObject gameObject, Engine engine)
	{
		statePlaying.objectDead(gameObject, engine);
	}
	
	/**
	 * Any active config overlay is drawn before the current state, and the control and volume
	 * overlays can both draw in the same frame.
	 */
	@Override
	public void draw(Engine engine)
	{
		if(controls.active)
		{
			controls.draw();
		}
		if(volumeControl.active)
		{
			volumeControl.draw();
		}
		stateManager.draw(engine);
	}
	
	@Override
	public void drawPressStartScreen(Engine engine)
	{
	}
	
	@Override
	public boolean shouldQuit()
	{
		return exit;
	}

	/**
	 * On stage 3, layer 2 is drawn black at alpha 0.3; every other stage and layer is left
	 * untouched. The method always returns true.
	 */
	@Override
	public boolean willDrawLayer(BackgroundLayerData backgroundLayerData)
	{
		if(statePlaying.getCurrentStage() == 3 && backgroundLayerData.layerIndex == 2)
		{
			backgroundLayerData.alpha = 0.3f;
			backgroundLayerData.color.r = 0;
			backgroundLayerData.color.g = 0;
			backgroundLayerData.color.b = 0;
		}
		return true;
	}
	
	String wallPaperOn = "Wall Paper: On";
	String wallPaperOff = "Wall Paper: Off";
	private boolean wallPaper;
	
	/**
	 * Supplies text for placeholders in window files: "${version}" and "${wallpaper}" are resolved
	 * here, and any other key gets null.
	 */
	@Override
	public ColoredCharacterIntArray getText(String text)
	{
		if("${version}".equals(text))
		{
			return toCCIA(versionWithVersionText);
		}
		if("${wallpaper}".equals(text))
		{
			// The label follows the wallPaper field, which starts false and is set only by the
			// wallpaper actions in actionFired.
			if(wallPaper)
			{
				return toCCIA(wallPaperOn);
			}
			return toCCIA(wallPaperOff);
		}
		return null;
	}
	
	/**
	 * Capacity equals the string length, and every character is added in white.
	 */
	private ColoredCharacterIntArray toCCIA(String txt)
	{
		ColoredCharacterIntArray ccia = new ColoredCharacterIntArray(txt.length());
		ccia.add(txt, Font.WHITE);
		return ccia;
	}

	@Override
	public V2 getScreenSizeInTiles()
	{
		return screenSizeInTiles;
	}

	@Override
	public void removed(GameObject gameObject, Engine engine)
	{
	}
	
	@Override
	public V2 getPlayerPosInScreenSpace()
	{
		return statePlaying.getPlayerPosInScreenSpace();
	}

	@Override
	public Script getBulletPatternScript(int type)
	{
		return statePlaying.getBulletPatternScript(type);
	}

	@Override
	public GameObject getBulletPatternGameObject(int type, float x, float y)
	{
		return statePlaying.getBulletPatternGameObject(type, x, y);
	}

	/**
	 * In the bestiary state the dummy object is placed at screen coordinates 96, 400 with
	 * collision active, so aimed shots have a fixed target; otherwise Playing supplies the target.
	 */
	@Override
	public GameObject getPlayerObjectForAim(GameObject gameObject)
	{
		if(stateManager.isState(STATE_BEASTIARY))
		{
			beastiaryPlayer.relative.value = RelativeType.SCREEN;
			beastiaryPlayer.position.init(96.0f, 400.0f);
			beastiaryPlayer.collisionActive = true;
			return beastiaryPlayer;
		}
		return statePlaying.getPlayerObjectForAim(gameObject);
	}

	/**
	 * Returns Playing's own vector, so CommonBackground and Playing share one position object.
	 */
	@Override
	public V2 getBackgroundPosition()
	{
		return statePlaying.backgroundPosition;
	}

	@Override
	public V4 getClippingArea()
	{
		return clippingArea;
	}

	@Override
	public boolean shouldRunShowingWindow()
	{
		return false;
	}

	/**
	 * The config overlays take input only from player 0. When an overlay's update returns true,
	 * the options window is shown again.
	 */
	@Override
	public void mainCharacterUpdate(int player, WindowInputHelper inputAdapter, Engine engine)
	{
		if(player == 0)
		{
			if(controls.active)
			{
				if(controls.update(inputAdapter))
				{
					engine.windowCollection.showWindow("options",true);
				}
			}
			if(volumeControl.active)
			{
				if(volumeControl.update(inputAdapter))
				{
					engine.windowCollection.showWindow("options",true);
				}
			}
		}
		// Character input reaches Playing only while the playing state is current; the overlays
		// above are updated in any state.
		if(stateManager.isState(STATE_PLAYING))
		{
			statePlaying.mainCharacterUpdate(player, inputAdapter, engine);
		}
	}

	/**
	 * All per-frame state logic runs through the StateManager, and the method always returns true.
	 */
	@Override
	public boolean frameUpdate(Engine engine, WindowInputHelper[] inputAdapters)
	{
		stateManager.update(engine, inputAdapters);
		return true;
	}

	@Override
	public boolean shouldEngineControlledObjectAndBackgroundBeUpdated()
	{
		return true;
	}

	@Override
	public void energyDecrease(int[] energyDecreses)
	{
	}

	@Override
	public void gotFocused(WindowComponent component)
	{
	}

	@Override
	public void gotPressed(WindowButton component, int button, int controllerIndex)
	{
	}

	/**
	 * Overlay requests are handled only for controller 0. For example, "control_config" from
	 * controller 1 matches none of the wallpaper checks either, so it falls to the final branch
	 * and goes to the current state.
	 */
	@Override
	public void actionFired(String action, String parameter, int controllerIndex)
	{
		if("control_config".equals(parameter) && controllerIndex == 0)
		{
			// The window is shown by an empty name before the overlay activates, and activate then
			// sets the active flag that draw and mainCharacterUpdate check.
			engine.windowCollection.showWindow("", true);
			controls.activate();
		}
		else if("volume_config".equals(parameter) && controllerIndex == 0)
		{
			engine.windowCollection.showWindow("", true);
			volumeControl.activate();
		}
		else if("wallpaper_on".equals(parameter))
		{
			// Wallpaper on sets index 0 and wallpaper off sets -1. Each branch re-shows the
			// "wallpaper" window so the "${wallpaper}" label is read again, then saves "on" or
			// "off" under the key "wallpaper".
			wallPaper = true;
			StaticHolder.Resources.setWallPaper(0);
			engine.windowCollection.showWindow("wallpaper", true);
			StaticHolder.Resources.saveString("on", "wallpaper");
		}
		else if("wallpaper_off".equals(parameter))
		{
			wallPaper = false;
			StaticHolder.Resources.setWallPaper(-1);
			engine.windowCollection.showWindow("wallpaper", true);
			StaticHolder.Resources.saveString("off", "wallpaper");
		}
		else
		{
			// Every action not matched above goes to the current state together with the
			// StateManager, so states can switch state themselves.
			stateManager.getState().actionFired(stateManager, engine, action, parameter, controllerIndex);
		}
	}

	@Override
	public void fireBulletPattern(int bulletPattern, GameObject gameObject)
	{
		statePlaying.fireBulletPattern(bulletPattern, gameObject);
	}
}
