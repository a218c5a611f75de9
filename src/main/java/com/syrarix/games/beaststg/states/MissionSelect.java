/*
 * Lets the player pick one of the current stage's missions on a grid, then starts Playing with it.
 * init takes the ship, stage and reset flag from the stage map and points the mission manager at
 * that stage; update moves the selection index and, on fire, marks that mission active and hands
 * the same three values on unchanged.
 */
package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.games.beaststg.BeastSTG;
import com.syrarix.games.beaststg.missions.MissionManager;

/**
 * Mission select: the stage's eight missions in two rows of four; the arrows move the selection
 * and fire starts the stage with the selected mission.
 */
public class MissionSelect implements State {
	private Font font;
	private Font font16;
	private MissionManager missionManager;
	private CommonBackground commonBackground;
	private int selected;
	private int ship, stage, reset;
	private StateResult result = new StateResult(10);

	public MissionSelect(Engine engine, Font font, Font font16, MissionManager missionManager, CommonBackground commonBackground) {
		this.font = font;
		this.font16 = font16;
		this.missionManager = missionManager;
		this.commonBackground = commonBackground;
	}

	@Override
	public void init(Engine engine, StateResult result) {
		ship = result.get(BeastSTG.RESULT_SHIP);
		stage = result.get(BeastSTG.RESULT_STAGE);
		reset = result.get(BeastSTG.RESULT_RESET);
		// This has to happen before the first draw so the manager shows this stage's missions; the
		// selection restarts at 0 on every entry.
		missionManager.setCurrentRunningStage(stage);
		selected = 0;
	}

	@Override
	public void update(StateManager stateManager, Engine engine, WindowInputHelper[] inputAdapters) {
		commonBackground.update(-0.5f);
		missionManager.update();
		WindowInputHelper input = inputAdapters[0];
		// Moves that would leave the grid are ignored.
		if (input.isPressedUnrepeated(2) && selected % MissionManager.MISSIONS_PER_ROW > 0) {
			selected--;
		}
		// The column is selected modulo MISSIONS_PER_ROW: with four per row, index 5 is row 1,
		// column 1, so left gives 4, right 6 and up 1.
		if (input.isPressedUnrepeated(3) && selected % MissionManager.MISSIONS_PER_ROW < MissionManager.MISSIONS_PER_ROW - 1) {
			selected++;
		}
		if (input.isPressedUnrepeated(0) && selected >= MissionManager.MISSIONS_PER_ROW) {
			selected -= MissionManager.MISSIONS_PER_ROW;
		}
		// Down checks the mission count, so it does nothing from the last row.
		if (input.isPressedUnrepeated(1) && selected + MissionManager.MISSIONS_PER_ROW < missionManager.getNumberOfMissions()) {
			selected += MissionManager.MISSIONS_PER_ROW;
		}
		if (input.isPressedUnrepeated(4)) {
			// Set before the state change so Playing runs with the chosen mission; the result is
			// reset next because the same object is reused on every fire.
			missionManager.setActive(selected);
			result.reset();
			result.add(BeastSTG.RESULT_SHIP, ship);
			result.add(BeastSTG.RESULT_STAGE, stage);
			result.add(BeastSTG.RESULT_RESET, reset);
			stateManager.change(BeastSTG.STATE_PLAYING, result);
		}
	}

	@Override
	public void draw(Engine engine) {
		missionManager.draw(0, 0, font, font16, selected);
	}

	/**
	 * No window is shown in this state, so no action arrives.
	 */
	@Override
	public void actionFired(StateManager stateManager, Engine engine, String action, String parameter, int controllerIndex) {
	}
}
