package com.syrarix.engine.gameobject;

import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;

/**
 * A runner that will make the GameObject fall if it is not standing on a map
 * tile
 */
public class GravityRunner {
	public static final float MAX_FALL_SPEED = 8.0f;
	public static final float GRAVITY = 0.25f;

	/**
	 * Only these three states are used; gravityCounter means fall speed when FALLING and remaining
	 * jump speed when JUMPING.
	 */
	public static final int FALLING = 0, JUMPING = 1, STANDING = 2;

	/**
	 * Values for impactAction, applied when landing or standing on ground.
	 */
	public static final int IMPACT_ACTION_STAND = 0;
	public static final int IMPACT_ACTION_DIE = 1;
	public static final int IMPACT_ACTION_BOUNCE = 2;

	public boolean active = false;
	/**
	 * This is used by the jump and gravity.
	 * <ul>
	 * <li>If STANDING then this value will be 0 or unused.
	 * <li>If JUMPING, this value declares the jump height. The jump gravity
	 * subtracts from this value.
	 * <li>If FALLING, then this value declares the fall speed. Gravity adds to
	 * this value.
	 * </ul>
	 */
	public float gravityCounter;

	private int state = FALLING;
	public int idleAnimation;
	public int jumpAnimation;
	public int fallAnimation;

	public int lastAnimation, lastAnimationType;
	private boolean standingOnBottom = true;

	/**
	 * What should happen when this object collides?
	 * <ul>
	 * <li>{@link #IMPACT_ACTION_STAND}
	 * <li>{@link #IMPACT_ACTION_BOUNCE}
	 * <li>{@link #IMPACT_ACTION_DIE}
	 * </ul>
	 */
	public int impactAction;

	public boolean lastCollisionIsValid;
	private boolean noDrop;
	private boolean overrideGravityAnimations;

	/**
	 * Copies configuration from a template, starting in STANDING with zero speed; the current
	 * animation is kept to be restored on landing.
	 */
	public void init(GravityRunner other, GameObject go) {
		gravityCounter = 0;
		active = other.active;
		fallAnimation = other.fallAnimation;
		idleAnimation = other.idleAnimation;
		jumpAnimation = other.jumpAnimation;
		impactAction = other.impactAction;
		state = STANDING;
		lastAnimation = go.animationRunnerVariables.animation;
		lastAnimationType = go.animationRunnerVariables.type;
		standingOnBottom = false;
	}

	/**
	 * Updates the GravityRunner if it is active.
	 * 
	 * @param go
	 *            The GameObject running this element
	 * @param target
	 *            An object that declares what collision to use
	 */
	public void update(GameObject go, V2 viewPosition, GravityRunnerTarget target,
			boolean shouldFallIfNoValidStanding) {
		if (!active)
			return;

		float x = go.position.x;
		float y = go.position.y;
		// Collision lookups always use world coordinates, so screen-relative positions are shifted
		// by the view position.
		if (go.relative.value == RelativeType.SCREEN) {
			x += viewPosition.x;
			y += viewPosition.y;
		}

		if (state == STANDING) {
			standingOnBottom = target.setStandingAtBottom(x, y);
		}

		int impactProp = target.getImpactProperty(x, y);
		noDrop = false;

		// The impact property is a bit set: 1 means ground, 2 kills, 4 blocks dropping through.
		if ((impactProp & 4) == 4) {
			noDrop = true;
		}

		lastCollisionIsValid = false;
		if ((impactProp & 1) == 1) {

			// yDiff is the distance that the monster need to stand up correctly
			float yDiff = target.getYDiff(y, viewPosition);

			// stick to ground when falling down, and adjust automatically
			if (state == FALLING) {
				// Snaps onto ground only when less than 10 units above it; deeper overlaps keep
				// falling.
				if (yDiff < 10.0f && yDiff >= 0) {
					lastCollisionIsValid = true;
					go.position.y -= yDiff;
					state = STANDING;
					standingOnBottom = target.setStandingAtBottom(x, y);
					impact(go);
					if (!go.dead && !overrideGravityAnimations) {
						go.animationRunnerVariables.setAnimation(lastAnimation, lastAnimationType);
					}
				}
			} else if (state == STANDING) {
				// Impact runs every standing frame, so IMPACT_ACTION_DIE kills as soon as the
				// object stands.
				impact(go);
				if (yDiff < 10.0f && yDiff >= 0) {
					lastCollisionIsValid = true;
				} else {
					// if too far from impact update falling
					if (shouldFallIfNoValidStanding) {
						setFalling(go, true);
					}
				}
			}
		} else {
			// nothing to stand on, begin fall if not jumping
			setFalling(go, false);
		}

		// Applied after the landing logic, so a lethal tile still kills an object that just
		// landed.
		if ((impactProp & 2) == 2) {
			// the tile kills the object
			go.dead = true;
		}

		// jump or fall
		if (state == FALLING) {
			// Moves by the current speed before accelerating; for example, with gravity 0.25 the
			// speeds run 0, 0.25, 0.5 and so on, capped at 8.
			go.position.y += gravityCounter;
			// accelerate
			gravityCounter += go.gravity;
			// cap gravity
			if (gravityCounter > MAX_FALL_SPEED)
				gravityCounter = MAX_FALL_SPEED;
		} else if (state == JUMPING) {
			// move upwards
			go.position.y -= gravityCounter;
			// decelerate
			gravityCounter -= go.jumpGravitySubtractor;
			// When the jump speed reaches zero the object turns to falling from rest.
			if (gravityCounter <= 0) {
				// max jump height reached - start falling again
				setFalling(go, true);

			}
		}
	}

