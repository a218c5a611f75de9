/*
 * Runs a vertically scrolling shooter as the game side of the engine by implementing its engine,
 * transition and window callbacks in one class. createWindows builds the hiscore lists, and
 * engineInitialized fills them, so createWindows must be called first. engineInitialized then
 * loads settings and assets and starts an attract-mode demo. After that, frameUpdate and
 * mainCharacterUpdate drive each frame, and the engine reports spawned, colliding, dead and
 * removed objects back through the callback methods. Stage flow is a small state machine: frame
 * counters and window actions set should* flags and start a brick fade, and transitionInDone reads
 * those flags to load the next stage, a bonus cut scene, the ending or the demo. The background
 * position field is the world offset of the screen that nearly every method shares.
 */
package com.syrarix.games.twintigershark;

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
import com.syrarix.engine.gameobject.animation.AnimatedImage;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.input.InputPlayBackAdapter;
import com.syrarix.engine.input.InputState;
import com.syrarix.engine.input.InputStateDifference;
import com.syrarix.engine.input.RecordInputContainer;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.obstacles.SquareUnRotatedObstacle;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.transitions.FadeBlackTransition;
import com.syrarix.engine.transitions.FadeBrickTransition;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.transitions.TransitionListener;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.BoxedFactor;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.Flash;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.engine.util.HiscoreList;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.BackgroundCollection;
import com.syrarix.engine.windowsystem.Window;
import com.syrarix.engine.windowsystem.WindowActionListener;
import com.syrarix.engine.windowsystem.WindowButton;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.engine.windowsystem.WindowComponent;
import com.syrarix.engine.windowsystem.WindowEnterTag;
import com.syrarix.engine.windowsystem.WindowHiscoreConfig;
import com.syrarix.engine.windowsystem.WindowHiscoreList;
import com.syrarix.engine.windowsystem.WindowsFocusGroupCollection;
import com.syrarix.games.GameStart;

/**
 * One object serves as the engine callback, the transition listener and the window action
 * listener, so all game state lives in the fields below and in those declared further down.
 */
public class TwinTigerShark implements EngineCallback, TransitionListener, WindowActionListener {

	/**
	 * Frames the start-up logo stays up on the OUYA platform. frameUpdate counts it down and shows
	 * the title window at zero, and draw fades the logo over a quarter of this span.
	 */
	private static final int RGCD_LOGO_TIMER_MAX = 240;
	/**
	 * Stage count of a loop: stageOver treats reaching index 5 as the end of a loop, and
	 * MAX_STAGES_FIRST_LOOP + 1 = 6 marks the point past the sixth stage (index 5).
	 */
	private static final int MAX_STAGES_FIRST_LOOP = 5;
	/**
	 * Indices into hiscoreListHolder, filenameExtensions, windowHiscoreList and
	 * hiscoresWindowName. They do not match the difficulty values NORMAL, EASY and INSANE below
	 * (the hard list is 1 but NORMAL is 0), so map a difficulty to a list index as startStage
	 * does, never use it directly.
	 */
	private static final int HISCORES_EASY = 0;
	private static final int HISCORES_HARD = 1;
	private static final int HISCORES_INSANE = 2;
	/**
	 * Zero-based stage indices, used for music, repeatEdgeTab and scene file names such as
	 * stage_0_new.s2d.
	 */
	public static final int STAGE_1 = 0;
	public static final int STAGE_2 = 1;
	public static final int STAGE_3 = 2;
	public static final int STAGE_4 = 3;
	public static final int STAGE_5 = 4;
	public static final int STAGE_6 = 5;
	/**
	 * Zero-based loop indices; getStageAsText prints them plus one.
	 */
	public static final int LOOP_1 = 0;
	public static final int LOOP_2 = 1;
	public static final int LOOP_3 = 2;
	/**
	 * Frames from the player's death to the restart transition. At game over, and always in the
	 * demo, four times as long (1120) is used. Game over music starts when the counter falls to
	 * 980, that is 140 frames after death.
	 */
	private static final int PLAYER_DEAD_COUNTER_MAX = 280;
	private static final int PLAYER_DEAD_COUNTER_MAX_AT_GAME_OVER = PLAYER_DEAD_COUNTER_MAX * 4;
	private static final int PLAYER_DEAD_GAME_OVER_MUSIC_START = 980;
	/**
	 * Frames between the end of a stage's boss and the cut scene transition: 240, raised to 600 by
	 * stageOver after the sixth stage.
	 */
	private static final int STAGE_CLEAR_COUNTER_MAX = 8 * 30;
	/**
	 * Map layer read with getTileForWorldPosition to test ground objects; tile value 2 on it marks
	 * them as under water, and willDrawLayer never draws it.
	 */
	public static final int TANK_LAYER = 6;
	/**
	 * Points per collected star, paid out during the cut scene along with 5000 per remaining life
	 * and bomb.
	 */
	private static final int SMALL_STAR_BONUS_VALUE = 100;
	private static final int LARGE_STAR_BONUS_VALUE = 500;
	/**
	 * Difficulty values held in difficulty and difficultyBuffer. The texts go into hiscore
	 * entries, and the three suffixes are appended to "ttsn" to name each saved list.
	 */
	public static final int NORMAL = 0;
	public static final int EASY = 1;
	public static final int INSANE = 2;
	public static final String EASY_TEXT = "Easy";
	public static final String NORMAL_TEXT = "Hard";
	public static final String INSANE_TEXT = "Insane";
	public static final String EASY_FILENAME_EXTENSION = "_easy";
	public static final String NORMAL_FILENAME_EXTENSION = "_hard";
	public static final String INSANE_FILENAME_EXTENSION = "_insane";
	/**
	 * Frames the ending scene runs; drawEndingText scrolls the credits one pixel every ten frames
	 * over it.
	 */
	public static final int ENDING_COUNTER_MAX = 7320;
	/**
	 * Window names of the three hiscore lists; setCurrentlyViewedHiscoreDifficulty matches the
	 * shown window against them.
	 */
	public static final String HISCORES_EASY_WINDOW_NAME = "hiscores_easy";
	public static final String HISCORES_HARD_WINDOW_NAME = "hiscores_hard";
	public static final String HISCORES_INSANE_WINDOW_NAME = "hiscores_insane";
	
	/**
	 * Stage and loop state, changed by stageOver and the looping actions and read when building
	 * the stage label.
	 */
	public int currentLoop = LOOP_1;
	public int currentStage = STAGE_1;

	//Input
	private InputState inputState;
	private InputStateDifference isd;
	/**
	 * Input changes of the current run, stored against recordingTime with room for 50000 entries.
	 * It is replaced by a fresh container when a real game starts from the demo, and its text
	 * becomes the playback adapter for start_playback.
	 */
	private RecordInputContainer recordInputContainer = new RecordInputContainer(50000);
	/**
	 * Frame clocks for playback and recording; both start at zero so recorded frame numbers line
	 * up on replay.
	 */
	private int playBackTime = 0;
	private int recordingTime = 0;

	/**
	 * Stage that transitionInDone loads next; set by stageOver and reset to STAGE_1 for a new
	 * game.
	 */
	private int nextStage = 0;
	/**
	 * World position of the screen's top-left corner, returned by getBackgroundPosition. Adding it
	 * turns screen coordinates into world coordinates; its y scrolls up 0.5 per frame and its x
	 * follows the player.
	 */
	private V2 position = new V2();
	private Player player;
	private V4 clippingArea = new V4();
	private GameObjectInitsToKeepTrackOf gameObjectInitsToKeepTrackOf = new GameObjectInitsToKeepTrackOf(1);
	private GameObject debrisInit;
	private GameObject debrisInitLarge;
	/**
	 * Stage music by stage index; STAGE_2 and STAGE_6 load the same track.
	 */
	private SoundAdapter[] music = new SoundAdapter[6];
	/**
	 * Colour flash given to every focusable window element in createWindows.
	 */
	private Flash selectionColor = new Flash(1.0f, 0.5f, 1.0f);
	private ControlConfigScreen controls;
	private int platform;

	/**
	 * Six by eleven tiles; at 32 px a tile this is the 192 by 352 screen the rest of the class
	 * assumes.
	 */
	private V2 screenSizeInTiles = new V2(6, 11);
	public String version;
	private int rgcdLogoTime = 0;
	private Image2D rgcdLogo;

	// Hiscores
	private String versionWithVersionText;
	/**
	 * Window name per hiscore index, so a list index can open its window.
	 */
	private String[] hiscoresWindowName;

