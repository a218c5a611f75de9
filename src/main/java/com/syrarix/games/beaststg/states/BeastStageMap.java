package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.windowsystem.NinePatchBackground;
import com.syrarix.games.beaststg.BeastSTG;
import com.syrarix.games.beaststg.Player;

/**
 * Stage map: the seven stages as a path from the bottom (stage 1) to the top (stage 7), with the
 * chosen ship on the stage to play next. Fire goes on to the mission select for that stage.
 */
public class BeastStageMap implements State {
	private static final int NUMBER_OF_STAGES = 7;
	private static final String STAGE_MAP_TEXT = "Stage Map";
	private Font font;
	private Font font16;
	private Player player;
	private CommonBackground commonBackground;
	private NinePatchBackground selectBkg;
	private Image2D hudBkg;
	private CharacterIntArray stageText = new CharacterIntArray(10);
	private CharacterIntArray stageNumber = new CharacterIntArray(1);
	private int ship, stage, reset;
	/**
	 * One result object is reused; it is reset before each hand-over.
	 */
	private StateResult result = new StateResult(10);

	public BeastStageMap(Engine engine, Font font, Font font16, Player player, CommonBackground commonBackground, NinePatchBackground selectBkg, Image2D hudBkg) {
		this.font = font;
		this.font16 = font16;
		this.player = player;
		this.commonBackground = commonBackground;
		this.selectBkg = selectBkg;
		this.hudBkg = hudBkg;
	}

	/**
	 * The result comes from ShipSelect (a new game) or BonusCount (the next stage).
	 */
	@Override
	public void init(Engine engine, StateResult result) {
		ship = result.get(BeastSTG.RESULT_SHIP);
		stage = result.get(BeastSTG.RESULT_STAGE);
		// reset is 1 from ShipSelect for a new game and 0 from BonusCount, and is passed on
		// unchanged.
		reset = result.get(BeastSTG.RESULT_RESET);
		stageText.reset();
		stageText.add("Stage ");
		// stage counts from 0, so stage 0 reads "Stage 1".
		stageText.add(stage + 1);
	}

	@Override
	public void update(StateManager stateManager, Engine engine, WindowInputHelper[] inputAdapters) {
		commonBackground.update(-0.5f);
		// Fire hands ship, stage and reset on to mission select unchanged.
		if (inputAdapters[0].isPressedUnrepeated(4)) {
			result.reset();
			result.add(BeastSTG.RESULT_SHIP, ship);
			result.add(BeastSTG.RESULT_STAGE, stage);
			result.add(BeastSTG.RESULT_RESET, reset);
			stateManager.change(BeastSTG.STATE_MISSIONSELECTION, result);
		}
	}

	@Override
	public void draw(Engine engine) {
		hudBkg.draw(96, 39, 0, 0, 0.0f, 1, 1, 0.6f, 2.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
		font.drawAnchoredText(96, 44, STAGE_MAP_TEXT, 1, Font.RED, Font.WHITE, 1.0f, Font.CENTERED);
		font16.drawAnchoredText(96, 64, stageText, 1, Font.BLACK, Font.YELLOW, 1.0f, Font.CENTERED);
		selectBkg.draw(56, 96, 80, 216, 1.0f);
		for (int i = 0; i < NUMBER_OF_STAGES; i++) {
			// Stage 1 at the bottom; stages already cleared are grey, the ones ahead white.
			int y = 292 - i * 30;
			stageNumber.reset();
			stageNumber.add(i + 1);
			// For stage 2, numbers 1 and 2 are grey and 3 to 7 white.
			font.drawAnchoredText(80, y, stageNumber, 1, Font.BLACK, i < stage ? Font.DARK_GRAY : Font.WHITE, 1.0f, Font.CENTERED);
		}
		// Ship 0 shows the Blue HUD image, any other the Red one.
		Image2D shipImage = this.ship == 0 ? player.playerTypeBlue.getHudShip() : player.playerTypeRed.getHudShip();
		// Beside its stage number and 4 pixels lower: for stage 2 the number is at y 232 and the
		// ship at 236.
		shipImage.draw(108, 296 - stage * 30, 0, 0, 0.0f, 1, 1, 1.0f, 1.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
	}

	/**
	 * No window is shown in this state, so no action arrives.
	 */
	@Override
	public void actionFired(StateManager stateManager, Engine engine, String action, String parameter, int controllerIndex) {
	}
}
