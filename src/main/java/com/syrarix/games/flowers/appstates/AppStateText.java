package com.syrarix.games.flowers.appstates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.games.flowers.AppState;
import com.syrarix.games.flowers.AppStateManager;

/**
 * A screen of text that leaves for nextState after its frames, or at once on fire (4); the base
 * of the logos, intro and ending states.
 */
public class AppStateText implements AppState {

	private String text;
	private int frames;
	private String nextState;
	private Font font;
	private int time;

	public AppStateText(Engine engine, String text, int frames, String nextState) {
		this.text = text;
		this.frames = frames;
		this.nextState = nextState;
		font = engine.getFontCollection().getFont("font.png");
	}

	@Override
	public void init(Engine engine, AppStateResult result, AppStateManager appStateManager) {
		time = 0;
	}

	@Override
	public boolean frameUpdate(AppStateManager appStateManager, Engine engine, WindowInputHelper[] inputs) {
		// time is pre-incremented, so with frames at 420 the change is asked for on frame 421.
		// Asking again each frame does nothing, because changeState ignores requests once the
		// transition runs.
		if (++time > frames || inputs[0].isPressedUnrepeated(4))
			appStateManager.changeState(nextState, null);
		return true;
	}

	@Override
	public void draw() {
		// The text starts at x 26, y 70.
		font.drawLineBreakText(26, 70, text, Font.WHITE, 50, 1);
	}
}