	// Templates for explosions, bullets and boss fight planes
	private GameObject expl4Init = new GameObject();
	public GameObject ebe1Init = new GameObject();
	public Script ebe1InitScript;
	public GameObject patternType0Init = new GameObject();
	public Script patternType0InitScript;
	public Script ebe1Loop2Script;
	public Script ebe2Loop2Script;
	public Script ebe3Loop2Script;
	public Script ebe1EasyScript;
	public Script ebe2EasyScript;
	public Script ebe3EasyScript;
	private GameObject enemyPlane1Init = new GameObject();
	private Script enemyPlane1Script;
	private Script pickupNoWeapon;
	private FadeBlackTransition fadeToBlackTrans;
	private FadeBrickTransition fadeBrickTrans;
	private Font fontSpecial;
	
	
	/**
	 * Called once to load everything and start the demo. It relies on the constructor's platform
	 * value and on createWindows having already built hiscoreListHolder. The steps run in order:
	 * hiscores and migration, saved settings, fixed tables, templates and shadows, fonts, then
	 * Player (which needs those fonts), then sounds and transitions, and finally the logo or title
	 * window and the first demo stage.
	 */
	@Override
	public void engineInitialized(Engine e, AdapterCollection ac, GameObjectPropertiesCollection propCol) {
		this.engine = e;	
		
		// Hiscores
		filenameExtensions = new String[3];
		filenameExtensions[HISCORES_EASY] = EASY_FILENAME_EXTENSION;
		filenameExtensions[HISCORES_HARD] = NORMAL_FILENAME_EXTENSION;
		filenameExtensions[HISCORES_INSANE] = INSANE_FILENAME_EXTENSION;
		
		//Load hiscores 
		boolean hasHiscoreLists = loadHiscoreList(HISCORES_EASY,"Easy",EASY_FILENAME_EXTENSION);
		loadHiscoreList(HISCORES_HARD,"Hard",NORMAL_FILENAME_EXTENSION);
		loadHiscoreList(HISCORES_INSANE,"Insane",INSANE_FILENAME_EXTENSION);

		if(!hasHiscoreLists){
			// did not find the saved easy list, look for the old single list
			HiscoreEntry[] tempEntries = new HiscoreEntry[5];
			for(int i = 0; i < 5; i++)
				tempEntries[i] = new HiscoreEntry();
			
			boolean oldHiscores = false;
			if(platform == GameStart.PC)
				oldHiscores = StaticHolder.Resources.loadHiscores(tempEntries,"");				
			else
				oldHiscores = StaticHolder.Resources.loadHiscores(tempEntries,"ttsn");

			if(oldHiscores){
				// Each old entry goes to the list named by its difficulty text; entries with any
				// other text are dropped.
				for(int i = 0; i < 5; i++){
					// add them to correct list
					if(EASY_TEXT.equals(tempEntries[i].difficulty)){
						hiscoreListHolder[HISCORES_EASY].add(tempEntries[i]);
					}else if(NORMAL_TEXT.equals(tempEntries[i].difficulty)){
						hiscoreListHolder[HISCORES_HARD].add(tempEntries[i]);
					}else if(INSANE_TEXT.equals(tempEntries[i].difficulty)){
						hiscoreListHolder[HISCORES_INSANE].add(tempEntries[i]);
					}
				}
			}
			
			// save them
			StaticHolder.Resources.saveHiscores(hiscoreListHolder[HISCORES_EASY].getList(),"ttsn" + filenameExtensions[HISCORES_EASY]);
			StaticHolder.Resources.saveHiscores(hiscoreListHolder[HISCORES_HARD].getList(),"ttsn" + filenameExtensions[HISCORES_HARD]);
			StaticHolder.Resources.saveHiscores(hiscoreListHolder[HISCORES_INSANE].getList(),"ttsn" + filenameExtensions[HISCORES_INSANE]);
		}
		
		//Load settings 
		String savedSetting = StaticHolder.Resources.loadString("tts_wallpaper");
		if("off".equals(savedSetting)){
			wallPaper = false;
			StaticHolder.Resources.setWallPaper(-1);
		}
		savedSetting = StaticHolder.Resources.loadString("tts_difficulty");
		if("normal".equals(savedSetting)){
			difficultyBuffer = NORMAL;
		}else if("insane".equals(savedSetting)){
			difficultyBuffer = INSANE;
		}else{
			difficultyBuffer = EASY;
		}
		
		// Screen rotation
		String rot = StaticHolder.Resources.loadString("tts_rotation");
		String contRot = StaticHolder.Resources.loadString("tts_control_rotation");
		if("90".equals(rot)){
			StaticHolder.Resources.setScreenRotation(270.0f);
			if("true".equals(contRot)){
				e.windowInputHelper0.setControllerRotation(3);
			}
		}
		if("270".equals(rot)){
			StaticHolder.Resources.setScreenRotation(90.0f);	
			if("true".equals(contRot)){
				e.windowInputHelper0.setControllerRotation(1);
			}
		}		
		
		// x positions for enemy planes during boss fights
		bossPlaneTab[0] = 80;
		bossPlaneTab[1] = 240;
		bossPlaneTab[2] = 90;
		bossPlaneTab[3] = 230;
		bossPlaneTab[4] = 100;
		bossPlaneTab[5] = 220;
		bossPlaneTab[6] = 110;
		bossPlaneTab[7] = 210;
		bossPlaneTab[8] = 120;
		bossPlaneTab[9] = 200;
		
		legalNotice = new LegalNotice();

		// Per-stage value passed to the map's repeatEdge when a stage loads.
		repeatEdgeTab[STAGE_1] = 11;
		repeatEdgeTab[STAGE_2] = 5;
		repeatEdgeTab[STAGE_3] = 5;
		repeatEdgeTab[STAGE_4] = 6;
		repeatEdgeTab[STAGE_5] = 14;
		repeatEdgeTab[STAGE_6] = 4;


		// limit number of objects in group 3
		e.gameObjectManager.setObjectLimit(3, 5);
		
		clippingArea.x0 = 128;
		clippingArea.y0 = 0;
		clippingArea.x1 = 128;
		clippingArea.y1 = 0;

		// Explosion templates
		debrisInit = new GameObject();
		debrisInit.setProperties(propCol.get("expl2.g2d"));
		debrisInitLarge = new GameObject();
		debrisInitLarge.setProperties(propCol.get("expl3.g2d"));
		expl4Init.setProperties(propCol.get("expl4.g2d"));

		// Emmiters
		ebe1Init.setProperties(propCol.get("ebe1.g2d"));
		ebe1InitScript = e.getScriptCollection().get("ebe1.txt");
		
		patternType0Init.setProperties(propCol.get("ebe3.g2d"));
		patternType0InitScript = e.getScriptCollection().get("ebe3.txt");
		
		ebe1Loop2Script = e.getScriptCollection().get("ebe1_loop2.txt");
		ebe2Loop2Script = e.getScriptCollection().get("ebe2_loop2.txt");
		ebe3Loop2Script = e.getScriptCollection().get("ebe3_loop2.txt");
		ebe1EasyScript = e.getScriptCollection().get("ebe1_easy.txt");
		ebe2EasyScript = e.getScriptCollection().get("ebe2_easy.txt");
		ebe3EasyScript = e.getScriptCollection().get("ebe3_easy.txt");
		
		// One colour object passed to every setShadow call below.
		EngineColor c = new EngineColor();

		// Shadows
		propCol.get("pickup.g2d").setShadow(0.3f, 32.0f, 32.0f, 0.5f, 0.7f, 0.7f, c);
		
		propCol.get("ene_plane.g2d").setShadow(0.3f, 32.0f, 32.0f, 0.5f, 0.7f, 0.7f, c);
		propCol.get("ene_plane_2.g2d").setShadow(0.3f, 32.0f, 32.0f, 0.5f, 0.7f, 0.7f, c);
		propCol.get("ene_plane_3.g2d").setShadow(0.3f, 32.0f, 32.0f, 0.5f, 0.7f, 0.7f, c);
		propCol.get("ene_plane_4.g2d").setShadow(0.3f, 32.0f, 32.0f, 0.5f, 0.7f, 0.7f, c);
		propCol.get("pow_dropper.g2d").setShadow(0.3f, 32.0f, 32.0f, 0.5f, 0.7f, 0.7f, c);
		propCol.get("main_helper_plane.g2d").setShadow(0.3f, 32.0f, 32.0f, 0.5f, 0.7f, 0.7f, c);
		propCol.get("big_bomber.g2d").setShadow(0.3f, 32.0f, 32.0f, 0.5f, 0.7f, 0.7f, c);

		propCol.get("tank_3.g2d").setShadow(0.3f, 8.0f, 8.0f, 0.1f, 1.0f, 1.0f, c);
		propCol.get("boss_2_1.g2d").setShadow(0.3f, 32.0f, 32.0f, 0.5f, 0.7f, 0.7f, c);
		propCol.get("boss_2_2.g2d").setShadow(0.3f, 32.0f, 32.0f, 0.5f, 0.7f, 0.7f, c);
		propCol.get("boss_3.g2d").setShadow(0.3f, 8.0f, 8.0f, 0.1f, 1.0f, 1.0f, c);
		propCol.get("boss_4.g2d").setShadow(0.3f, 8.0f, 8.0f, 0.1f, 1.0f, 1.0f, c);
		propCol.get("boss_4_2.g2d").setShadow(0.3f, 8.0f, 8.0f, 0.1f, 1.0f, 1.0f, c);
		propCol.get("boss_5.g2d").setShadow(0.3f, 8.0f, 8.0f, 0.1f, 1.0f, 1.0f, c);
		propCol.get("boss_6.g2d").setShadow(1.0f, 64.0f, 64.0f, 0.5f, 0.5f, 0.5f, c);
		
		// set obstacles
		SquareUnRotatedObstacle smallTankSquare = new SquareUnRotatedObstacle();
		smallTankSquare.w = 24.0f;
		smallTankSquare.h = 24.0f;
		
		SquareUnRotatedObstacle bigTankSquare = new SquareUnRotatedObstacle();
		bigTankSquare.w = 64.0f;
		bigTankSquare.h = 64.0f;
		
		propCol.get("tank.g2d").setShadow(0.3f, 3.0f, 3.0f, 0.1f, 1.0f, 1.0f, c);
		propCol.get("tank.g2d").setAsObstacle(smallTankSquare);
		propCol.get("tank.g2d").obstacleCollisionActive = true;
		
		propCol.get("tank_4.g2d").setShadow(0.3f, 4.0f, 4.0f, 0.1f, 1.0f, 1.0f, c);
		propCol.get("tank_4.g2d").setAsObstacle(smallTankSquare);
		propCol.get("tank_4.g2d").obstacleCollisionActive = true;
		
		propCol.get("tank_2_1.g2d").setShadow(0.3f, 4.0f, 4.0f, 0.1f, 1.0f, 1.0f, c);
		propCol.get("tank_2_1.g2d").setAsObstacle(bigTankSquare);
		propCol.get("tank_2_1.g2d").obstacleCollisionActive = true;
		
		propCol.get("tank_5.g2d").setShadow(0.3f, 5.0f, 5.0f, 0.1f, 1.0f, 1.0f, c);
		
		propCol.get("boat.g2d").setShadow(0.3f, 3.0f, 3.0f, 0.1f, 1.0f, 1.0f, c);
		propCol.get("boat.g2d").setAsObstacle(smallTankSquare);
		propCol.get("boat.g2d").obstacleCollisionActive = true;		
		
		propCol.get("boat_2.g2d").setShadow(0.3f, 4.0f, 4.0f, 0.1f, 1.0f, 1.0f, c);
		propCol.get("boat_2.g2d").setAsObstacle(bigTankSquare);
		propCol.get("boat_2.g2d").obstacleCollisionActive = true;
		
		propCol.get("train_engine.g2d").setShadow(0.3f, 5.0f, 5.0f, 0.1f, 1.0f, 1.0f, c);
		propCol.get("train_wagon_1.g2d").setShadow(0.3f, 5.0f, 5.0f, 0.1f, 1.0f, 1.0f, c);
		propCol.get("train_wagon_2.g2d").setShadow(0.3f, 5.0f, 5.0f, 0.1f, 1.0f, 1.0f, c);

		propCol.get("turret_single.g2d").setShadow(0.3f, 3.0f, 3.0f, 2.4f, 1.0f, 1.0f, c);
		propCol.get("turret_double.g2d").setShadow(0.3f, 3.0f, 3.0f, 2.4f, 1.0f, 1.0f, c);
		propCol.get("large_boat_turret.g2d").setShadow(0.3f, 4.0f, 4.0f, 0.1f, 1.0f, 1.0f, c);
		propCol.get("big_turret.g2d").setShadow(0.5f, 4.0f, 4.0f, 2.4f, 1.0f, 1.0f, c);
		

		
		// enemy plane init for boss fight
		enemyPlane1Init.setProperties(propCol.get("ene_plane.g2d"));
		enemyPlane1Script = e.getScriptCollection().get("ene_plane_1.txt");

		// Auto aim for turrets
		e.animatedObjects.add("tank.p2d").setAutoAimFor("unnamed#1", 1);
		e.animatedObjects.add("tank_4.p2d").setAutoAimFor("none", 1);
		e.animatedObjects.add("tank_3.p2d").setAutoAimFor("turret", 1);
		e.animatedObjects.add("tank_3.p2d").setAutoAimFor("turret2", 1);
		e.animatedObjects.add("boat.p2d").setAutoAimFor("unnamed#1", 1);
		e.animatedObjects.add("boat_2.p2d").setAutoAimFor("none", 1);
		e.animatedObjects.add("uturret.p2d").setAutoAimFor("cannon", 1);
		e.animatedObjects.add("train_wagon_2.p2d").setAutoAimFor("none", 1);
		e.animatedObjects.add("boss_4_2.p2d").setAutoAimFor("cannon", 1);
		e.animatedObjects.add("boss_6.p2d").setAutoAimFor("turret", 1);
		e.animatedObjects.add("boss_6.p2d").setAutoAimFor("turret2", 1);
		e.animatedObjects.add("boss_6.p2d").setAutoAimFor("turret3", 1);
		e.animatedObjects.add("boss_6.p2d").setAutoAimFor("turret4", 1);
		
		// Fonts
		fontSmall = e.getFontCollection().getFont("font_small.png");
		font = e.getFontCollection().getFont("font.png");
		font16h = e.getFontCollection().getFont("font_16h.png");
		// Button symbol font depends on platform
		if(platform == GameStart.XBOX || platform == GameStart.PC)
			fontSpecial = e.getFontCollection().getFont("font_special_xbox.png");
		else
			fontSpecial = e.getFontCollection().getFont("font_special_ouya.png");

		// Player
		player = new Player(e, this, font, fontSmall, font16h);

		// Music
		music[STAGE_1] = e.musicCollection.get("music/haxel_firesharktribute1_1.mp3");
		music[STAGE_2] = e.musicCollection.get("music/haxel_tanksalot.mp3");
		music[STAGE_3] = e.musicCollection.get("music/haxel_shark3.mp3");
		music[STAGE_4] = e.musicCollection.get("music/haxel_level2.mp3");
		music[STAGE_5] = e.musicCollection.get("music/haxel_firesharktribute.mp3");
		music[STAGE_6] = e.musicCollection.get("music/haxel_tanksalot.mp3");
		musicFanfar = e.musicCollection.get("music/haxel_fanfare.mp3");
		musicGameOver = e.musicCollection.get("music/haxel_gameover.mp3");
		musicBoss =  e.musicCollection.get("music/haxel_boss.mp3");
		
		// Fade
		whiteImage = e.imageCollection.getImage("unsourced/white32x32.png");
		Image2D brick0 = e.imageCollection.getImage("fade_brick.png");
		Image2D brick1 = e.imageCollection.getImage("fade_brick_2.png");
		Image2D brick2 = e.imageCollection.getImage("fade_brick_3.png");
		fadeToBlackTrans = new FadeBlackTransition(whiteImage, 192, 352);
		fadeBrickTrans = new FadeBrickTransition(brick0, brick1, brick2, 192, 352, 6.0f);

		// Live input goes through windowInputHelper0. The demo replays a text file through its own
		// input helper, so Player.update can take either.
		inputState = new InputState(e.windowInputHelper0);
		demoPlayBackAdapter = new InputPlayBackAdapter(
				StaticHolder.Resources.loadTextFileAsString("diverse/demo.txt"));
		demoInputAdapter = new WindowInputHelper(demoPlayBackAdapter);

		// Sound Effects
		explosion1 = e.soundEffectCollection.get("sounds/explosion_1.wav");
		explosion1b = e.soundEffectCollection.get("sounds/explosion_1b.wav");
		explosion2 = e.soundEffectCollection.get("sounds/explosion_2.wav");
		propeller = e.soundEffectCollection.get("sounds/propeller.wav");
		playerDead = e.soundEffectCollection.get("sounds/player_dead.wav");

		enemyBullet = e.soundEffectCollection.get("sounds/enemy_fire.wav");
		bossBullet = e.soundEffectCollection.get("sounds/enemy_fire_new.wav");
		
		pickup = e.soundEffectCollection.get("sounds/pickup.wav");
		star =  e.soundEffectCollection.get("sounds/star.wav");
		star2 =  e.soundEffectCollection.get("sounds/star2.wav");
		
		gameOver = e.imageCollection.getImage("game_over.png");
		starImage = e.animatedImageCollection.getAnimation("star_a0.png");
		star2Image = e.animatedImageCollection.getAnimation("star2_a0.png");
		
		pickupNoWeapon = e.getScriptCollection().get("pickup_no_weapon.txt");
		
		// Stage-clear labels are built once; draw uses stageClearCIA in the cut scene.
		stageClearCIA.add("STAGE CLEAR!");
		stageClear1CIA.add("STAGE");
		stageClear2CIA.add("CLEAR");
		
		trainHandling = new TrainHandling(e);
		
		controls = new ControlConfigScreen(font, font16h, fontSpecial, player);
		volumeControl = new VolumeConfigScreen(font);
		
		// On OUYA the logo timer holds back the title window; frameUpdate shows it when the timer
		// runs out.
		if(platform == GameStart.OUYA){
			rgcdLogoTime = RGCD_LOGO_TIMER_MAX;
			rgcdLogo = e.imageCollection.getImage("unsourced/rgcd_logo.png");
		}else{
			// Other platforms go straight to the title window
			rgcdLogoTime = 0;
			e.windowCollection.showWindow("title",true);

		}
		
		// Start in attract mode: stage 1 loads now with demo input and no music.
		demo = true;
		cheatOn = false;
		currentLoop = LOOP_1;
		nextStage = STAGE_1;
		startStage(e, nextStage, true, false,0.0f);

	}

