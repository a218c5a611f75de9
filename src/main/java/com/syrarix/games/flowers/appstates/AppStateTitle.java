/*
 * Shows the title window over a green backdrop with the hiscore line, which init builds once from
 * the HiscoreEntry. frameUpdate counts idle frames and asks for the demo once they pass
 * DEMO_FRAMES. Window actions arrive through actionFired, which starts a game.
 */
package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.games.flowers.AppState;
import com.syrarix.games.flowers.AppStateManager;
import com.syrarix.games.flowers.Florist;

/**
 * The "title" window over the hiscore; start begins a game. After DEMO_FRAMES with the title
 * window shown and no button pressed the demo runs.
 */
public class AppStateTitle implements AppState {

	public static final int DEMO_FRAMES = 600;

	private Engine engine;
	private HiscoreEntry hiscore;
	private Image2D whiteSquare;
	private Font font;
	/**
	 * Built in init and redrawn unchanged each frame.
	 */
	public CharacterIntArray hiscoreText = new CharacterIntArray(60);
	private AppStateManager appStateManager;
	/**
	 * Frames since the last fresh press while the title window was shown.
	 */
	private int idle;

	public AppStateTitle(Engine engine, Florist florist, HiscoreEntry hiscore, Image2D whiteSquare) {
		this.engine = engine;
		this.hiscore = hiscore;
		this.whiteSquare = whiteSquare;
		font = engine.getFontCollection().getFont("font.png");
	}

	@Override
	public void init(Engine engine, AppStateResult result, AppStateManager appStateManager) {
		this.appStateManager = appStateManager;
		idle = 0;
		// The state manager hides every window on a change, so the title window must be shown
		// again here.
		engine.windowCollection.showWindow("title", true);
		hiscoreText.reset();
		hiscoreText.add("Hiscore ");
		hiscoreText.add(hiscore.score);
		hiscoreText.add("  ");
		hiscoreText.add(hiscore.tag);
		hiscoreText.add("  ");
		// time is in frames; integer division gives whole seconds, e.g. 3725 frames shows 62 s.
		hiscoreText.add(hiscore.time / 60);
		hiscoreText.add(" s");
	}

	@Override
	public boolean frameUpdate(AppStateManager appStateManager, Engine engine, WindowInputHelper[] inputs) {
		idle++;
		// A fresh press, or the title window being hidden, resets the count. With neither, idle
		// reaches 601 on the 601st frame and the demo is asked for. Later requests are ignored
		// while the transition runs.
		if (inputs[0].getFirstPressedUnrepeatButton() >= 0 || !engine.windowCollection.isWindowShown("title"))
			idle = 0;
		if (idle > DEMO_FRAMES)
			appStateManager.changeState("demo", null);
		return true;
	}

	/**
	 * The window actions Flowers does not handle itself.
	 */
	public void actionFired(String action, String parameter) {
		// Only the parameter is checked; the action name is not used.
		if ("start".equals(parameter))
			appStateManager.changeState("gameplay", null);
	}

	@Override
	public void draw() {
		// The white square is scaled to the whole screen, tinted dark green, at z -1 behind the
		// text.
		whiteSquare.draw(engine.screenWidth / 2, engine.screenHeight / 2, 0, 0, 0, 1, 1, 1, engine.screenWidth / (float) whiteSquare.getWidth(), engine.screenHeight / (float) whiteSquare.getHeight(), -1, 0.1f, 0.3f, 0.1f, false);
		font.drawAnchoredText(engine.screenWidth / 2, 60, "Flowers", 1, Font.BLACK, Font.YELLOW, 1, Font.CENTERED);
		font.drawAnchoredText(engine.screenWidth / 2, 170, hiscoreText, 1, Font.BLACK, Font.WHITE, 1, Font.CENTERED);
	}
}
