/*
 * Chooses which of the two ships a new game uses and hands it to the stage map. The chosen ship is
 * an index, 0 or 1, that picks both the name in shipNames and the PlayerType in draw, and the
 * stage map reads it back from RESULT_SHIP. Each frame scrolls the shared menu background and
 * animates the arrows before input is read.
 */
package com.syrarix.games.beaststg.states;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.statehandling.State;
import com.syrarix.engine.statehandling.StateManager;
import com.syrarix.engine.statehandling.StateResult;
import com.syrarix.engine.windowsystem.NinePatchBackground;
import com.syrarix.games.beaststg.BeastSTG;
import com.syrarix.games.beaststg.NavigationArrowsHandler;
import com.syrarix.games.beaststg.Player;
import com.syrarix.games.beaststg.PlayerType;

/**
 * Ship select: left and right pick ship 0 (Blue) or 1 (Red), fire starts a new game with it on
 * the stage map.
 */
public class ShipSelect implements State {
	private static final String SELECT_SHIP_TEXT = "Select Ship";
	private CommonBackground commonBackground;
	private Player player;
	private Font font;
	private Font font16;
	private NinePatchBackground selectBkg;
	private Image2D hudBkg;
	private NavigationArrowsHandler arrowHandler;
	private String[] shipNames = {"Blue", "Red"};
	private int ship;
	private StateResult result = new StateResult(10);

	public ShipSelect(CommonBackground commonBackground, Engine engine, Player player, Font font, Font font16, NinePatchBackground selectBkg, Image2D hudBkg, NavigationArrowsHandler arrowHandler) {
		this.commonBackground = commonBackground;
		this.player = player;
		this.font = font;
		this.font16 = font16;
		this.selectBkg = selectBkg;
		this.hudBkg = hudBkg;
		this.arrowHandler = arrowHandler;
	}

	@Override
	public void init(Engine engine, StateResult result) {
		// Every entry into this state starts on ship 0, whatever was chosen last time.
		ship = 0;
	}

	@Override
	public void update(StateManager stateManager, Engine engine, WindowInputHelper[] inputAdapters) {
		commonBackground.update(-0.5f);
		arrowHandler.update();
		// Left and right set the ship rather than toggle it; if both arrive in one frame the right
		// check runs later, so ship 1 wins.
		if (inputAdapters[0].isPressedUnrepeated(2)) {
			ship = 0;
		}
		if (inputAdapters[0].isPressedUnrepeated(3)) {
			ship = 1;
		}
		if (inputAdapters[0].isPressedUnrepeated(4)) {
			// A new game: stage 0 with lives, bombs and score reset.
			result.reset();
			result.add(BeastSTG.RESULT_SHIP, ship);
			result.add(BeastSTG.RESULT_STAGE, 0);
			result.add(BeastSTG.RESULT_RESET, 1);
			// RESULT_RESET 1 marks a new game; BonusCount passes 0 when it moves on to the next
			// stage.
			stateManager.change(BeastSTG.STATE_MAP, result);
		}
	}

	@Override
	public void draw(Engine engine) {
		// Title strip at the top centre, then the panel behind both ships.
		hudBkg.draw(96, 39, 0, 0, 0.0f, 1, 1, 0.6f, 2.0f, 1.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
		font.drawAnchoredText(96, 44, SELECT_SHIP_TEXT, 1, Font.RED, Font.WHITE, 1.0f, Font.CENTERED);
		selectBkg.draw(8, 120, 176, 112, 1.0f);
		for (int i = 0; i < 2; i++) {
			PlayerType type = i == 0 ? player.playerTypeBlue : player.playerTypeRed;
			// Ship i sits at x 64 or 128; the one not chosen is faded.
			float alpha = i == ship ? 1.0f : 0.4f;
			type.getHudShip().draw(64 + i * 64, 160, 0, 0, 0.0f, 1, 1, alpha, 2.0f, 2.0f, 4.0f, 1.0f, 1.0f, 1.0f, false);
			font16.drawAnchoredText(64 + i * 64, 196, shipNames[i], 1, Font.BLACK, i == ship ? Font.YELLOW : Font.LIGHT_GRAY, alpha, Font.CENTERED);
		}
		// The arrows sit 28 pixels either side of the chosen ship: for ship 1 at x 128 they are
		// drawn at 100 and 156.
		arrowHandler.drawLeft(64 + ship * 64 - 28, 160);
		arrowHandler.drawRight(64 + ship * 64 + 28, 160);
	}

	/**
	 * No window is shown in this state, so no action arrives.
	 */
	@Override
	public void actionFired(StateManager stateManager, Engine engine, String action, String parameter, int controllerIndex) {
	}
}
