/*
 * Advances one game object by one frame and reports whether it is still active. The animation goes
 * first and can end the object. Then come aiming, movement with obstacle undo, and either elevator
 * riding or gravity against the map. After that, the background impact is checked, a single death
 * transition is run, and off-camera objects are auto-clipped. The gravity target and the two
 * scratch objects are shared across calls, so one updater processes objects one at a time.
 */
package com.syrarix.engine.gameobject;

import com.syrarix.engine.background.Map;
import com.syrarix.engine.gameobject.obstacles.ObstacleHandler;
import com.syrarix.engine.script.ScriptCollection;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;

/**
 * The GameObjectUpdater handles the automatic update of the game objects.
 */
public class GameObjectUpdater {
	/**
	 * Shared across every object this updater handles; its map is set from the map parameter before
	 * each gravity update, so it carries no state between objects.
	 */
	GravityRunnerTargetTile gravityRunnerTarget = new GravityRunnerTargetTile();
	/**
	 * Scratch objects handed to the aim update; the constructor makes both screen-relative.
	 */
	private GameObject tmpGo = new GameObject();
	private GameObject tmpGo2 = new GameObject();

	public GameObjectUpdater() {
		tmpGo.relative.value = RelativeType.SCREEN;
		tmpGo2.relative.value = RelativeType.SCREEN;
	}

	/**
	 * Update the game object.
	 * 
	 * @return true if the object is still active
	 */
	public boolean update(GameObject go, V2 cameraPosition, V2 size, V4 clippingMargin, Map map,
			GameObjectManager world, ObstacleHandler obstacleHandler, ScriptCollection scripts) {
		int targetMap = -1;
		if (go.animatedObject != null) {
			// the object stays active while its animation has not finished
			go.active = !go.animatedObject.update(go.animationRunnerVariables);
			// When the animation reports it has finished, the object becomes inactive and its id
			// is set to -1.
			if (go.active) {
				go.animatedObject.animations[go.animationRunnerVariables.animation]
						.checkEmitters(go.animationRunnerVariables, targetMap, go.position.x, go.position.y, go.rotation,
								go.mirrored, go.animationRunnerVariables.time - 1, world, go, world.frameInterpolator,
								go.scale);
			} else {
				// kill the entire object
				go.id = -1;
			}
		}

		go.aim.update(go, tmpGo, tmpGo2, cameraPosition);

		if (go.obstacleCollisionActive) {
			// move
			go.movement.move(go.position);
			// collides with restricted area
			int oldObstacleAreaIndex = go.obstacleAreaIndex;
			// The obstacle test below still uses the index saved before this reset.
			if (go.obstacleArea == null) {
				go.obstacleAreaIndex = -1;
			}
			// The test uses the screen-space position after the move, so a blocked step is
			// reverted in full.
			if (obstacleHandler.isWithinObstacle(go.getScreenSpacePosition(cameraPosition), oldObstacleAreaIndex)) {
				// undo movement - collision occurred
				go.movement.undo(go.position);
			}
		} else {
			// normal movement
			go.movement.move(go.position);
		}
		// The flag is cleared here, so it must be set again every frame; while it is set, the
		// object follows the elevator's movement and gravity is skipped.
		if (go.standingOnElevator) {
			go.elevatorObject.movement.move(go.position);
			go.standingOnElevator = false;
		} else {
			gravityRunnerTarget.setMap(map);
			go.gravityRunner.update(go, cameraPosition, gravityRunnerTarget, true);
		}

		// The property is read at the position reached after movement and gravity; a value of 0 or
		// 1 counts as no background collision.
		int impactProp = gravityRunnerTarget.getImpactProperty(go.position.x, go.position.y);

		go.isCollidingWithBackground = !(impactProp == 0
				|| impactProp == 1);
		if (go.simpleBackgroundCollisionAction && go.isCollidingWithBackground) {
			if (go.gravityRunner.impactAction == GravityRunner.IMPACT_ACTION_DIE) {
				go.dead = true;
				go.lastHitBy = null;
			} else if (go.gravityRunner.impactAction == GravityRunner.IMPACT_ACTION_BOUNCE) {
				// Bouncing turns the movement direction around by half a turn.
				go.movement.angle += 180.0f;
			}
		}

		// Clearing collisionActive below means this block runs at most once per object.
		if (go.collisionActive && (go.dead || go.energy <= 0)) {
			if (go.destroyedOrPickedUpTracker != null) {
				go.destroyedOrPickedUpTracker.markDestroyed(go.destroyedOrPickedUpTrackerIndex);
			}
			// Ensures the death callback always receives a non-null killer.
			if (go.lastHitBy == null) {
				go.lastHitBy = world.nullObject;
			}
			go.collisionActive = false;
			// die
			go.animationRunnerVariables.setAnimation(go.deadAnimation, 2);
			if (go.deadScript != scripts.nullScript) {
				go.scriptHolder.init(go.deadScript);
			}
			go.dead = true;

			world.engineCallback.objectDead(go, world.getEngine());
		}

		// The counter is decremented every frame, so auto-clip cannot remove the object until it
		// reaches zero.
		go.autoClipCounter--;
		go.outsideCamera = isOutSideCamera(go, cameraPosition, size, clippingMargin);
		if (go.autoClip && go.autoClipCounter <= 0 && go.outsideCamera) {
			world.engineCallback.removed(go, world.getEngine());
			go.active = false;
			go.id = -1;
		}
		return go.active;
	}

	/**
	 * Tests the object's clip point, padded, against the camera rectangle widened by the margins.
	 * World objects use the camera position; screen objects use 0 to size. For example, with the
	 * camera at x 100, x0 20, position 50, clip point 10 and padding 5: 65 < 80, so the object is
	 * outside.
	 */
	private boolean isOutSideCamera(GameObject go, V2 cameraPosition, V2 size, V4 clippingMargin) {
		int state = -1;
		if (go.relative.value == RelativeType.WORLD) {
			if (go.position.x
					+ go.mirrored.x * go.autoClipPoint.x + go.autoClipPadding < cameraPosition.x - clippingMargin.x0) {
				state = 1;
			} else if (go.position.y + go.mirrored.y * go.autoClipPoint.y
					+ go.autoClipPadding < cameraPosition.y - clippingMargin.y0) {
				state = 2;
			} else if (go.position.x
					+ go.mirrored.x * go.autoClipPoint.x - go.autoClipPadding > cameraPosition.x + size.x
							+ clippingMargin.x1) {
				state = 3;
			} else if (go.position.y + go.mirrored.y * go.autoClipPoint.y
					- go.autoClipPadding > cameraPosition.y + size.y + clippingMargin.y1) {
				state = 4;
			}
		} else {
			if (go.position.x
					+ go.mirrored.x * go.autoClipPoint.x + go.autoClipPadding < -clippingMargin.x0) {
				state = 1;
			} else if (go.position.y + go.mirrored.y * go.autoClipPoint.y
					+ go.autoClipPadding < -clippingMargin.y0) {
				state = 2;
			} else if (go.position.x
					+ go.mirrored.x * go.autoClipPoint.x - go.autoClipPadding > size.x + clippingMargin.x1) {
				state = 3;
			} else if (go.position.y
					+ go.mirrored.y * go.autoClipPoint.y - go.autoClipPadding > size.y + clippingMargin.y1) {
				state = 4;
			}
		}
		if (state != -1) {
			return true;
		}

		return false;
	}

}
