/*
 * Runs the shared AppStateGamePlaying on recorded input instead of the player's, so the demo uses
 * the same stage, seed and bug code as a real game. init rewinds the recording and starts the
 * game. Each mainCharacterUpdate then moves the recording on one frame and feeds it to
 * playing.update. Object creation and death are passed on so planted seeds count and the florist's
 * death sets game_over.
 */
package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.input.InputPlayBackAdapter;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.transitions.CurtainTransition;
import com.syrarix.games.flowers.AppState;
import com.syrarix.games.flowers.AppStateManager;
import com.syrarix.games.flowers.Florist;
import com.syrarix.games.flowers.appstates.game.AppStateGamePlaying;

/**
 * The game played by itself on the input recorded in diverse/demo.txt, for DEMO_FRAMES or until
 * the game ends or the player presses fire (4); then nextState.
 */
public class AppStateDemo implements AppState {

	public static final int DEMO_FRAMES = 600;

	private Engine engine;
	private CurtainTransition curtain;
	private Florist florist;
	private AppStateGamePlaying playing;
	private String nextState;
	private InputPlayBackAdapter playBack;
	private WindowInputHelper input;
	/**
	 * time is the frame number asked of the recording; index is the position updatePlayback
	 * returns and gets back on the next frame.
	 */
	private int time, index;
	private Font font;

	public AppStateDemo(Engine engine, CurtainTransition curtain, Florist florist, boolean loop, AppStateGamePlaying playing, String nextState) {
		this.engine = engine;
		this.curtain = curtain;
		this.florist = florist;
		this.playing = playing;
		this.nextState = nextState;
		playBack = new InputPlayBackAdapter(StaticHolder.Resources.loadTextFileAsString("diverse/demo.txt"));
		input = new WindowInputHelper(playBack);
		font = engine.getFontCollection().getFont("font.png");
	}

	@Override
	public void init(Engine engine, AppStateResult result, AppStateManager appStateManager) {
		// Both counters go back to 0 so a repeated demo replays the recording from its first
		// entry.
		time = 0;
		index = 0;
		playBack.clear();
		playing.start();
	}

	/**
	 * The recorded input of the next frame.
	 */
	public void updateInput() {
		// The pre-increment makes the first played frame 1. input.update then reads the buttons
		// the playback now holds, so this frame's presses are seen.
		index = playBack.updatePlayback(++time, index);
		input.update();
	}

	@Override
	public boolean frameUpdate(AppStateManager appStateManager, Engine engine, WindowInputHelper[] inputs) {
		// Always true, so the engine's own update runs every frame.
		return true;
	}

	@Override
	public void mainCharacterUpdate(AppStateManager appStateManager, int player, WindowInputHelper playerInput, Engine engine) {
		// During a curtain or state transition neither time nor the game moves on, so no recorded
		// input is spent on a stage being swapped.
		if (engine.transitionManager.isInTransit())
			return;
		updateInput();
		int status = playing.update(input);
		if (status == AppStateGamePlaying.STAGE_CLEARED)
			engine.transitionManager.startTransition(curtain, curtain.frames, playing, true);
		// playerInput is the real player's, so fire quits the demo. With DEMO_FRAMES 600, the
		// 601st played frame leaves.
		if (status == AppStateGamePlaying.OVER || time > DEMO_FRAMES || playerInput.isPressedUnrepeated(4))
			appStateManager.changeState(nextState, null);
	}

	@Override
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine) {
		// Counts planted seeds toward clearing the stage.
		playing.objectCreated(gameObject);
	}

	@Override
	public void objectDead(GameObject gameObject, Engine engine) {
		// Lets the florist's death set game_over in the result.
		florist.objectDead(gameObject);
	}

	@Override
	public void draw() {
		playing.draw();
		// The label is drawn over the game.
		font.drawAnchoredText(engine.screenWidth / 2, 40, "Demo", 1, Font.BLACK, Font.WHITE, 1, Font.CENTERED);
	}
}
