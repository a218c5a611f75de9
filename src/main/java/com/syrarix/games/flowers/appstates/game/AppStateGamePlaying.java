package com.syrarix.games.flowers.appstates.game;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.transitions.TransitionListener;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.games.flowers.Florist;
import com.syrarix.games.flowers.appstates.AppStateResult;

/**
 * The game itself, played by AppStateGame and AppStateDemo: stages 1 to LAST_STAGE, each the scene
 * "stage_N.s2d" (the null scene when missing) with a ground to stand on, the florist and a bug
 * every BUG_FRAMES that homes in on it. A stage is cleared by planting SEEDS_PER_STAGE seeds; a bug
 * touching the florist ends the game ("game_over"). After the last stage the result gets
 * "good_ending_1" when the game took at most GOOD_ENDING_FRAMES, else "bad_ending".
 */
public class AppStateGamePlaying implements TransitionListener {

	/**
	 * The values update returns.
	 */
	public static final int RUNNING = 0, STAGE_CLEARED = 1, OVER = 2;
	/**
	 * All in frames: a bug every 180 (3 s), Game Over shown for 120, and the good ending needs the
	 * whole game within 3600 (60 s).
	 */
	public static final int LAST_STAGE = 7, SEEDS_PER_STAGE = 5, BUG_FRAMES = 180, GAME_OVER_FRAMES = 120, GOOD_ENDING_FRAMES = 3600;

	public int stage, score, time, planted;
	public AppStateResult gameResult;

	private Engine engine;
	private Florist florist;
	private Font font;
	private GameObject ground = new GameObject();
	private GameObject bug = new GameObject();
	private GameObjectInitsToKeepTrackOf tracker = new GameObjectInitsToKeepTrackOf(1);
	private CharacterIntArray hud = new CharacterIntArray(60);
	private int gameOverTime;

	public AppStateGamePlaying(Engine engine, Florist florist, SoundAdapter seedFailed, AppStateResult gameResult) {
		this.engine = engine;
		this.florist = florist;
		this.gameResult = gameResult;
		font = engine.getFontCollection().getFont("font.png");
		ground.setProperties(engine.getGameObjectPropertiesCollection().get("ground.g2d"));
		ground.position.init(engine.screenWidth / 2, engine.screenHeight - 8);
		bug.setProperties(engine.getGameObjectPropertiesCollection().get("bug.g2d"));
		bug.movement.speed = 1;
	}

	public void start() {
		stage = 1;
		score = 0;
		time = 0;
		// The flags are reset so that a previous game's game over or ending does not end this game
		// at once.
		gameResult.put("game_over", 0);
		gameResult.put("bad_ending", 0);
		gameResult.put("good_ending_1", 0);
		startStage();
	}

	public void startStage() {
		// Cleared before the scene loads, so nothing from the last stage stays.
		engine.gameObjectManager.clearAll();
		engine.loadAndShowScene("stage_" + stage + ".s2d", tracker);
		// The ground is added after clearAll, so every stage gets one, even one using the null
		// scene.
		engine.gameObjectManager.addObject(5, ground, engine.getScriptCollection().nullScript);
		florist.start();
		planted = 0;
		gameOverTime = 0;
	}

	/**
	 * One frame on the input: RUNNING, STAGE_CLEARED (until the next stage starts) or OVER (a while
	 * after game over, or the last stage cleared with the ending put in the result).
	 */
	public int update(WindowInputHelper input) {
		time++;
		florist.update(input);
		// time starts at 1, so the first bug comes on frame 180. Bugs keep coming during the game
		// over wait.
		if (time % BUG_FRAMES == 0) {
			boolean fromLeft = StaticHolder.Math.random() < 0.5;
			// Each bug starts 8 pixels beyond the chosen edge, at a height from 40 up to 140.
			bug.position.init(fromLeft ? -8 : engine.screenWidth + 8, 40 + (float) StaticHolder.Math.random() * 100);
			bug.movement.angle = fromLeft ? 180 : 0;
			engine.gameObjectManager.addObject(0, bug, engine.getScriptCollection().nullScript);
		}
		if (gameResult.get("game_over") == 1)
			return ++gameOverTime > GAME_OVER_FRAMES ? OVER : RUNNING;
		if (planted < SEEDS_PER_STAGE)
			return RUNNING;
		// Returned every frame until transitionInDone starts the next stage and resets planted.
		if (stage < LAST_STAGE)
			return STAGE_CLEARED;
		// time runs across all seven stages. With 3600 frames, the whole game must take 60 s or
		// less.
		gameResult.put(time <= GOOD_ENDING_FRAMES ? "good_ending_1" : "bad_ending", 1);
		return OVER;
	}

	/**
	 * The next stage starts once the transition that follows a cleared stage covers the screen.
	 */
	@Override
	public void transitionInDone(Transition transition, Engine engine) {
		stage++;
		startStage();
	}

	public void objectCreated(GameObject go) {
		// Seeds are recognised by their properties name; every seed created counts.
		if ("seed.g2d".equals(go.propertiesName)) {
			planted++;
			score += go.score;
		}
	}

	public void draw() {
		hud.reset();
		hud.add("Stage ");
		hud.add(stage);
		hud.add("  Score ");
		hud.add(score);
		hud.add("  Seeds ");
		hud.add(planted);
		hud.add("/");
		hud.add(SEEDS_PER_STAGE);
		hud.add("  Time ");
		// time counts frames; /60 shows seconds.
		hud.add(time / 60);
		font.drawText(4, 4, hud, 1);
		if (gameResult.get("game_over") == 1)
			font.drawAnchoredText(engine.screenWidth / 2, 90, "Game Over", 1, Font.BLACK, Font.RED, 1, Font.CENTERED);
		florist.draw();
	}
}