	/**
	 * Loads one saved list into the holder at listDifficulty and returns whether a file was found.
	 * If none was found, the list is filled with five fixed entries scoring 140 down to 100, so
	 * the table is never empty. engineInitialized uses the returned flag to decide on migration.
	 */
	private boolean loadHiscoreList(int listDifficulty, String difficultyName,
			String filenameExtension) {
		boolean hasHiscoreLists = StaticHolder.Resources.loadHiscores(hiscoreListHolder[listDifficulty].getList(),"ttsn" + filenameExtension);
		if(!hasHiscoreLists){
			hiscoreListHolder[listDifficulty].add(140,"Toaplan",difficultyName,"1-5",0);
			hiscoreListHolder[listDifficulty].add(130,"STGs",difficultyName,"1-4",0);
			hiscoreListHolder[listDifficulty].add(120,"still",difficultyName,"1-3",0);
			hiscoreListHolder[listDifficulty].add(110,"rule!!1!",difficultyName,"1-2",0);
			hiscoreListHolder[listDifficulty].add(100,"/wpg",difficultyName,"1-1",0);
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Resets boss and ending state, loads the stage scene and places the view at the bottom of the
	 * map, centred horizontally. With clear, the score is reset; with checkpoint, the view starts
	 * at a quarter-height boundary instead. The demo always plays NORMAL values against the hard
	 * list, while a real game takes difficultyBuffer.
	 */
	private void startStage(Engine e, int stage, boolean clear,
			boolean checkpoint, float playerPosY) {
		if(demo){
			difficulty = NORMAL;
			difficultyHandling = difficultyEasyHandling;
			currentDifficulty = HISCORES_HARD;
		}else{
			difficulty = difficultyBuffer;
			currentDifficulty = HISCORES_HARD;
			difficultyHandling = difficultyHardHandling;
			if(difficulty == INSANE){
				difficultyHandling = difficultyInsaneHandling;
				currentDifficulty = HISCORES_INSANE;
			}else if(difficulty == EASY){
				difficultyHandling = difficultyEasyHandling;
				currentDifficulty = HISCORES_EASY;
			}
		}
		// The viewed list follows the played difficulty until a hiscore window changes it.
		currentDifficultyViewed = currentDifficulty;
		twinBoss = 0;
		boss1 = boss2 = null;
		endingCounter = 0;
		currentStage = stage;
		// load map
		e.gameObjectManager.clearAll();
		// Scene files are named by stage index, e.g. stage 2 loads stage_2_new.s2d.
		e.loadAndShowScene("stage_" + stage + "_new.s2d",gameObjectInitsToKeepTrackOf);
		e.getScene().getMap().repeatEdge(1, 2, repeatEdgeTab[stage]);
		e.getScene().setXCheckDisabled(true);
		// 352 and 192 are the screen height and width: a 320 px wide map gives x = (320 - 192) / 2
		// = 64, so the screen is centred.
		position.y = e.getScene().getMap().getHeight() - 352;
		position.x = (e.getScene().getMap().getWidth() - 192) / 2; 
		
		if(checkpoint){
			// restart from the checkpoint below the player's position
			int checkPointHeight = e.getScene().getMap().getHeight() / 4;
			position.y = (int)(playerPosY / checkPointHeight) + 1;
			position.y *= checkPointHeight;
			if(position.y > e.getScene().getMap().getHeight() - 352)
				position.y = e.getScene().getMap().getHeight() - 352;
		}

		// update scene once before starting
		e.getScene().update(e.gameObjectManager, 1);
		// After a checkpoint start, the objects created by that first update are cleared again.
		if(checkpoint)
				e.gameObjectManager.clearAll();

		playerDeadCounter = 0;
		// The second argument is true only on a start that is not from a checkpoint.
		player.init(clear,!checkpoint,difficulty);
		e.musicCollection.stopAll();
		// The demo stays silent and never clears the score.
		if(!demo){
			music[stage].play(1,true);
			if(clear)
				player.clearScore();
		}
		propeller.play(1,false);
	}
	
	/**
	 * Scratch vector for aiming, and an empty script used for explosion and debris objects.
	 */
	private V2 tmpV = new V2();
	private Script script = new Script();

	/**
	 * Called when an emitter spawns a bullet or other object; returning true cancels it, as the
	 * inline notes say. Fire sounds are rate limited through enemyBulletPlayedThisFrame, which
	 * frameUpdate counts down.
	 */
	@Override
	public boolean emmiterCreated(int objectType, GameObject gameObject,
			Script script, GameObjectManager gameObjectManager,
			Engine engine, GameObject createdBy) {
		boolean shouldPlayFireSound = false;
		if("ebe1.g2d".equals(gameObject.propertiesName) || 
				"ebe2.g2d".equals(gameObject.propertiesName) ||
				"ebe3.g2d".equals(gameObject.propertiesName)){
			// Any of the three bullet types is cancelled while its shooter is outside okToFire's
			// area.
			if(!okToFire(createdBy.position))
				return true; //Cancel
			// Bosses use their own fire sound
			if(	"boss_2_1.g2d".equals(createdBy.propertiesName) ||
					"boss_3.g2d".equals(createdBy.propertiesName) || 
					"boss_4.g2d".equals(createdBy.propertiesName) ||
					"boss_5.g2d".equals(createdBy.propertiesName) ||
					"boss_6.g2d".equals(createdBy.propertiesName)){
				shouldPlayFireSound = true; //Play boss fire
				enemyBulletToPlay = bossBullet;
			}
		}
		// tank_3 turns each ebe1 shot into a five-way spread: the original plus copies at -10, -5,
		// +5 and +10 degrees from its angle.
		if(	"tank_3.g2d".equals(createdBy.propertiesName) && "ebe1.g2d".equals(gameObject.propertiesName)){
			ebe1Init.position.init(gameObject.position);
			ebe1Init.movement.angle = gameObject.movement.angle - 5.0f;
			engine.gameObjectManager.addObject(1, ebe1Init, ebe1InitScript);
			ebe1Init.movement.angle = gameObject.movement.angle - 10.0f;
			engine.gameObjectManager.addObject(1, ebe1Init, ebe1InitScript);
			ebe1Init.movement.angle = gameObject.movement.angle + 5.0f;
			engine.gameObjectManager.addObject(1, ebe1Init, ebe1InitScript);
			ebe1Init.movement.angle = gameObject.movement.angle + 10.0f;
			engine.gameObjectManager.addObject(1, ebe1Init, ebe1InitScript);
			shouldPlayFireSound = true; //Play boss fire
			enemyBulletToPlay = bossBullet;
		}
		// Ground shooters standing on tile 2 of the tank layer do not fire.
		if(	("tank.g2d".equals(createdBy.propertiesName) || "tank_4.g2d".equals(createdBy.propertiesName) || "train_wagon_2.g2d".equals(createdBy.propertiesName) || "tank_2_1.g2d".equals(createdBy.propertiesName)) 
				&& ("ebe1.g2d".equals(gameObject.propertiesName) || "ebe2.g2d".equals(gameObject.propertiesName))){
			int tile = engine.getScene().getMap().getTileForWorldPosition(TwinTigerShark.TANK_LAYER, createdBy.position.x, createdBy.position.y);
			if(tile == 2)
				return true; // Cancel, under water
		}
		
		if("star.g2d".equals(gameObject.propertiesName) ||
				"star2.g2d".equals(gameObject.propertiesName)){
			// Stars are drawn just under the object that dropped them.
			gameObject.z = createdBy.z - 0.1f;
			return false;
		}
		
		// These shooters aim ebe1 at the player. The bullet is switched to screen coordinates to
		// compare it with the player plane, the angle from bullet to player is taken, and the
		// bullet is put back in world coordinates.
		if(	("tank_2_1.g2d".equals(createdBy.propertiesName) || "ene_plane.g2d".equals(createdBy.propertiesName) || "boss_3.g2d".equals(createdBy.propertiesName)) 
				&& "ebe1.g2d".equals(gameObject.propertiesName)
				){
			// Make bullet aim at player
			gameObject.relative.setNew(RelativeType.SCREEN, gameObject, getBackgroundPosition());
			tmpV.set(gameObject.position,player.mainPlaneObject.position);
			gameObject.movement.angle = tmpV.getAngle();
			gameObject.relative.setNew(RelativeType.WORLD, gameObject, getBackgroundPosition());
			return false;
		}
		// Each request raises the counter, even when the sound is skipped.
		if(shouldPlayFireSound){
			if(enemyBulletPlayedThisFrame < 2)
				enemyBulletToPlay.play(1,false);
			enemyBulletPlayedThisFrame++;
		}
		return false;
	}
	
	/**
	 * Allows firing only from the visible area with its bottom cut off. y must lie between 8 px
	 * above the top and 60 px above the bottom (bg.y - 8 to bg.y + 292, both exclusive), x must
	 * lie in (bg.x, bg.x + 192], and the shooter must be at least 32 px from the player plane.
	 * E.g. with the view at y = 1000, a shooter at y = 1295 may not fire.
	 */
	private boolean okToFire(V2 position) {
		if(position.y <= getBackgroundPosition().y - 8.0f)
			return false;
		if(position.y >= getBackgroundPosition().y + 352.0f - 60.0f) 
			return false;
		if(position.x <= getBackgroundPosition().x)
			return false;
		if(position.x > getBackgroundPosition().x + 192.0f)
			return false;
		if(position.distance(player.mainPlaneObject.getPositionsInWorldSpace(getBackgroundPosition())) < 32.0f)
			return false;
		return true;
	}

	@Override
	public GameObject emmiterWillCreate(Engine engine,
			GameObject gameObject, GameObject createdBy) {
		return null;
	}

	/**
	 * Bullet patterns obey the same on-screen rule as single bullets.
	 */
	@Override
	public boolean emmiterWillCreateBulletPattern(
			BulletPatternInitVariables bulletPatternInitVariables) {
			return okToFire(bulletPatternInitVariables.position);
	}
	
	/**
	 * Adds number debris pieces from debrisInit around gameObject in object group 4, each with a
	 * random offset, direction, speed and start delay. With maxSpacing 20 the offset is an integer
	 * from 0 to 19 minus 10, so -10 to 9 px on each axis. Speed is 0 to 1, delay 5 to 19 frames,
	 * and rotation is half the random angle.
	 */
	private void fireDebris(GameObject gameObject, Engine e, GameObject debrisInit, float z, int number, float maxSpacing){
		for(int i = 0; i < number; i++){
			debrisInit.position.init(gameObject.position);
			float xrnd = (int)(StaticHolder.Math.random() * maxSpacing) - (maxSpacing/2.0f);
			float yrnd = (int)(StaticHolder.Math.random() * maxSpacing) - (maxSpacing/2.0f);
			debrisInit.position.x += xrnd;
			debrisInit.position.y += yrnd;
			float angle = (float)(StaticHolder.Math.random() * 360.0d);
			float spd = (float)StaticHolder.Math.random();
			int delay = 5 + (int)(StaticHolder.Math.random() * 15.0d);
			debrisInit.movement.angle += angle;
			debrisInit.movement.speed = spd;
			debrisInit.rotation = angle / 2.0f;
			debrisInit.z = z;
			e.gameObjectManager.addDelayedObject(delay, 4, debrisInit, script);
		}
	}

	/**
	 * Sets up objects as the engine creates them. Power droppers, cut scene dust and pickups are
	 * handled first and return before the difficulty handler sees them. Every other object goes to
	 * difficultyHandling. Explosions then get sound and debris, and boss objects are recorded with
	 * their ids for the health bar, the plane waves and the stage-end check.
	 */
	@Override
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine) {
		if("pow_dropper.g2d".equals(gameObject.propertiesName)){
			// The dropper stores the pickup type it will release, read back when its pickup is
			// created below.
			gameObject.extraInteger = player.getNextPickupType();
			return;
		}
		
		if("fuel_scene_plane_dust.g2d".equals(gameObject.propertiesName)){
			// Cut scene dust drifts at the current background speed with a random angle between -5
			// and 5.
			gameObject.movement.angle = (float)(StaticHolder.Math.random() * 10.0d) - 5.0f;
			gameObject.relative.setNew(RelativeType.SCREEN, gameObject, getBackgroundPosition());
			gameObject.movement.speed = cutSceneBkgSpeed;
			return;
		}
		
		// The pickup type chooses the animation. Treasure drops are type 2; otherwise the
		// dropper's type applies, where 1 is bomb, 2 treasure, 3 life and anything else stays a
		// power pickup. The non-power kinds get the pickupNoWeapon script.
		if("pickup.g2d".equals(gameObject.propertiesName)){
			gameObject.autoClipPadding = 32.0f;
			int type = 0;
			int anim = 0;
			if("treasure.g2d".equals(createdBy.propertiesName)){
				type = 2;
			}else{
				anim = Player.PICKUP_POWER;
				type = createdBy.extraInteger; //The "pow" types
			}
			if(type == 1){
				anim = Player.PICKUP_BOMB;
				gameObject.scriptHolder.init(pickupNoWeapon);
			}
			if(type == 2){
				anim = Player.PICKUP_TREASURE;
				gameObject.scriptHolder.init(pickupNoWeapon);
			}
			if(type == 3){
				anim = Player.PICKUP_LIFE;
				gameObject.scriptHolder.init(pickupNoWeapon);
			}
			
			gameObject.animationRunnerVariables.setAnimation(anim);
			return;
		}
		
		difficultyHandling.objectCreated(this,gameObject, createdBy, engine);
		
		if("train_engine.g2d".equals(gameObject.propertiesName)){
			gameObject.position.y -= trainHandling.getTrainHeight(); //To compensate for height of train object
			trainHandling.createTrain(engine,gameObject);
			return;
		}else if("expl1.g2d".equals(gameObject.propertiesName)){
			gameObject.z = createdBy.z;
			// An expl1 spawned by an expl4 plays no sound of its own; the expl4 already played
			// explosion2.
			if(!"expl4.g2d".equals(createdBy.propertiesName)){
				explosion1b.play(1,false);
			}
			fireDebris(gameObject, engine, debrisInit,3.0f,7,20.0f);
			return;
		}else if("expl3.g2d".equals(gameObject.propertiesName)){
			gameObject.z = createdBy.z;
			explosion1.play(1,false);
			fireDebris(gameObject, engine, debrisInit,3.0f,7,20.0f);
			return;
		}else if("expl4.g2d".equals(gameObject.propertiesName)){
			// The big explosion is fixed at depth 4 and throws five larger pieces spread over 50
			// px.
			gameObject.z = 4.0f;
			fireDebris(gameObject, engine, debrisInitLarge,3.0f,5,50.0f);
			explosion2.play(1,false);
			return;
		}else if("expl2.g2d".equals(gameObject.propertiesName) && "main_plane.g2d".equals(createdBy.propertiesName)){
			// Explosion bits from the player plane get a random speed of 0 to 1 and a turn of up
			// to 10 degrees either way.
			gameObject.movement.speed = (float)StaticHolder.Math.random();
			gameObject.movement.angle += (float)(StaticHolder.Math.random() * 20.0d) - 10.0f;
			return;
		}		
		// Bosses
		if("tank_3.g2d".equals(gameObject.propertiesName)){
			boss1 = gameObject;
			boss1Id = gameObject.id;
			bossTime = 0;
			bossPlaneCount = 0;
			bossNumber = 0;
			engine.musicCollection.stopAll();
			musicBoss.play(1,true);
			return;
		}else if("boss_2_1.g2d".equals(gameObject.propertiesName)){
			boss1 = gameObject;
			boss1Id = gameObject.id;
			bossTime = 0;
			bossPlaneCount = 0;
			bossNumber = 1;
			engine.musicCollection.stopAll();
			musicBoss.play(1,true);
			return;
		}else if("boss_2_2.g2d".equals(gameObject.propertiesName)){
			boss2 = gameObject;
			boss2Id = gameObject.id;
			return;
		}else if("boss_3.g2d".equals(gameObject.propertiesName)){
			boss1 = gameObject;
			boss1Id = gameObject.id;
			bossTime = 0;
			bossPlaneCount = 0;
			bossNumber = 2;
			engine.musicCollection.stopAll();
			musicBoss.play(1,true);
			return;
		}else if("boss_4.g2d".equals(gameObject.propertiesName)){
			boss1 = gameObject;
			boss1Id = gameObject.id;
			bossTime = 0;
			bossPlaneCount = 0;
			bossNumber = 3;
			engine.musicCollection.stopAll();
			musicBoss.play(1,true);
			return;
		}else if("boss_4_2.g2d".equals(gameObject.propertiesName)){
			boss2 = gameObject;
			boss2Id = gameObject.id;
			return;
		}else if("boss_5.g2d".equals(gameObject.propertiesName)){
			boss1 = gameObject;
			boss1Id = gameObject.id;
			bossTime = 0;
			bossPlaneCount = 0;
			bossNumber = 4;
			engine.musicCollection.stopAll();
			musicBoss.play(1,true);
			return;
		}else if("boss_6.g2d".equals(gameObject.propertiesName)){
			boss1 = gameObject;
			boss1Id = gameObject.id;
			bossTime = 0;
			bossPlaneCount = 0;
			bossNumber = 4;
			engine.musicCollection.stopAll();
			musicBoss.play(1,true);
			return;
		}
	
	}

	/**
	 * Called for each collision between two objects; returning true cancels its normal effect, as
	 * the inline notes mark.
	 */
	@Override
	public boolean collisionOccured(GameObject gameObject1, GameObject gameObject2, Engine engine) {
		//Player invincible while stage is cleared
		if("main_plane.g2d".equals(gameObject1.propertiesName) && stageClearCounter > 0 && !(gameObject2.objectType == 5)){
			return true;
		}
		//Pickup
		if("pickup.g2d".equals(gameObject2.propertiesName)){
			// Only the player plane collects a pickup; other objects pass through it.
			if("main_plane.g2d".equals(gameObject1.propertiesName)){
				player.pickup(gameObject2.animationRunnerVariables.animation);
				pickup.play(1,false);
				return false;
			}
			return true;
		}
		//Ground objects on tile 2 (under water) can't be hit
		if("tank.g2d".equals(gameObject1.propertiesName) || "tank_4.g2d".equals(gameObject1.propertiesName) || "train_wagon_1.g2d".equals(gameObject1.propertiesName) ||
				"train_wagon_2.g2d".equals(gameObject1.propertiesName) || "train_engine.g2d".equals(gameObject1.propertiesName) || "tank_2_1.g2d".equals(gameObject1.propertiesName) 
				){
			int tile = engine.getScene().getMap().getTileForWorldPosition(TwinTigerShark.TANK_LAYER, gameObject1.position.x, gameObject1.position.y);
			if(tile == 2)
				return true; // Cancel, under water
			// animation for hit
			if("tank.g2d".equals(gameObject1.propertiesName) || "tank_4.g2d".equals(gameObject1.propertiesName)){
				// A hit on a tank or tank_4 not yet showing animation 4 switches it to that
				// animation, takes the tank's energy off gameObject2 here and cancels the engine's
				// handling. Later hits, while animation 4 is set, fall through to normal handling.
				if(gameObject1.animationRunnerVariables.animation != 4){
					gameObject1.animationRunnerVariables.setAnimation(4);
					gameObject2.hit = true;
					gameObject2.energy -= gameObject1.energy;
					gameObject2.lastHitBy = gameObject1;
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true when go is a boss part, after scoring it if asked and advancing the stage.
	 * Single bosses end the stage at once; twin bosses count each departing part in twinBoss and
	 * end it at the second. No stage ends while the player's death countdown runs. objectDead
	 * calls this with points and removed calls it without, so a boss part leaving the scene also
	 * counts.
	 */
	private boolean checkIfBossDead(GameObject go, Engine e, boolean givePoints){
		if("tank_3.g2d".equals(go.propertiesName) ||
				"boss_3.g2d".equals(go.propertiesName) ||
				"boss_5.g2d".equals(go.propertiesName) ||
				"boss_6.g2d".equals(go.propertiesName)){
			if(givePoints){
				player.setPointsView(go.score, go.getScreenSpacePosition(getBackgroundPosition()), 180);
				player.addScore(go.score);
			}
			if(playerDeadCounter == 0)
				stageOver(currentStage, e);
			return true;
		}
		if("boss_2_1.g2d".equals(go.propertiesName) || "boss_2_2.g2d".equals(go.propertiesName) ||
			"boss_4.g2d".equals(go.propertiesName) || "boss_4_2.g2d".equals(go.propertiesName)){
			// stage is over when both parts of a twin boss are gone
			twinBoss++;
			if(twinBoss == 2 && playerDeadCounter == 0)
				stageOver(currentStage, e);
			if(givePoints){
				player.setPointsView(go.score, go.getScreenSpacePosition(getBackgroundPosition()), 120);	
				player.addScore(go.score);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Handles an object's death after the boss check. It shows the object's score where it died,
	 * adds the score only in a real game with no boss on screen, counts stars, and runs the
	 * player's death.
	 */
	@Override
	public void objectDead(GameObject go, Engine e) {
		if(checkIfBossDead(go, e, true))
			return;
			
		if(go.score != 0)
			player.setPointsView(go.score, go.getScreenSpacePosition(getBackgroundPosition()));
		if(!demo && !bossIsOnScreen())
			player.addScore(go.score);
		
		// Stars
		if("star.g2d".equals(go.propertiesName)){
			star.play(1,false);
			player.stars++;
			return;
		}
		else if("star2.g2d".equals(go.propertiesName)){
			star2.play(1,false);
			player.stars2++;
			return;
		}
		// main_plane
		if("main_plane.g2d".equals(go.propertiesName)){
			player.dead();
			go.movement.angle = 90.0f;
			go.movement.speed = 1.0f;
			// The death countdown decides what follows in frameUpdate: 280 frames before a
			// checkpoint restart, or 1120 at game over and in the demo.
			playerDeadCounter = PLAYER_DEAD_COUNTER_MAX;
			if(demo || player.isGameOver()){
				playerDeadCounter = PLAYER_DEAD_COUNTER_MAX_AT_GAME_OVER;				
			}
			engine.musicCollection.stopAll();
			playerDead.play(1,false);
			// The wreck is switched to world coordinates, so from here on it moves with the map.
			go.relative.setNew(RelativeType.WORLD, go, getBackgroundPosition());
			
			// The tile 64 px above the wreck on the tank layer decides its end: if it is above 2,
			// a big expl4 explosion replaces the wreck and the wreck is deactivated.
			int tile = engine.getScene().getMap().getTileForWorldPosition(TwinTigerShark.TANK_LAYER, go.position.x, go.position.y - 64.0f);
			if(tile > 2){
				expl4Init.position.init(go.position);
				engine.gameObjectManager.addObject(4, expl4Init, script);
				go.active = false;
			}
			return;
		}
		
	}
	
	/**
	 * Starts the stage-clear countdown and works out the next stage and the cut scene. On loop 1,
	 * stages 0 to 4 run, and clearing 4 moves to loop 2 at stage 0. Clearing 4 on loop 2 leads to
	 * stage 5 (STAGE_6) with currentLoop left at LOOP_2. Clearing stage 5 sets LOOP_3 with
	 * nextStage 6 and returns, and frameUpdate answers that with the continue_looping window.
	 */
	public void stageOver(int currentStage, Engine e) {
		player.stageOver();
		stageClearCounter = STAGE_CLEAR_COUNTER_MAX;
		if(currentLoop == LOOP_2 && currentStage == STAGE_6){
			// 600 frames instead of 240 after the sixth stage.
			stageClearCounter *= 2.5f;
		}
		e.musicCollection.stopAll();
		nextStage = currentStage + 1;
		cutSceneStage = currentStage;
		if(nextStage >= MAX_STAGES_FIRST_LOOP){
			currentLoop++;
			if(currentLoop == LOOP_3 && nextStage == (MAX_STAGES_FIRST_LOOP + 1)){
				cutSceneStage = MAX_STAGES_FIRST_LOOP;
				return;
			}
			nextStage = STAGE_1;
			if(currentLoop == LOOP_3){
				nextStage = STAGE_6;
				cutSceneStage = MAX_STAGES_FIRST_LOOP;
				currentLoop = LOOP_2;

			}
		}
	}
	
	/**
	 * Red flash for the Time Warp line in the cut scene.
	 */
	private Flash redFlash = new Flash(1.0f,0.0f,0.0f);
	/**
	 * Frames left in the ending; 0 means no ending is running, so the HUD is drawn.
	 */
	private int endingCounter = 0;
	CharacterIntArray playBackTimeCIA = new CharacterIntArray(20);
	BoxedFactor factor = new BoxedFactor();

	/**
	 * Draws overlays over the engine's scene each frame: the start-up logo, the HUD or the ending
	 * credits, the config screens, and then either the cut scene bonus tally, which returns early,
	 * or the boss bar, the game over image and the QR code.
	 */
	@Override
	public void draw(Engine engine) {
		if(rgcdLogoTime > 0){
			float alpha = 1.0f - factor.getFactor(rgcdLogoTime, RGCD_LOGO_TIMER_MAX / 4, 0);
			int y = 112;
			rgcdLogo.draw(96.0f, y, 0.0f, 0.0f, 0.0f, 1, 1, alpha, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, false);
			font.drawAnchoredText(96, y + 20, "publisher.example", 1, Font.BLACK, Font.WHITE, alpha, Font.CENTERED);
		}
		
		if(endingCounter == 0)
			player.drawHud();
		else
			drawEndingText(engine, endingCounter);
		
		
		if(controls.active)
			controls.draw();
		
		if(volumeControl.active)
			volumeControl.draw();
		
		// The tally shows the counts that frameUpdate is still paying out, so each line shrinks
		// toward zero while Total Bonus grows.
		if(cutSceneRunning > 0){
			int x;
			int y = 50;
			font16h.drawAnchoredText(96, y, stageClearCIA, 1, Font.DARK_RED, Font.WHITE, 1.0f, Font.CENTERED);
			x = 60;
			y = 90;
			bonusCIA.reset();
			bonusCIA.add("x ");
			bonusCIA.add(player.stars);
			font.drawAnchoredText(x, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1.0f, Font.LEFT);
			// Star icons sit left of their count, offset by their own width less 8 px, and animate
			// from the cut scene's frameTime.
			starImage.draw(x - (starImage.getWidth(frameTime) - 8), y, 0.0f, 0.0f, 0.0f, 1, 1, 1.0f, 1.0f, 1.0f, 5.0f, frameTime, 1.0f, 1.0f, 1.0f, false);
			bonusCIA.reset();
			bonusCIA.add("= ");
			bonusCIA.add(player.stars * SMALL_STAR_BONUS_VALUE);
			font.drawAnchoredText(x+50, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1.0f, Font.LEFT);
			y = 110;
			bonusCIA.reset();
			bonusCIA.add("x ");
			bonusCIA.add(player.stars2);
			font.drawAnchoredText(x, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1.0f, Font.LEFT);
			star2Image.draw(x - (star2Image.getWidth(frameTime) - 8), y, 0.0f, 0.0f, 0.0f, 1, 1, 1.0f, 1.0f, 1.0f, 5.0f, frameTime, 1.0f, 1.0f, 1.0f, false);
			bonusCIA.reset();
			bonusCIA.add("= ");
			bonusCIA.add(player.stars2 * LARGE_STAR_BONUS_VALUE);
			font.drawAnchoredText(x+50, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1.0f, Font.LEFT);
			
			y = 130;
			bonusCIA.reset();
			bonusCIA.add("{| x ");
			bonusCIA.add(playerLives);
			font.drawAnchoredText(x, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1.0f, Font.CENTERED);
			bonusCIA.reset();
			bonusCIA.add("= ");
			bonusCIA.add(playerLives * 5000);
			font.drawAnchoredText(x+50, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1.0f, Font.LEFT);
			
			y = 150;
			bonusCIA.reset();
			bonusCIA.add("} x ");
			bonusCIA.add(playerBombs);
			font.drawAnchoredText(x, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1.0f, Font.CENTERED);
			bonusCIA.reset();
			bonusCIA.add("= ");
			bonusCIA.add(playerBombs * 5000);
			font.drawAnchoredText(x+50, y, bonusCIA, 1, Font.DARK_GRAY, Font.WHITE, 1.0f, Font.LEFT);
			
			y = 170;
			bonusCIA.reset();
			bonusCIA.add("Total Bonus: ");
			bonusCIA.add(totalBonus);
			font.drawAnchoredText(96, y, bonusCIA, 1, Font.DARK_RED, Font.WHITE, 1.0f, Font.CENTERED);
			
			// The cut scene after clearing stage index 4 on the first loop adds the flashing Time
			// Warp line.
			if(cutSceneStage == STAGE_5){
				y = 280;
				bonusCIA.reset();
				bonusCIA.add("Time Warp!");
				redFlash.update();
				font16h.drawAnchoredText(96, y, bonusCIA, 1, redFlash.getColor(), Font.BLACK, 1.0f, Font.CENTERED);				
			}
			return;
		}
		
		
		// Boss health bar
		if(boss1 != null || boss2 != null){
			int bossEnergy = 0;
			int bossMaxEnergy = 1;
			if(boss1 != null && !boss1.dead){
				bossEnergy += boss1.energy;
				bossMaxEnergy += boss1.energyMax;
			}
			if(boss2 != null && !boss2.dead){
				bossEnergy += boss2.energy;
				bossMaxEnergy += boss2.energyMax;
			}
			// bossMaxEnergy starts at 1, so a dead or missing boss never divides by zero, and the
			// bar can never quite read full. The bar image is 32 px wide, so scale sx = 4 gives a
			// 128 px frame and w = 4 * energyFraction gives the fill.
			float energyFraction = (float)bossEnergy / (float)bossMaxEnergy;
			float sx = 4.0f;
			float w = sx * energyFraction;
			whiteImage.draw(96.0f, 32.0f, 0.0f, 0.0f, 0.0f, 1, 1, 0.5f, sx, 3.0f / 32.0f, 5.0f, 0.0f, 0.0f, 0.0f, false);
			whiteImage.draw(96.0f, 32.0f, 0.0f, 0.0f, 0.0f, 1, 1, 1.0f, w, 1.0f / 32.0f, 5.0f, 1.0f, energyFraction, 0.0f, false);
		}
		
		// The game over image appears once the counter is below 980, when the game over music
		// starts, and stays until the countdown ends.
		if(player.isGameOver() && playerDeadCounter > 0 && playerDeadCounter < PLAYER_DEAD_GAME_OVER_MUSIC_START)
			gameOver.draw(96.0f, 160.0f, 0.0f, 0.0f, 0.0f, 1, 1, 1.0f, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
		
		// The QR code sits on a white backdrop scaled 6 by 11 from 32 px, so it covers the 192 by
		// 352 screen at 0.8 alpha.
		if(qrCode){
			whiteImage.draw(96.0f, 176.0f, 0.0f, 0.0f, 0.0f, 1, 1, 0.8f, 6.0f, 11.0f, 4.8f, 1.0f, 1.0f, 1.0f, false);
			qrCodeImage.draw(96.0f, 176.0f, 0.0f, 0.0f, 0.0f, 1, 1, 1.0f, 2.0f, 2.0f, 5.0f, 1.0f, 1.0f, 1.0f, false);
		}
	}
	
	/**
	 * Draws the credits as one column whose top starts at y = 352 and rises one pixel per ten
	 * frames. The fixed gaps add up to 550 px. At endingCounter 60, when the run is ended, the top
	 * is at 352 - 726 = -374 and the last line sits at 176, mid-screen.
	 */
	private void drawEndingText(Engine engine, int endingCounter){
		// scrolls up as the ending counter runs down
		int y = 352 - (ENDING_COUNTER_MAX - endingCounter) / 10;
		font16h.drawAnchoredText(96, y, "Well Done!", 1, Font.BLACK, Font.WHITE, 1.0f, Font.CENTERED);
		y += 30;
		font.drawAnchoredText(96, y, "You have saved the world!", 1, Font.BLACK, Font.ORANGE, 1.0f, Font.CENTERED);
		y += 70;
		font16h.drawAnchoredText(96, y, "- Credits -", 1, Font.BLACK, Font.WHITE, 1.0f, Font.CENTERED);
		y += 40;
		font.drawAnchoredText(96, y, "Code and Stuff:", 1, Font.BLACK, Font.YELLOW, 1.0f, Font.CENTERED);
		y += 10;
		font16h.drawAnchoredText(96, y, "Jonas Berglund", 1, Font.BLACK, Font.ORANGE, 1.0f, Font.CENTERED);
		y += 40;
		font.drawAnchoredText(96, y, "Music:", 1, Font.BLACK, Font.YELLOW, 1.0f, Font.CENTERED);
		y += 10;
		font16h.drawAnchoredText(96, y, "Per Holmgren", 1, Font.BLACK, Font.ORANGE, 1.0f, Font.CENTERED);
		y += 40;
		font.drawAnchoredText(96, y, "Cover Art:", 1, Font.BLACK, Font.YELLOW, 1.0f, Font.CENTERED);
		y += 10;
		font16h.drawAnchoredText(96, y, "Tomas Novak", 1, Font.BLACK, Font.ORANGE, 1.0f, Font.CENTERED);
		y += 40;
		font.drawAnchoredText(96, y, "Special thx 1:", 1, Font.BLACK, Font.YELLOW, 1.0f, Font.CENTERED);
		y += 10;
		font16h.drawAnchoredText(96, y, "Lena Berglund", 1, Font.BLACK, Font.ORANGE, 1.0f, Font.CENTERED);
		y += 40;
		font.drawAnchoredText(96, y, "Special thx 2:", 1, Font.BLACK, Font.YELLOW, 1.0f, Font.CENTERED);
		y += 10;
		font16h.drawAnchoredText(96, y, "Olle Berglund", 1, Font.BLACK, Font.ORANGE, 1.0f, Font.CENTERED);
		y += 40;
		font.drawAnchoredText(96, y, "Special thx 3:", 1, Font.BLACK, Font.YELLOW, 1.0f, Font.CENTERED);
		y += 10;
		font16h.drawAnchoredText(96, y, "Nils Berglund", 1, Font.BLACK, Font.ORANGE, 1.0f, Font.CENTERED);
		y += 40;
		font.drawAnchoredText(96, y, "Special thx 4:", 1, Font.BLACK, Font.YELLOW, 1.0f, Font.CENTERED);
		y += 10;
		font16h.drawAnchoredText(96, y, "EVERYONE at the", 1, Font.BLACK, Font.ORANGE, 1.0f, Font.CENTERED);
		y += 20;
		font16h.drawAnchoredText(96, y, "shmups dev forum", 1, Font.BLACK, Font.ORANGE, 1.0f, Font.CENTERED);
		y += 80;
		font16h.drawAnchoredText(96, y, "Thank YOU for playing!", 1, Font.BLACK, Font.GREEN, 1.0f, Font.CENTERED);
	}

	/**
	 * Only the XBOX and RETROSPELSMASSAN platforms show the legal notice before start; it is told
	 * whether start was pressed.
	 */
	@Override
	public void drawPressStartScreen(Engine e) {
		if(platform == GameStart.XBOX || platform == GameStart.RETROSPELSMASSAN){
			legalNotice.draw(font,font16h,hasPressedStart,whiteImage);
		}
	}

	@Override
	public boolean shouldQuit() {
		return shouldQuitB;
	}

	/**
	 * Adjusts each background layer just before drawing and returns whether to draw it. Cut scenes
	 * wrap the horizontal offset at 384 px. On stage 3 outside transitions, layers 0 and 1 scroll
	 * as water at 0.5 and 1 px per call, wrapped at 64 px; Java's remainder keeps the sign, so the
	 * offsets run from -63 to 0. Elsewhere, layer 1 is half transparent and bobs by sinWave except
	 * on stage 6, the tank layer is hidden, and layer 3 is drawn black at 0.3 alpha.
	 */
	@Override
	public boolean willDrawLayer(BackgroundLayerData bld) {
		if(cutSceneRunningB){
			bld.pos[0] = bld.pos[0] % 384;
			return true;
		}
		// Scrolling water on stage 3
		if(currentStage == STAGE_3 && !engine.transitionManager.isInTransit()){
			if(bld.layerIndex == 0){
				waterPos -= 0.5f;
				bld.pos[1] = (int)waterPos;
				bld.pos[1] = bld.pos[1] % 64;
				return true;
			}
			if(bld.layerIndex == 1){
				bld.alpha = 0.8f;
				bld.pos[1] = (int)(waterPos * 2.0f);
				bld.pos[1] = bld.pos[1] % 64;
				return true;
			}
		}
		if(bld.layerIndex == 1 && currentStage != STAGE_6){
			bld.alpha = 0.5f;
			bld.pos[1] = bld.pos[1] + (int)sinWave;
			return true;
		}
		// Don't draw tank layer
		if(bld.layerIndex == TwinTigerShark.TANK_LAYER){
			return false;
		}
		if(bld.layerIndex == 3){
			bld.alpha = 0.3f;
			bld.color.r = 0.0f;
			bld.color.g = 0.0f;
			bld.color.b = 0.0f;
		}
		return true;
	}
	
	/**
	 * Water scroll offset, lowered by 0.5 each time layer 0 is drawn on stage 3.
	 */
	float waterPos;
	
	/**
	 * Texts returned for the ${...} placeholders in window definitions.
	 */
	String wallPaperOn = "Wall Paper: On";
	String wallPaperOff = "Wall Paper: Off";
	
	String difficultyEasy = "Difficulty: " + EASY_TEXT;
	String difficultyNormal = "Difficulty: " + NORMAL_TEXT;
	String difficultyInsane= "Difficulty: " + INSANE_TEXT;
	
	private boolean wallPaper = true;
	
	/**
	 * Resolves window text placeholders to white text; an unknown key gives empty text. The
	 * difficulty shown is the chosen difficultyBuffer, not the one being played.
	 */
	@Override
	public ColoredCharacterIntArray getText(String text) {
		if("${version}".equals(text)){
			return toCCIA(versionWithVersionText);
		}else if("${wallpaper}".equals(text)){
			if(wallPaper)
				return toCCIA(wallPaperOn);
			else
				return toCCIA(wallPaperOff);
		}else if("${difficulty}".equals(text)){
			if(difficultyBuffer == EASY)
				return toCCIA(difficultyEasy);
			else if(difficultyBuffer == INSANE)
				return toCCIA(difficultyInsane);
			else
				return toCCIA(difficultyNormal);
		}
		return toCCIA("");
	}
	
	/**
	 * Builds a new array sized to the string on every call.
	 */
	private ColoredCharacterIntArray toCCIA(String txt){ 
		ColoredCharacterIntArray ccia = new ColoredCharacterIntArray(txt.length());
		ccia.add(txt, Font.WHITE);
		return ccia;
	}

	@Override
	public V2 getScreenSizeInTiles() {
		return screenSizeInTiles;
	}

	/**
	 * An object leaving the scene without dying still counts for the boss check, but gives no
	 * points.
	 */
	@Override
	public void removed(GameObject gameObject, Engine engine) {
		checkIfBossDead(gameObject, engine,false);
	}

	@Override
	public V2 getPlayerPosInScreenSpace() {
		return player.mainPlaneObject.getScreenSpacePosition(getBackgroundPosition());
	}

	@Override
	public Script getBulletPatternScript(int type) {
		return patternType0InitScript;
	}

	/**
	 * Bullet patterns arrive in screen coordinates; adding the background position places the
	 * shared template in the world.
	 */
	@Override
	public GameObject getBulletPatternGameObject(int type, float x, float y) {
		patternType0Init.position.x = x + getBackgroundPosition().x;
		patternType0Init.position.y = y + getBackgroundPosition().y;
		patternType0Init.relative.value = RelativeType.WORLD;
		return patternType0Init;
	}

	@Override
	public GameObject getPlayerObjectForAim(GameObject gameObject) {
		return player.getPlayerObjectForAim(gameObject);
	}

	/**
	 * Returns the live field, so callers see every later scroll.
	 */
	@Override
	public V2 getBackgroundPosition() {
		return position;
	}

	@Override
	public V4 getClippingArea() {
		return clippingArea;
	}

	/**
	 * Runs once per frame and returns whether start has been pressed; nothing after the start
	 * check runs until then. In order, it steps the logo timer, the ending and cut scene clocks,
	 * the pause gate, the stage-clear, start and death countdowns that start transitions, and then
	 * scrolling and boss fight planes. The should* flags set here are read later by
	 * transitionInDone.
	 */
	@Override
	public boolean frameUpdate(Engine engine, WindowInputHelper[] windowInputHelpers) {
		if(rgcdLogoTime > 0){
			rgcdLogoTime--;
			if(rgcdLogoTime == 0)
				engine.windowCollection.showWindow("title",true);
		}
		
		if(engine.windowCollection.isWindowShown("donate") && platform != GameStart.PC && !StaticHolder.Resources.isTrialGame("*")){
			engine.windowCollection.showWindow("donate_done",true);
		}
		// On XBOX the game waits for button 6; other platforms count as started at once.
		if(platform == GameStart.XBOX){
			if(windowInputHelpers[0].isPressed(6)){
				hasPressedStart = true;
			}
		}else{
			hasPressedStart = true;
		}
		
		if(!hasPressedStart)
			return hasPressedStart;
		
		if(endingCounter > 0){
			endingCounter--;
			// Sixty frames before the end, the last life is taken and the player dies with a
			// 60-frame death countdown, so the countdown below finishes the run.
			if(endingCounter == 60){
				player.lives = 0;
				player.dead();
				playerDeadCounter = 60;
			}
		}
		
		// Cut scene: count down the bonus
		if(cutSceneRunning > 0){
			cutSceneRunning--;
			// The background pans at cutSceneBkgSpeed, which starts at 4 and loses 1/30 on frames
			// 301 to 419; those 119 steps leave about 0.03, so the scene comes nearly to rest.
			position.x += cutSceneBkgSpeed;
			frameTime++;
			if(frameTime > 300 && frameTime < 420)
				cutSceneBkgSpeed -= 0.0333333333333333333333333333f;
			// Payout starts once 180 frames have passed (the counter starts at 99999). It then
			// takes one item every third frame, in the order small stars, large stars, lives,
			// bombs. E.g. 3 stars and 1 life take four steps over 12 frames and add 3 × 100 +
			// 5000.
			if(cutSceneRunning < cutSceneRunningMax - cutSceneRunningDelay && cutSceneRunning % 3 == 0){
				if(player.stars > 0){
					player.stars--;
					star.play(1, false);
					player.addScore(SMALL_STAR_BONUS_VALUE);
					totalBonus+= SMALL_STAR_BONUS_VALUE;
				}else if(player.stars2 > 0){
					player.stars2--;
					star.play(1, false);
					player.addScore(LARGE_STAR_BONUS_VALUE);
					totalBonus+= LARGE_STAR_BONUS_VALUE;
				}else if(playerLives > 0){
					playerLives--;
					star.play(1, false);
					player.addScore(5000);
					totalBonus+= 5000;
				}else if(playerBombs > 0){
					playerBombs--;
					star.play(1, false);
					player.addScore(5000);
					totalBonus+= 5000;
				}else{
					// With nothing left, the counter is cut to 120 frames the first time, and
					// reaching 0 then fades out. The ending starts instead of the next stage only
					// after the stop_looping choice, which set stage 6 on loop 2.
					if(cutSceneRunning > cutSceneRunningDelay)
						cutSceneRunning = 120;
					if(cutSceneRunning == 0){
						if(currentLoop == LOOP_2 && currentStage == (MAX_STAGES_FIRST_LOOP + 1) && stopLooping){
							startEnding = true;
						}
						engine.transitionManager.startTransition(fadeBrickTrans, 60, this, false);
					}
				}
			}
			return hasPressedStart;
		}
	
		// The bob phase for layer 1 advances even while paused.
		sinWaveCounter += 2;
		sinWave = StaticHolder.Math.sin(sinWaveCounter) * 3.0f;
		if(paused)
			return hasPressedStart;
		
		// The sound counter goes down once per frame, not below 0, and up once per fire sound. Only
		// the first two sounds are played while it is below 2, which caps overlapping fire sounds.
		if(enemyBulletPlayedThisFrame > 0)
			enemyBulletPlayedThisFrame--;
		// When the stage-clear countdown ends, the next transition brings up the cut scene; after
		// the sixth stage the continue_looping window asks first.
		if(stageClearCounter > 0){
			stageClearCounter--;
			if(stageClearCounter == 0){
				shouldBeDemo = false;
				shouldClear = false;
				shouldUseCheckPoint = false;
				shouldBeCutscene = true;
				if(currentLoop == LOOP_3 && nextStage == (MAX_STAGES_FIRST_LOOP + 1)){
					engine.windowCollection.showWindow("continue_looping",true);
				}else{
					engine.transitionManager.startTransition(fadeBrickTrans, 60, this, true);
				}
				return hasPressedStart;
			}
		}
		// Set by the start actions; the game itself starts here, on a frame update.
		if(timeToStart){
			engine.windowCollection.showWindow("",true);
			timeToStart = false;
			shouldBeDemo = false;
			shouldClear = true;
			shouldUseCheckPoint = false;
			engine.transitionManager.startTransition(fadeBrickTrans, 60, this, true);
			return hasPressedStart;
		}

		// The death countdown ends in a checkpoint restart at nextStage while the game is not
		// over, with a 30-frame fade in a real game. At game over it returns to the demo.
		if(playerDeadCounter > 0){
			playerDeadCounter--;
			if(playerDeadCounter == PLAYER_DEAD_GAME_OVER_MUSIC_START && player.isGameOver())
				musicGameOver.play(1, false);
			if(playerDeadCounter == 0){
				if(!player.isGameOver()){
					shouldClear = false;
					shouldUseCheckPoint = true;
					engine.transitionManager.startTransition(fadeBrickTrans, demo ? 60 : 30, this, true);
				}else{
					shouldBeDemo = true;
					shouldClear = true;
					shouldUseCheckPoint = false;
					engine.transitionManager.startTransition(fadeBrickTrans, 60, this, true);
				}
			}
		}
		// The view scrolls up 0.5 px per frame; on stage 3 it stops at the map top.
		if(currentStage == STAGE_3){
			if(position.y > 0)
				position.y -= 0.5f;
		}else{
			position.y -= 0.5f;
		}
		// While the player plane is in screen coordinates, the view's x tracks it.
		if(player.mainPlaneObject.relative.value == RelativeType.SCREEN){
			moveScreenHorizontal(player.mainPlaneObject.position.x,engine.getScene().getMap().getWidth());
		}
		// Enemy planes join the boss fight
		if(bossIsOnScreen()){
			bossTime++;
			// In each 900-frame cycle, planes spawn only in frames 300 to 899, one every 60
			// frames. That is 10 planes per cycle. bossPlaneCount % 10 walks through the ten x
			// positions in order.
			if((bossTime % 900) >= 300 && bossTime % 60 == 0){
				enemyPlane1Init.position.y = getBackgroundPosition().y - 32.0f;
				enemyPlane1Init.position.x = bossPlaneTab[bossPlaneCount % 10];
				enemyPlane1Init.movement.angle = -90.0f;
				engine.gameObjectManager.addObject(0, enemyPlane1Init, enemyPlane1Script);
				bossPlaneCount++;
			}
				
		}

		return hasPressedStart;
	}

	/**
	 * True while either recorded boss part is still active and alive.
	 */
	private boolean bossIsOnScreen() {
		if(bossIsOn(boss1,boss1Id) || bossIsOn(boss2,boss2Id))
			return true;
		return false;
	}

	/**
	 * The id check lets a stored reference count only while that object still holds the id it was
	 * recorded with.
	 */
	private boolean bossIsOn(GameObject boss,int id) {
		if(boss != null && boss.active && boss.id == id && !boss.dead)
			return true;
		return false;
	}

	/**
	 * Maps the player's screen x linearly onto the map's scroll range: x = 96 on a 320 px map
	 * gives 96 / 192 × 128 = 64.
	 */
	private void moveScreenHorizontal(float x,int width) {
		position.x = (x / 192.0f) * (width - 192);
	}

	@Override
	public boolean shouldEngineControlledObjectAndBackgroundBeUpdated() {
		return true;
	}

	@Override
	public void energyDecrease(int[] energyDecreses) {
		
	}

	/**
	 * Called by the fade; it acts on the flags that frameUpdate and actionFired left, in priority
	 * order: the ending, then a cut scene, then the demo, else the next stage.
	 */
	@Override
	public void transitionInDone(Transition transition, Engine engine) {
		cutSceneRunningB = false;
		// The ending loads ending.s2d with stage 2's edge setting and stage 1's music, and starts
		// the endingCounter clock.
		if(startEnding){
			twinBoss = 0;
			boss1 = boss2 = null;
			engine.gameObjectManager.clearAll();
			engine.loadAndShowScene("ending.s2d",gameObjectInitsToKeepTrackOf);
			engine.getScene().getMap().repeatEdge(1, 2, repeatEdgeTab[STAGE_2]);
			engine.getScene().setXCheckDisabled(true);
			position.y = engine.getScene().getMap().getHeight() - 352;
			position.x = (engine.getScene().getMap().getWidth() - 192) / 2; 
			demo = false;
			player.init(false,false,EASY);
			startEnding = false;
			endingCounter = ENDING_COUNTER_MAX;
			music[STAGE_1].play(1,true);
			return;
		}
		// The cut scene copies lives and bombs into its own counters for the payout, so the
		// player's own counts are left alone.
		if(shouldBeCutscene){
			engine.gameObjectManager.clearAll();
			engine.loadAndShowScene("cut_scene_" + cutSceneStage + ".s2d",gameObjectInitsToKeepTrackOf);
			playerLives = player.lives;
			playerBombs = player.bombs;
			position.y = 0.0f;
			position.x = 0.0f;
			frameTime = 0;
			shouldBeCutscene = false;
			cutSceneRunningB = true;
			cutSceneRunning = cutSceneRunningMax;
			totalBonus = 0;
			cutSceneBkgSpeed = 4.0f;
			musicFanfar.play(1, false);
			return;
		}
		// Returning to the demo after a real game brings back the title. Unless the run was a
		// playback, a qualifying score is entered either through the tag entry window or, on the
		// other platforms, directly under the platform user name.
		if(shouldBeDemo){
			if(!demo){
				demo = true;
				engine.windowCollection.showWindow("title",true);
				
				// might now need new hiscore...
				if(!playBack && hiscoreListHolder[currentDifficulty].willQualifyForList(player.score)){
					// New score, add it to corresponding list
					if(platform ==  GameStart.PC || platform == GameStart.RETROSPELSMASSAN){
						
						// The entry waits in tempForInitialsEntry until actionFired gets
						// tag_entry.
						engine.windowCollection.showWindow("tag_entry",true);
						tempForInitialsEntry.stage = getStageAsText();
						tempForInitialsEntry.score = player.score;
						tempForInitialsEntry.difficulty = getDifficultyText();
						tempForInitialsEntryDifficulty = currentDifficulty;
						
					}else{
						// OUYA or XBOX, use username
						hiscoreListHolder[currentDifficulty].clearSelectedProperties();
						hiscoreListHolder[currentDifficulty].add(
								player.score,
								StaticHolder.Resources.getUsername(0),
								getDifficultyText(),
								getStageAsText(),1);
						
						StaticHolder.Resources.saveHiscores(hiscoreListHolder[currentDifficulty].getList(),"ttsn" + filenameExtensions[currentDifficulty]);
						engine.windowCollection.showWindow(hiscoresWindowName[currentDifficulty], true);
					}
				}
			}
			// The demo restarts from stage 1 with its input rewound.
			currentLoop = LOOP_1;
			nextStage = STAGE_1;
			lastIndex =0;
			recordingTime = 0;
			playBackTime = 0;
			playBack = false;
			demoPlayBackAdapter.clear();
			startStage(engine, STAGE_1, true, false,0.0f);
		}else{
			// Starting a real game: playback replays the last recorded run from its text, while a
			// new run started from the demo gets an empty recording.
			if(shouldBePlayBack){
				playBackTime = 0;
				playBack = true;
				lastIndex = 0;
				shouldBePlayBack = false;
				playBackAdapter = new InputPlayBackAdapter(recordInputContainer.getText());
				playBackInputAdapter = new WindowInputHelper(playBackAdapter);
			}else if(demo)
				recordInputContainer = new RecordInputContainer(50000);
			demo = false;

			startStage(engine, nextStage, shouldClear, shouldUseCheckPoint,player.mainPlaneObject.position.y - 352.0f);
			
		}

	}

	/**
	 * Text for the played difficulty, stored with hiscore entries.
	 */
	private String getDifficultyText() {
		return difficulty == EASY ? EASY_TEXT : difficulty == NORMAL ? NORMAL_TEXT : INSANE_TEXT;
	}
	
	/**
	 * A label such as 2-3 for loop 2, stage 3; stage index 6 on loop 2, the state after
	 * stop_looping, reads 2-ALL.
	 */
	private String getStageAsText() {
		if(currentLoop == LOOP_2 && currentStage == (MAX_STAGES_FIRST_LOOP + 1))
			return "2-ALL";
		else
			return (currentLoop + 1) + "-" + (currentStage + 1);
	}

	/**
	 * Handles player 0's input each frame: closing the QR code, the config screens, pause,
	 * recording, and then feeding the player from live, recorded or demo input.
	 */
	@Override
	public void mainCharacterUpdate(int playerIndex, WindowInputHelper inputAdapter, Engine engine) {
		if(playerIndex == 0){
			if(qrCode && inputAdapter.isPressedUnrepeated(4)){
				qrCode = false;
				engine.windowCollection.showWindow("title",true);
			}
			
			if(controls.active){
				if(controls.update(inputAdapter))
					engine.windowCollection.showWindow("options",true);
			}
			
			if(volumeControl.active){
				if(volumeControl.update(inputAdapter))
					engine.windowCollection.showWindow("options",true);
			}
			
			// Button 6 pauses a real game outside the ending and the cut scene. At game over it
			// instead cuts the death countdown to 10 frames, so the run ends sooner.
			if(endingCounter == 0 && cutSceneRunning == 0 && !demo && inputAdapter.isPressedUnrepeated(6)){
				if(!engine.transitionManager.isInTransit()){
					if(this.player.isGameOver()){
						playerDeadCounter = 10;
					}else{
						engine.windowCollection.showWindow("pause",true);
						windowsFocusGroupCollection.focusFirst();
						paused = true;
					}
				}
				return;
			}
			// Record input changes
			if(!playBack && !demo && !paused){
				recordingTime++;
				isd = inputState.getDifference();
				int size = isd.getNumDif();			   
				for(int i = 0; i < size; i++){
					int button = isd.getDifferences()[i].button;
					boolean value = isd.getDifferences()[i].value;
					recordInputContainer.add(recordingTime,button,value);
				}
				inputState.setState();
			}
			
			if(playBack){
				
				if(!paused)
					playBackTime++;
	
				// During playback the player flies the recorded input. A pause stops the
				// playback clock.
				if(endingCounter == 0){
					if(paused)
						return;
					// lastIndex carries the playback position from one frame to the next.
					lastIndex = playBackAdapter.updatePlayback(playBackTime, lastIndex);
					playBackInputAdapter.update();
					this.player.update(playBackInputAdapter, false);
				}
			}else{
				// The demo ignores pause and plays the file-based input.
				if(demo){
					playBackTime++;
					lastIndex = demoPlayBackAdapter.updatePlayback(playBackTime, lastIndex);
					demoInputAdapter.update();
					this.player.update(demoInputAdapter,true);
				}else if(endingCounter == 0){
					if(paused)
						return;
					this.player.update(inputAdapter,false);
				}
			}

		}		
	}

	@Override
	public void gotFocused(WindowComponent windowComponent) {
		
	}

	@Override
	public void gotPressed(WindowButton windowComponent, int button, int controllerIndex) {
		
	}

	float sinWaveCounter = 0;
	float sinWave;

	@Override
	public boolean shouldRunShowingWindow() {
		return !paused;
	}

	public boolean cheatOn = false;
	/**
	 * Flags for transitionInDone, set before each transition starts.
	 */
	private boolean shouldBeDemo = true;
	private boolean shouldClear;
	private boolean shouldBeCutscene;
	private int lastIndex;
	private boolean shouldUseCheckPoint;
	private boolean shouldBePlayBack = false;
	private boolean timeToStart;
	/**
	 * Death countdown; 0 means no death is pending, which also lets a boss kill end the stage.
	 */
	private int playerDeadCounter;

	private int enemyBulletPlayedThisFrame;
	private SoundAdapter enemyBulletToPlay;
	private SoundAdapter enemyBullet;
	private SoundAdapter bossBullet;
	private int stageClearCounter;
	private WindowsFocusGroupCollection windowsFocusGroupCollection;
	public boolean demo;
	public boolean playBack;
	private WindowInputHelper demoInputAdapter;
	private InputPlayBackAdapter demoPlayBackAdapter;
	private WindowInputHelper playBackInputAdapter;
	private InputPlayBackAdapter playBackAdapter;
	private boolean paused;
	private Font font;
	private boolean cutSceneRunningB = false;
	/**
	 * Cut scene clock. It starts at 99999 and is cut to 120 when the payout finishes, so the
	 * payout is never cut short by the clock.
	 */
	private int cutSceneRunning = 0;
	private int cutSceneRunningMax = 99999;
	private int cutSceneRunningDelay = 180;
	private int playerLives;
	private int playerBombs;
	private int totalBonus;
	/**
	 * Parts of the current twin boss gone so far; reset to 0 by startStage.
	 */
	private int twinBoss;
	private Font font16h;
	private Font fontSmall;
	private GameObject boss1 = null;
	private int boss1Id;
	private GameObject boss2 = null;
	private int boss2Id;
	private CharacterIntArray stageClearCIA = new CharacterIntArray(12);
	private CharacterIntArray stageClear1CIA = new CharacterIntArray(11);
	private CharacterIntArray stageClear2CIA = new CharacterIntArray(11);
	private int[] repeatEdgeTab = new int[10];
	private boolean hasPressedStart;
	private TrainHandling trainHandling;
	private int bossTime;
	private SoundAdapter explosion1;
	private SoundAdapter explosion1b;
	private SoundAdapter explosion2;
	private int frameTime;
	private SoundAdapter propeller;
	private SoundAdapter playerDead;
	private int cutSceneStage;
	private boolean startEnding;
	private Image2D gameOver;
	private AnimatedImage starImage;
	private AnimatedImage star2Image;
	private CharacterIntArray bonusCIA = new CharacterIntArray(30);
	private float cutSceneBkgSpeed;
	private SoundAdapter pickup;
	private SoundAdapter star;
	private SoundAdapter star2;
	private int bossPlaneCount;
	private float[] bossPlaneTab = new float[10];
	private Image2D whiteImage;
	private boolean shouldQuitB = false;
	private boolean qrCode;
	private Image2D qrCodeImage;
	private LegalNotice legalNotice;
	private int bossNumber;
	private boolean stopLooping;
	private SoundAdapter musicGameOver;
	private SoundAdapter musicBoss;
	/**
	 * Difficulty chosen in the options and saved; copied into difficulty only when a real game
	 * starts.
	 */
	private int difficultyBuffer = EASY;
	private int difficulty = EASY;
	private Difficulty difficultyHandling;
	private DifficultyEasy difficultyEasyHandling = new DifficultyEasy();
	private DifficultyHard difficultyHardHandling = new DifficultyHard();
	private DifficultyInsane difficultyInsaneHandling = new DifficultyInsane();
	private SoundAdapter musicFanfar;
	/**
	 * Created in createWindows and indexed by the HISCORES_* constants.
	 */
	public HiscoreList[] hiscoreListHolder = new HiscoreList[3];
	private String[] filenameExtensions;
	private WindowHiscoreList[] windowHiscoreList = new WindowHiscoreList[3];
	public int hiscoreListHiscore;
	private WindowEnterTag windowEnterTag;
	private VolumeConfigScreen volumeControl;
	private HiscoreEntry tempForInitialsEntry  = new HiscoreEntry();
	private int tempForInitialsEntryDifficulty;
	public int currentDifficulty;
	private int currentDifficultyViewed;
	
	/**
	 * The platform must be set here, since both createWindows and engineInitialized branch on it.
	 */
	public TwinTigerShark(int platform){
		this.platform = platform;
	}

	private Engine engine;

	/**
	 * Builds the tag entry window, the three hiscore lists with their windows, and the platform's
	 * window file, then focuses the first element. The list objects made here are the ones
	 * engineInitialized later fills from disk, and each window shows its list.
	 */
	@Override
	public void createWindows(WindowCollection wc, Engine e) {
		version = StaticHolder.Resources.getVersion();
		versionWithVersionText = "Version " + version;
		
		font = e.getFontCollection().getFont("font.png");
		font16h = e.getFontCollection().getFont("font_16h.png");
		
		windowsFocusGroupCollection = new WindowsFocusGroupCollection(
				40, this, wc);

		BackgroundCollection bkgColl = new BackgroundCollection(
				10);
		
		Image2D markerImage = e.imageCollection.getImage("tag_entry_marker.png");
		windowEnterTag = new WindowEnterTag(markerImage,this,192,352,"tag_entry",font,font16h);
		
		String hiscoreBackWindow;
		String uploadAction;
		
		// One config is shared by all three hiscore windows; the platform branches below change
		// only the button texts and the upload action.
		WindowHiscoreConfig conf = new WindowHiscoreConfig();
		conf.headline = "Hiscore List";
		conf.screenSize.x = 192;
		conf.screenSize.y = 352;
		conf.spaceCharacter = " ";
		conf.showUploadButton = true;
		conf.backButtonText = "Back";
		hiscoreBackWindow = "title";
		uploadAction = "upload_hiscores";
		
		if(platform == GameStart.XBOX){
			uploadAction = "show_qr_code";
			conf.uploadButtonText = "Upload Score";
		}else if(platform == GameStart.RETROSPELSMASSAN){
			conf.showUploadButton = false;
			conf.headline = "Hiscores";
			conf.backButtonText = "Tillbaks";
			hiscoreBackWindow = "title";
		}else{
			conf.uploadButtonText = "View/Upload Hiscores";
		}
		
		wc.add("tag_entry",windowEnterTag);
		
		hiscoreListHolder[HISCORES_EASY] = new HiscoreList(5,"");
		hiscoreListHolder[HISCORES_HARD] = new HiscoreList(5,"");
		hiscoreListHolder[HISCORES_INSANE] = new HiscoreList(5,"");
		
		windowHiscoreList[HISCORES_EASY] = new WindowHiscoreList(conf, font16h, hiscoreListHolder[HISCORES_EASY],font); 
		windowHiscoreList[HISCORES_HARD] = new WindowHiscoreList(conf, font16h,hiscoreListHolder[HISCORES_HARD],font); 
		windowHiscoreList[HISCORES_INSANE] = new WindowHiscoreList(conf, font16h, hiscoreListHolder[HISCORES_INSANE],font); 

		// Buttons are named "0", "1" and "2" after the hiscore indices.
		windowHiscoreList[HISCORES_EASY].addButtons(conf.getButtons("0",this, font, hiscoreBackWindow, windowsFocusGroupCollection, wc, e.soundEffectCollection,uploadAction));
		windowHiscoreList[HISCORES_HARD].addButtons(conf.getButtons("1",this, font, hiscoreBackWindow, windowsFocusGroupCollection, wc, e.soundEffectCollection,uploadAction));
		windowHiscoreList[HISCORES_INSANE].addButtons(conf.getButtons("2",this, font, hiscoreBackWindow, windowsFocusGroupCollection, wc, e.soundEffectCollection,uploadAction));
		
		Window windowEasy = new Window(0, 60, windowHiscoreList[HISCORES_EASY]);
		Window windowHard = new Window(0, 60, windowHiscoreList[HISCORES_HARD]);
		Window windowInsane = new Window(0, 60, windowHiscoreList[HISCORES_INSANE]);
		
		hiscoresWindowName = new String[3];
		hiscoresWindowName[HISCORES_EASY] = HISCORES_EASY_WINDOW_NAME;
		hiscoresWindowName[HISCORES_HARD] = HISCORES_HARD_WINDOW_NAME;
		hiscoresWindowName[HISCORES_INSANE] = HISCORES_INSANE_WINDOW_NAME;
		
		wc.add(HISCORES_EASY_WINDOW_NAME,windowEasy);
		wc.add(HISCORES_HARD_WINDOW_NAME,windowHard);
		wc.add(HISCORES_INSANE_WINDOW_NAME,windowInsane);
		
		if(platform == GameStart.OUYA){
			e.windowLoader.load("windows/diverse_ouya.w2d", windowsFocusGroupCollection,
					wc, e.imageCollection, e.getFontCollection(), e.animatedObjects,e.interpolationCollection, bkgColl,e.soundEffectCollection);
		}else if(platform == GameStart.PC){
			e.windowLoader.load("windows/diverse_pc.w2d", windowsFocusGroupCollection,
					wc, e.imageCollection, e.getFontCollection(), e.animatedObjects,e.interpolationCollection, bkgColl,e.soundEffectCollection);
		}else if(platform == GameStart.XBOX){
			e.windowLoader.load("windows/diverse.w2d", windowsFocusGroupCollection,
					wc, e.imageCollection, e.getFontCollection(), e.animatedObjects,e.interpolationCollection, bkgColl,e.soundEffectCollection);
		}else if(platform == GameStart.RETROSPELSMASSAN){
			e.windowLoader.load("windows/rsm.w2d", windowsFocusGroupCollection,
					wc, e.imageCollection, e.getFontCollection(), e.animatedObjects,e.interpolationCollection, bkgColl,e.soundEffectCollection);
		}
		windowsFocusGroupCollection.focusFirst();
		windowsFocusGroupCollection.setFocusFlashForAll(selectionColor);
	
	}

	/**
	 * Handles window actions by their parameter string alone; the action argument is not examined.
	 * Most branches save a setting or switch windows and then return.
	 */
	@Override
	public void actionFired(String action, String parameter, int controllerIndex) {
		// Stopping after the sixth stage sets stage 6 on loop 2, the state frameUpdate checks to
		// start the ending when the cut scene finishes.
		if("stop_looping".equals(parameter)){
			engine.windowCollection.showWindow("", true);
			stopLooping = true;
			currentStage = MAX_STAGES_FIRST_LOOP + 1;
			currentLoop = LOOP_2;
			engine.transitionManager.startTransition(fadeBrickTrans, 60, this, true);
			return;
		}
		
		// Continuing goes into loop 3 from stage 1; the cut scene still comes first because
		// shouldBeCutscene is already set.
		if("continue_looping".equals(parameter)){
			engine.windowCollection.showWindow("", true);
			stopLooping = false;
			engine.transitionManager.startTransition(fadeBrickTrans, 60, this, true);
			nextStage = STAGE_1;
			currentLoop = LOOP_3;
		
			return;
		}
		

		if("donate_299".equals(parameter)){
			StaticHolder.Resources.buyGame(0, "tts-donate-299"); 
			engine.windowCollection.showWindow("title", true);
		}
		
		// Completes a hiscore entry begun in transitionInDone, using the list index stored then.
		if("tag_entry".equals(parameter)){
			
			// Submit hiscore from windowEnterTag
			tempForInitialsEntry.tag = windowEnterTag.getTagText();
			hiscoreListHolder[tempForInitialsEntryDifficulty].clearSelectedProperties();
			hiscoreListHolder[tempForInitialsEntryDifficulty].add(
					tempForInitialsEntry.score,
					tempForInitialsEntry.tag,
					tempForInitialsEntry.difficulty,
					tempForInitialsEntry.stage,1);
			StaticHolder.Resources.saveHiscores(hiscoreListHolder[tempForInitialsEntryDifficulty].getList(),"ttsn" + filenameExtensions[tempForInitialsEntryDifficulty]);
			
			engine.windowCollection.showWindow(hiscoresWindowName[tempForInitialsEntryDifficulty], true);
			return;
			
		}
		
		if("hiscores".equals(parameter)){
			engine.windowCollection.showWindow("title", true);
			return;
		}
		
		// The game is started from frameUpdate
		if("start".equals(parameter)){
			// transitionInDone reads this flag when the game starts.
			timeToStart = true; 
			shouldBePlayBack = false;
			return;
		}
		if("start_playback".equals(parameter)){
			timeToStart = true; 
			shouldBePlayBack = true;
			return;
		}
		
		if("control_config".equals(parameter)){
			if(controllerIndex == 0){
				engine.windowCollection.showWindow("",true);
				controls.activate();	
			}
			return;
		}
		
		if("volume_config".equals(parameter)){
			if(controllerIndex == 0){
				engine.windowCollection.showWindow("",true);
				volumeControl.activate();
			}
			return;
		}
		
		if("wallpaper_on".equals(parameter)){
			wallPaper = true;
			StaticHolder.Resources.setWallPaper(0);
			engine.windowCollection.showWindow("wallpaper",true);
			StaticHolder.Resources.saveString("on","tts_wallpaper");
			return;
		}

		if("wallpaper_off".equals(parameter)){
			wallPaper = false;
			StaticHolder.Resources.setWallPaper(-1);
			engine.windowCollection.showWindow("wallpaper",true);
			StaticHolder.Resources.saveString("off","tts_wallpaper");
			return;
		}
		
		if("easy".equals(parameter)){
			difficultyBuffer = EASY;
			engine.windowCollection.showWindow("difficulty",true);
			StaticHolder.Resources.saveString("easy","tts_difficulty");
			return;
		}
		
		if("normal".equals(parameter)){
			difficultyBuffer = NORMAL;
			engine.windowCollection.showWindow("difficulty",true);
			StaticHolder.Resources.saveString("normal","tts_difficulty");
			return;
		}
		
		if("insane".equals(parameter)){
			difficultyBuffer = INSANE;
			engine.windowCollection.showWindow("difficulty",true);
			StaticHolder.Resources.saveString("insane","tts_difficulty");
			return;
		}
		
		if("continue".equals(parameter)){
			engine.windowCollection.showWindow("",true);
			paused = false;
			if(!playBack)
				inputState.setButton(4);
			return;
		}

		// The run ends through the normal death handling: lives drop to -1 and the plane is
		// flagged as hit with negative energy.
		if("quit".equals(parameter)){
			engine.windowCollection.showWindow("",true);
			paused = false;
			player.lives = -1;
			player.mainPlaneObject.energy = -1;
			player.mainPlaneObject.hit = true;
			inputState.setButton(4);
			return;
		}
		
		if("exit".equals(parameter)){
			shouldQuitB = true;
			return;
		}
		
		// Uploads one entry from the list whose window is shown: on OUYA the first entry of the
		// platform user, elsewhere the latest entry.
		if("upload_hiscores".equals(parameter)){
			setCurrentlyViewedHiscoreDifficulty();
			HiscoreEntry he;
			if(platform == GameStart.OUYA){
				String username = StaticHolder.Resources.getUsername(0);
				he = hiscoreListHolder[currentDifficultyViewed].getFirstEntryFor(username);
			}else{
				he = hiscoreListHolder[currentDifficultyViewed].getLatest();
			}
			StaticHolder.Resources.uploadHiscore(he,"");
			engine.windowCollection.showWindow("title", true);
			return;
		}
		
		// draw shows the QR code until button 4 closes it in mainCharacterUpdate.
		if("show_qr_code".equals(parameter)){
			setCurrentlyViewedHiscoreDifficulty();
			String username = StaticHolder.Resources.getUsername(0);
			HiscoreEntry entry = hiscoreListHolder[currentDifficultyViewed].getFirstEntryFor(username);
			qrCodeImage = StaticHolder.Resources.getQRCodeForHiscoreEntryUpload(entry, "tts", "");
			engine.windowCollection.showWindow("", true);
			qrCode = true;
			return;
		}
		// The rotation choices save the same strings engineInitialized reads back: screen rotation
		// 270 goes with the "90" setting and 90 with "270".
		if("no_rotation_screen".equals(parameter)){
			engine.windowInputHelper0.setControllerRotation(0);
			StaticHolder.Resources.setScreenRotation(0.0f);
			StaticHolder.Resources.saveString("0","tts_rotation");
			StaticHolder.Resources.saveString("false","tts_control_rotation");
			return;
		}
		
		if("90_rotation_screen".equals(parameter)){
			engine.windowInputHelper0.setControllerRotation(0);
			StaticHolder.Resources.setScreenRotation(270.0f);	
			StaticHolder.Resources.saveString("90","tts_rotation");
			StaticHolder.Resources.saveString("false","tts_control_rotation");
			return;
		}
		
		if("270_rotation_screen".equals(parameter)){
			engine.windowInputHelper0.setControllerRotation(0);
			StaticHolder.Resources.setScreenRotation(90.0f);	
			StaticHolder.Resources.saveString("270","tts_rotation");
			StaticHolder.Resources.saveString("false","tts_control_rotation");
			return;
		}
		
		if("90_rotation_screen_controls".equals(parameter)){
			engine.windowInputHelper0.setControllerRotation(3);
			StaticHolder.Resources.setScreenRotation(270.0f);	
			StaticHolder.Resources.saveString("90","tts_rotation");
			StaticHolder.Resources.saveString("true","tts_control_rotation");
			return;
		}
		
		if("270_rotation_screen_controls".equals(parameter)){
			engine.windowInputHelper0.setControllerRotation(1);
			StaticHolder.Resources.setScreenRotation(90.0f);	
			StaticHolder.Resources.saveString("270","tts_rotation");
			StaticHolder.Resources.saveString("true","tts_control_rotation");
			return;
		}
	}

	/**
	 * Picks the hiscore list from the shown window's name and uses easy for any other window.
	 */
	private void setCurrentlyViewedHiscoreDifficulty() {
		currentDifficultyViewed = HISCORES_EASY;
		String windowName = engine.windowCollection.getCurrentWindowName();
		if(HISCORES_HARD_WINDOW_NAME.equals(windowName))
			currentDifficultyViewed = HISCORES_HARD;
		if(HISCORES_INSANE_WINDOW_NAME.equals(windowName))
			currentDifficultyViewed = HISCORES_INSANE;
		System.out.println("setCurrentlyViewedHiscoreDifficulty " + windowName);
	}

	@Override
	public void fireBulletPattern(int bulletPattern, GameObject gameObject) {
	}
	
}
