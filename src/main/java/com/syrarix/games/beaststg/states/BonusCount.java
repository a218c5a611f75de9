package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.games.beaststg.BeastSTG;
import com.syrarix.games.beaststg.Player;

/**
 * Stage clear: counts the bonus for pearls (times the pearl multiplier), spare lives, spare bombs
 * and the mission reward into the score, one row every ROW_TIME frames. Fire then goes on to the
 * stage map for the next stage, or to the title after the last stage.
 */
public class BonusCount implements State {
	private static final int ROW_TIME = 30;
	private static final int ROWS = 4;
	private static final int PEARL_BONUS = 100;
	private static final int LIFE_BONUS = 5000;
	private static final int BOMB_BONUS = 1000;
	private static final int LAST_STAGE = 6;
	private static final String STAGE_CLEAR_TEXT = "Stage Clear!";
	private Font font;
	private Font font16;
	private SoundAdapter pickupSfx;
	private Player player;
	private CommonBackground commonBackground;
	private GameObjectInitsToKeepTrackOf gotkto = new GameObjectInitsToKeepTrackOf(1);
	private CharacterIntArray[] labels = new CharacterIntArray[ROWS];
	private CharacterIntArray[] values = new CharacterIntArray[ROWS];
	private int[] bonus = new int[ROWS];
	private int rowsShown;
	private int timer;
	private int ship, stage;
	private StateResult result = new StateResult(10);

	public BonusCount(Font font, Font font16, SoundAdapter pickupSfx, Player player, CommonBackground commonBackground) {
		this.font = font;
		this.font16 = font16;
		this.pickupSfx = pickupSfx;
		this.player = player;
		this.commonBackground = commonBackground;
		for (int i = 0; i < ROWS; i++) {
			labels[i] = new CharacterIntArray(20);
			values[i] = new CharacterIntArray(10);
		}
	}

	/**
	 * Reads Playing's stage result, then leaves the stage for the menu scene.
	 */
	@Override
	public void init(Engine engine, StateResult result) {
		ship = result.get(BeastSTG.RESULT_SHIP);
		stage = result.get(BeastSTG.RESULT_STAGE);
		int pearls = result.get(BeastSTG.RESULT_PEARLS);
		int pearlMultiplier = result.get(BeastSTG.RESULT_PEARL_MULTIPLIER);
		int lives = result.get(BeastSTG.RESULT_LIVES);
		int bombs = result.get(BeastSTG.RESULT_BOMBS);
		// 12 pearls at multiplier 3 give 12 x 3 x 100 = 3600.
		bonus[0] = pearls * pearlMultiplier * PEARL_BONUS;
		// 2 spare lives give 10000; 3 spare bombs give 3000 below.
		bonus[1] = lives * LIFE_BONUS;
		bonus[2] = bombs * BOMB_BONUS;
		// The mission reward is taken as given; 0 shows the row as "Mission Failed".
		bonus[3] = result.get(BeastSTG.RESULT_MISSIONCOMPLETE);
		setRow(0, "Pearls ", pearls, pearlMultiplier);
		setRow(1, "Lives ", lives, -1);
		setRow(2, "Bombs ", bombs, -1);
		labels[3].reset();
		labels[3].add(bonus[3] > 0 ? "Mission" : "Mission Failed");
		for (int i = 0; i < ROWS; i++) {
			values[i].reset();
			values[i].add(bonus[i]);
		}
		// The pearls are paid here, so they do not carry over into the next stage.
		player.clearPearls();
		// Counting starts over with no rows shown.
		rowsShown = 0;
		timer = 0;
		// Stage objects and bullet patterns are cleared before the menu scene is loaded, so none
		// remain on the bonus screen.
		engine.gameObjectManager.clearAll();
		engine.gameObjectManager.clearBulletPatterns();
		engine.loadAndShowScene("ship_select.s2d", gotkto);
		// Set after loading, so it applies to the menu scene's map.
		engine.getScene().getMap().layerProperties[3].positionMultiplicatorX = 1.0f;
		// Placed after loading, so it uses the menu map's size.
		commonBackground.setAtMiddleBottom();
	}

	/**
	 * "Pearls 12 x 3", or "Lives 2" when multiplier is -1.
	 */
	private void setRow(int row, String text, int count, int multiplier) {
		labels[row].reset();
		labels[row].add(text);
		labels[row].add(count);
		if (multiplier >= 0) {
			labels[row].add(" x ");
			labels[row].add(multiplier);
		}
	}

	@Override
	public void update(StateManager stateManager, Engine engine, WindowInputHelper[] inputAdapters) {
		commonBackground.update(-0.5f);
		// One row every 30 frames: all four rows are paid after 120 frames.
		if (rowsShown < ROWS) {
			timer++;
			if (timer == ROW_TIME) {
				timer = 0;
				// Each bonus is added to the score as its row appears; draw shows only rowsShown
				// rows.
				player.addScore(bonus[rowsShown]);
				pickupSfx.play(1, false);
				rowsShown++;
			}
			// Fire is ignored until every row is counted, so each bonus is paid exactly once.
			return;
		}
		if (inputAdapters[0].isPressedUnrepeated(4)) {
			// stage counts from 0, so 6 is the seventh and last stage on the map.
			if (stage == LAST_STAGE) {
				stateManager.change(BeastSTG.STATE_TITLE, null);
				return;
			}
			result.reset();
			result.add(BeastSTG.RESULT_SHIP, ship);
			result.add(BeastSTG.RESULT_STAGE, stage + 1);
			// reset 0 keeps lives, bombs and score for the next stage.
			result.add(BeastSTG.RESULT_RESET, 0);
			stateManager.change(BeastSTG.STATE_MAP, result);
		}
	}

	@Override
	public void draw(Engine engine) {
		font16.drawAnchoredText(96, 80, STAGE_CLEAR_TEXT, 1, Font.BLACK, Font.YELLOW, 1.0f, Font.CENTERED);
		for (int i = 0; i < rowsShown; i++) {
			font.drawAnchoredText(24, 140 + i * 20, labels[i], 1, Font.BLACK, Font.WHITE, 1.0f, Font.LEFT);
			font.drawAnchoredText(168, 140 + i * 20, values[i], 1, Font.BLACK, Font.YELLOW, 1.0f, Font.RIGHT);
		}
	}

	/**
	 * No window is shown in this state, so no action arrives.
	 */
	@Override
	public void actionFired(StateManager stateManager, Engine engine, String action, String parameter, int controllerIndex) {
	}
}