	private void impact(GameObject go) {
		if (impactAction == IMPACT_ACTION_DIE) {
			go.dead = true;
		} else if (impactAction == IMPACT_ACTION_BOUNCE) {
			// only bounce up when falling fast enough
			if (gravityCounter >= 2) {
				// Rebounds with half the landing speed; for example, landing at 8 gives a jump
				// speed of 4. Below 2 there is no bounce. The jump starts as from a jump, so the
				// animation from before the fall stays the one to restore, not the fall animation.
				state = JUMPING;
				initiateJump(go, gravityCounter / 2, true);
			}
		}
	}

	private void setFalling(GameObject go, boolean overrideState) {
		// overrideState forces falling even from a jump; otherwise only standing objects start to
		// fall.
		if (state == STANDING || overrideState) {
			gravityCounter = 0;
			// if not jumping then override last animation
			if (state != JUMPING) {
				lastAnimation = go.animationRunnerVariables.animation;
				lastAnimationType = go.animationRunnerVariables.type;
			}
			state = FALLING;
			if (!go.dead && !overrideGravityAnimations) {
				go.animationRunnerVariables.setAnimation(fallAnimation);
			}
		}
	}

	public void initiateJump(GameObject go, float jumpHeight, boolean override) {
		if (state == STANDING || override) {
			// save old state in order to restore it when landing
			if (state == STANDING) {
				lastAnimation = go.animationRunnerVariables.animation;
				lastAnimationType = go.animationRunnerVariables.type;
			}
			// set new state
			state = JUMPING;
			gravityCounter = jumpHeight;
			if (!go.dead && !overrideGravityAnimations) {
				go.animationRunnerVariables.setAnimation(jumpAnimation);
			}
		}
	}

	public void drop(GameObject go, float standingOffsetDrop, boolean ignoreBottomCheck) {
		// Dropping needs standing on droppable ground that is not the bottom, unless the bottom
		// check is ignored.
		if (state != STANDING || (isAtBottom() && !ignoreBottomCheck) || noDrop) {
			return;
		}
		state = FALLING;
		gravityCounter = 0;
		// Pushes the object 10 units down, past the snap range, so the next update does not snap
		// it back up.
		go.position.y += 10.0f;
		if (!go.dead && !overrideGravityAnimations) {
			go.animationRunnerVariables.setAnimation(fallAnimation);// stays in fall animation
		}
	}

	/**
	 * Cancel the jump or gravity and let the gravity runner take over.
	 */
	public void cancelJump(GameObject go) {
		if (state == FALLING) {
			// A negative fall speed comes only from stopJump, so only that upward motion is
			// cancelled.
			if (gravityCounter >= 0) {
				return; // do nothing
			}
		} else if (state != JUMPING) {
			return;
		}

		state = FALLING;
		gravityCounter = 0.f;
		if (!go.dead && !overrideGravityAnimations) {
			go.animationRunnerVariables.setAnimation(fallAnimation);
		}
	}

	public void stopJump(GameObject go) {
		if (state != JUMPING) {
			return;
		}
		state = FALLING;
		// The remaining upward speed becomes a negative fall speed; for example, 6 becomes -3, so
		// the object keeps rising briefly while gravity brings the speed back up.
		gravityCounter = -gravityCounter / 2;
		if (!go.dead && !overrideGravityAnimations) {
			go.animationRunnerVariables.setAnimation(fallAnimation);
		}
	}

	public boolean isStanding() {
		if (state == STANDING) {
			return true;
		}
		return false;
	}

	public boolean isAtBottom() {
		return standingOnBottom;
	}

	/**
	 * It is possible to override the gravity animation by calling this method
	 * and the animation reset will only happen manually.
	 */
	public void setOverrideGravityAnimations(boolean overrideGravityAnimations) {
		this.overrideGravityAnimations = overrideGravityAnimations;
	}
}
