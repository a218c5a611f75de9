/*
 * Spawns a ring of shield objects at the queen's position and spirals them outward. init adds up
 * to NUM_IN_SHIELD copies of one template and keeps their ids. Each update places every
 * still-valid shield on a turning circle whose radius grows by one per call.
 */
package com.syrarix.games.beaststg.states.queen;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;

public class QueenBirthHandler {

  /** Number of shields protecting queen at birth */
  public static final int NUM_IN_SHIELD = 16;
	
	/** Maximum distance from queen which the shields fly out to */
	public static final int DIST_FROM_QUEEN = 60;
	
	private Engine engine;

	private GameObject shieldInit;
	private GameObject[] shields = new GameObject[NUM_IN_SHIELD];
  /**
   * These are the ids taken at spawn, so a later mismatch means the manager has reused that
   * object.
   */
  private int[] shieldId = new int[NUM_IN_SHIELD];
	
	private Script nullscript = new Script();
	
	private int counter;
	
	private V2 queenPosition = new V2();
	
	public QueenBirthHandler(Engine gameEngine) {
		this.engine = gameEngine;
		shieldInit = new GameObject();
		shieldInit.setProperties(gameEngine.getGameObjectPropertiesCollection().get("queen_birth_shield.g2d"));
		shieldInit.relative.value = RelativeType.WORLD;
		shieldInit.autoClipPadding = 120;
	}

	public void init(V2 position, int stage) {
		queenPosition.init(position);
		counter = 0;
		shieldInit.position.init(position);
		for (int i = 0; i < NUM_IN_SHIELD; i++) {
			// If addObject returns null, the slot stays null and update skips that shield.
			shields[i] = engine.gameObjectManager.addObject(0, shieldInit, nullscript);
			if (shields[i] != null) {
				shieldId[i] = shields[i].id;
			}
		}
	}
	
	public void update() {
		for (int i = 0; i < NUM_IN_SHIELD; i++) {
			if (isStillActive(i)) {
				// This is integer division: 360/16 is 22, so the shields sit 22 apart, and shield
				// 3, for example, is at 66.
				float deg = 360/NUM_IN_SHIELD*i;
        
				// The radius equals the call count until it caps at 60. Counter is also added to
				// each angle, which turns the ring.
				float dist = counter < QueenBirthHandler.DIST_FROM_QUEEN ? counter : QueenBirthHandler.DIST_FROM_QUEEN;
				
				float x = StaticHolder.Math.sin(deg+counter)*dist;
				float y = StaticHolder.Math.cos(deg+counter)*dist;
				shields[i].position.x = queenPosition.x + x;
				shields[i].position.y = queenPosition.y + y;
			}
		}
		counter++;
	}

	/**
	 * Checks if shield 'i' is still active.
	 * 
	 * @param i index to check
	 * @return true if shield still active, false otherwise.
	 */
	private boolean isStillActive(int i) {
		if (shields[i] != null && shields[i].active && shields[i].id == shieldId[i]) {
			if (!shields[i].dead) {
				return true;
			}
		}
		return false;
	}


}
