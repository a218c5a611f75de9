package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.transitions.CurtainTransition;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.games.flowers.AppState;
import com.syrarix.games.flowers.AppStateManager;
import com.syrarix.games.flowers.Florist;
import com.syrarix.games.flowers.appstates.game.AppStateGamePlaying;

/**
 * A game on the player's input. Start (6) opens and closes the "pause" window; a cleared stage
 * closes the curtain on the next one. The game ends in the ending the result names, else (game
 * over, exit_game) in nextState; a better score then becomes the hiscore, saved as "flowers".
 */
public class AppStateGame implements AppState {

	private CurtainTransition curtain;
	private Florist florist;
	private AppStateGamePlaying playing;
	private HiscoreEntry hiscore;
	private String nextState;
	private AppStateManager appStateManager;

	public AppStateGame(Engine engine, CurtainTransition curtain, Florist florist, AppStateGamePlaying playing, HiscoreEntry hiscore, String nextState) {
		this.curtain = curtain;
		this.florist = florist;
		this.playing = playing;
		this.hiscore = hiscore;
		this.nextState = nextState;
	}

	@Override
	public void init(Engine engine, AppStateResult result, AppStateManager appStateManager) {
		// Kept for exitGame, which is not handed a manager.
		this.appStateManager = appStateManager;
		playing.start();
	}

	@Override
	public boolean frameUpdate(AppStateManager appStateManager, Engine engine, WindowInputHelper[] inputs) {
		// Only the first player can pause. When a window is shown, "" closes it.
		if (inputs[0].isPressedUnrepeated(6))
			engine.windowCollection.showWindow(engine.windowCollection.isWindowShown() ? "" : "pause", true);
		return true;
	}

	@Override
	public void mainCharacterUpdate(AppStateManager appStateManager, int player, WindowInputHelper input, Engine engine) {
		// Play pauses while the curtain runs. Since STAGE_CLEARED repeats until the next stage
		// starts, this keeps a cleared stage from starting more than one transition.
		if (engine.transitionManager.isInTransit())
			return;
		int status = playing.update(input);
		if (status == AppStateGamePlaying.STAGE_CLEARED)
			engine.transitionManager.startTransition(curtain, curtain.frames, playing, true);
		if (status == AppStateGamePlaying.OVER)
			exitGame();
	}

	/**
	 * Leaves the game, keeping a better score as the hiscore.
	 */
	public void exitGame() {
		// The comparison is strict, so a tie keeps the older entry. Only a better score writes the
		// file.
		if (playing.score > hiscore.score) {
			hiscore.score = playing.score;
			// time is in frames.
			hiscore.time = playing.time;
			hiscore.tag = StaticHolder.Resources.getUsername(0);
			StaticHolder.Resources.saveHiscores(new HiscoreEntry[] { hiscore }, "flowers");
		}
		// good_ending_1 is checked last, so it wins if both flags are set. start resets both to 0.
		String next = nextState;
		if (playing.gameResult.get("bad_ending") == 1)
			next = "bad_ending";
		if (playing.gameResult.get("good_ending_1") == 1)
			next = "good_ending_1";
		// The result carries game_over and the ending flags to the next state.
		appStateManager.changeState(next, playing.gameResult);
	}

	@Override
	public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine) {
		playing.objectCreated(gameObject);
	}

	@Override
	public void objectDead(GameObject gameObject, Engine engine) {
		florist.objectDead(gameObject);
	}

	@Override
	public void draw() {
		playing.draw();
	}
}
