/*
 * Keeps four WingMate slots that share one shadowed property set and one camera vector. add fills
 * the first inactive slot and does nothing if all four are active. update and fire go to every
 * slot, and each slot returns at once if it is inactive. clear only marks the slots inactive and
 * leaves their objects in place.
 */
package com.syrarix.games.beaststg.wingmates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.background.LayerList;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.V2;
import com.syrarix.games.beaststg.Player;

public class WingMates {

	private WingMate[] wingmates;
	private Player player;

	private V2 camera;

	public WingMates(Engine engine, Player player, V2 camera, LayerList shadowLayers) {
		this.player = player;
		this.camera = camera;
		
		EngineColor color = new EngineColor();
		V2[] offset = new V2[4];
		// Slot 0 sits at (-24, 24) from the player, while slots 1 to 3 all use (24, 24).
		offset[0] = new V2(-24, 24);
		offset[1] = new V2(24, 24);
		offset[2] = new V2(24, 24);
		offset[3] = new V2(24, 24);

		GameObjectProperties properties = engine.getGameObjectPropertiesCollection().get("wingmates.g2d");
		// The shadow is set on the shared properties, so it applies to every wingmate.
		properties.setShadow(0.3f, 4.0f, 4.0f, 0.1f, 1.0f, 1.0f, color, shadowLayers);
		
		wingmates = new WingMate[4];
		wingmates[0] = new WingMate(engine, offset[0], properties);
		wingmates[1] = new WingMate(engine, offset[1], properties);
		wingmates[2] = new WingMate(engine, offset[2], properties);
		wingmates[3] = new WingMate(engine, offset[3], properties);
	}

	public void add(final V2 position) {
		for(int i=0; i<4; i++) {
			if (!wingmates[i].active) {
				wingmates[i].add(player, position.x, position.y, camera);
				return;
			}
		}
	}
	
	public void update() {
		for(int i=0; i<4; i++) {
			wingmates[i].update(camera);
		}
	}
	
	/**
	 * Counts active wingmates
	 * @return active wingmates
	 */
	public int numActive() {
		int num = 0;
		for(int i=0; i<4; i++) {
			if (wingmates[i].active) {
				num++;
			}
		}
		return num;
	}

	public void fire() {
		for(int i=0; i<4; i++) {
			wingmates[i].fire(camera);
		}
	}

	public void clear() {
		for(int i=0; i<4; i++) {
			wingmates[i].active = false;
		}
	}

}
