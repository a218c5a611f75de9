/*
 * Contract for a stage objective: display icon and text, kill and creation events by object name,
 * a fulfillment check, its reward value, and a reset.
 */
package com.syrarix.games.beaststg.missions;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.util.ColoredCharacterIntArray;

public interface Mission {

	Image2D getMissionIcon();

	ColoredCharacterIntArray getMissionHeadline();

	ColoredCharacterIntArray getMissionText();

	void missionObjectKilled(String objectNameKilled, MissionManager manager);

	void missionObjectCreated(String objectNameCreated, MissionManager manager);

	boolean isFullfilled();

	void clear();

	int getFullfillmentValue();

}
