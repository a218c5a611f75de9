package com.syrarix.games.beaststg;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.games.beaststg.wingmates.WingMates;

/**
 * What tells one ship from the other: its animations in main.g2d and smart_bomb.g2d, its HUD
 * images and how its main shots spread.
 */
public abstract class PlayerType {
	private Engine engine;
	private Image2D hudShip;
	private Image2D hudBomb;
	// idle, left, right, up (Player.PLAYER_ANIMATION_*)
	private int[] animations;
	private int smartBombAnimation;
	private int shotAnimation;
	// degrees between neighbouring shots, and their distance in pixels
	private float shotSpread;
	private float shotDistance;
	/**
	 * One template serves every shot; its fields are set afresh before each addObject call.
	 */
	private GameObject mainBulletProps = new GameObject();
	private GameObject mainBulletObject;
	private Script nullScript = new Script();

	protected PlayerType(Engine engine, Image2D hudShip, Image2D hudBomb, int[] animations, int smartBombAnimation, int shotAnimation, float shotSpread, float shotDistance) {
		this.engine = engine;
		this.hudShip = hudShip;
		this.hudBomb = hudBomb;
		this.animations = animations;
		this.smartBombAnimation = smartBombAnimation;
		this.shotAnimation = shotAnimation;
		this.shotSpread = shotSpread;
		this.shotDistance = shotDistance;
		mainBulletProps.setProperties(engine.getGameObjectPropertiesCollection().get("main_shot.g2d"));
		mainBulletProps.relative.value = RelativeType.SCREEN;
	}

	public int getAnimation(int i) {
		return animations[i];
	}

	public int getSmartBombAnimation() {
		return smartBombAnimation;
	}

	/**
	 * Fires one main shot, and one more for every third power level (six at power 15), side by
	 * side around the ship's nose; the wingmates fire with it. Returns false when the player
	 * bullet group is full, so Player tries again on the next frame.
	 */
	public boolean fire(GameObject mainObject, V2 backgroundPosition, int mainShotPower, WingMates wingmates) {
		// Power 0 to 2 gives 1 shot, 3 gives 2, 15 gives 6.
		int shots = 1 + mainShotPower / 3;
		boolean fired = false;
		for (int i = 0; i < shots; i++) {
			// -2.5 .. 2.5 for six shots: negative is left of the nose and turns left.
			float offset = i - (shots - 1) / 2.0f;
			mainBulletProps.position.x = mainObject.position.x + offset * shotDistance;
			// Shots start 12 pixels above the ship.
			mainBulletProps.position.y = mainObject.position.y - 12;
			mainBulletProps.z = mainObject.z;
			mainBulletProps.movement.speed = 12;
			// With Blue's 6 degrees, six shots point from 75 to 105.
			mainBulletProps.movement.angle = 90 + offset * shotSpread;
			mainBulletProps.energy = 100;
			mainBulletObject = engine.gameObjectManager.addObject(3, mainBulletProps, nullScript);
			// A null object means the group is full; that shot is skipped and the rest are still
			// tried.
			if (mainBulletObject != null) {
				// Fired in screen space from the ship and converted to world space, as WingMate does.
				mainBulletObject.relative.setNew(RelativeType.WORLD, mainBulletObject, backgroundPosition);
				mainBulletObject.autoClipCounter = 0;
				mainBulletObject.animationRunnerVariables.setAnimation(shotAnimation);
				fired = true;
			}
		}
		// Wingmates fire only when at least one main shot was placed.
		if (fired) {
			wingmates.fire();
		}
		return fired;
	}

	public Image2D getHudShip() {
		return hudShip;
	}

	public Image2D getHudBomb() {
		return hudBomb;
	}
}
