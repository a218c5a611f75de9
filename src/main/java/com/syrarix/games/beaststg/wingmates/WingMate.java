/*
 * Controls one wingmate object that trails the player at a fixed offset and can fire. add spawns
 * it from a shared template and remembers the player and wingmate ids. Before doing anything,
 * update and fire check that both objects are still the same live ones. Once the player is gone,
 * the wingmate is released to fly off on its own and the slot counts as inactive. While attached,
 * update steers the wingmate toward the player plus the offset, easing its speed up and down, then
 * clamps its position.
 */
package com.syrarix.games.beaststg.wingmates;

import com.syrarix.engine.Engine;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;
import com.syrarix.games.beaststg.Player;

public class WingMate {

	private static final int MAIN_SHOT_2_ANIMATION = 3;

	public boolean active;
	private Engine engine;
	private GameObject playerObject;
	private GameObject init;
	private GameObject wingmate;
	private int playerId;
	private int wingmateId;
	
	private Script nullscript = new Script();
	private float speed;
	private V2 offset;

	V2 delta = new V2();
	V2 target = new V2();
	private float deltaSize;

	public WingMate(Engine engine, V2 offset, GameObjectProperties wingmateProperties) {
		this.engine = engine;
		this.offset = offset;
		// mainBulletProps is already set here because Java runs its field initializer before this
		// body, even though the field is declared lower down.
		mainBulletProps.setProperties(engine.getGameObjectPropertiesCollection().get("main_shot.g2d"));
		mainBulletProps.relative.value = RelativeType.SCREEN;

		init = new GameObject();
		init.setProperties(wingmateProperties);
		init.relative.value = RelativeType.WORLD;
		init.autoClipPadding = 32;
	}

	/**
	 * When the object group is full, addObject gives no object and the wingmate stays inactive.
	 */
	public void add(Player player, float x, float y, V2 camera) {
		playerObject = player.getMainObject();
		// The ids let later updates notice when the player's or the wingmate's object slot is reused.
		playerId = playerObject.id;
		active = true;
		wingmate = engine.gameObjectManager.addObject(2, init, nullscript);
		if (wingmate == null) {
			active = false;
			return;
		}
		wingmateId = wingmate.id;
		wingmate.position.x = x;
		wingmate.position.y = y;
		wingmate.movement.speed = 0;
		wingmate.toScreenSpace(camera);
	}
	
	/**
	 * Checks if active (and if so if attached to player)
	 * @return true if active and still attached to the player
	 */
	private boolean checkAndUpdateActiveStatus() {
		if (!active) {
			return false;
		}
		
		// The object was freed or reused for another object, so it is no longer this wingmate to
		// move.
		if (!wingmate.active || wingmate.id != wingmateId) {
			active = false;
			return false;
		}
		if (playerObject.dead || !playerObject.active || playerObject.id != playerId) {
			active = false;
			// The player is lost: the object stays in play but gets speed 1, angle 90 and
			// acceleration 0.03, and it stops following.
			wingmate.movement.speed = 1.0f;
			wingmate.movement.angle = 90f;
			wingmate.movement.acceleration = 0.03f;
			return false;
		}
		return true;
	}
	
	public void update(V2 camera) {
		if (!checkAndUpdateActiveStatus()) {
			return;
		}
		
		target.init(playerObject.position);
		target.add(offset);
		
		delta.set(wingmate.position, target);
		deltaSize = delta.size();
		// Speed drops by 0.1 when the wingmate is within 10 of the target and rises by 0.05 when
		// it is beyond 15, up to about 2. Between 10 and 15 the speed is left unchanged.
		if (deltaSize < 10 && wingmate.movement.speed > 0) {
			wingmate.movement.speed -= 0.1f;
			if (wingmate.movement.speed < 0) {
				wingmate.movement.speed = 0;
			}
		}
		if (deltaSize > 15 && wingmate.movement.speed < 2.0f) {
			wingmate.movement.speed += 0.05f;
		}
		wingmate.aimAt(playerObject, camera, offset);
		
		// The position is clamped after aiming, to x 0..192 and y 0..352.
		if (wingmate.position.y > 352) {
			wingmate.position.y = 352;
		}
		if (wingmate.position.y < 0) {
			wingmate.position.y  = 0;
		}
		if (wingmate.position.x < 0) {
			wingmate.position.x = 0;
		}
		if (wingmate.position.x > 192) {
			wingmate.position.x = 192;
		}
	}

	private GameObject mainBulletProps = new GameObject();
	private GameObject mainBulletObject;
	private Script nullScript = new Script();
	
	/**
	 * Fires if active(and if so if attached to player)
	 * @param camera screen space conversion coordinates
	 */
	public void fire(V2 camera) {
		if (!checkAndUpdateActiveStatus()) {
			return;
		}
		mainBulletProps.position.x = wingmate.position.x;
		mainBulletProps.position.y = wingmate.position.y-12;
		mainBulletProps.z = wingmate.z;
		mainBulletProps.movement.speed = 12;
		mainBulletProps.movement.angle = 90;
		mainBulletProps.energy = 100;

		// The template is reused for every shot, so its values are rewritten each time. A null
		// result means no shot is fired.
		mainBulletObject = engine.gameObjectManager.addObject(3, mainBulletProps, nullScript);
		if (mainBulletObject != null) {
			mainBulletObject.relative.setNew(RelativeType.WORLD, mainBulletObject, camera);
			mainBulletObject.autoClipCounter = 0;
			mainBulletObject.animationRunnerVariables.setAnimation(MAIN_SHOT_2_ANIMATION);
		}
	}

}
