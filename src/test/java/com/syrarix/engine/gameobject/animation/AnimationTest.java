/*
 * Tests the animation runner on a ship object whose resource files the test writes to a temporary
 * folder: an object file, a four-animation .p2d, a bullet pattern, a particle effect and an image
 * descriptor. Each test calls start to write those files, build an Engine with the Game callback
 * and add the ship, then steps frames and checks what the callback recorded. Game stores every
 * created object as type, heading, speed and position in created, and its creator in creators. It
 * counts emitter callbacks in emitted and returns cancel from that callback. start must run before
 * frames, since engine is null until then.
 */
package com.syrarix.engine.gameobject.animation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.font.RecordingImage;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.NullEngineCallback;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.V2;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnimationTest {
	@TempDir
	Path dir;
	Engine engine;
	/**
	 * After start this refers to the object addObject returned, which is the one the tests
	 * inspect.
	 */
	GameObject ship = new GameObject();
	List<float[]> created = new ArrayList<>();
	List<GameObject> creators = new ArrayList<>();
	int emitted;
	boolean cancel;
	/**
	 * Returned as the aiming target by getPlayerObjectForAim; only the aiming test places it.
	 */
	GameObject player = new GameObject();

	class Game extends NullEngineCallback {
		GameObject bullet = new GameObject();

		public GameObject getPlayerObjectForAim(GameObject go) {
			return player;
		}

		public boolean frameUpdate(Engine e, WindowInputHelper[] inputs) {
			return true;
		}

		public void objectCreated(GameObject go, GameObject by, Engine e) {
			// The row order is the one every assertArrayEquals in this class expects: type, angle,
			// speed, x, y.
			created.add(new float[] { go.objectType, go.movement.angle, go.movement.speed, go.position.x, go.position.y });
			creators.add(by);
		}

		public boolean emmiterCreated(int group, GameObject go, Script s, GameObjectManager m, Engine e, GameObject by) {
			emitted++;
			// In the first test, once cancel is true emitted still rises to 2 while created stays
			// at 1, so a true return is seen to keep the emitter from creating its object.
			return cancel;
		}

		public GameObject getBulletPatternGameObject(int type, float x, float y) {
			// One shared bullet is moved and handed out for every pattern row.
			bullet.position.init(x, y);
			// The pattern's type-9 row gets null here, which the pattern test expects to be
			// skipped.
			return type == 9 ? null : bullet;
		}

		public V2 getPlayerPosInScreenSpace() {
			// Aimed pattern rows turn towards this point: from (50,60) it lies 50 right and 50 up,
			// hence the 135 degrees in the pattern test.
			return new V2(100, 10);
		}
	}

	/**
	 * Equal low and high ranges with one scaling point and one timeline point make the particle
	 * value constant at v.
	 */
	static String scaled(String v) {
		return "lowMin: " + v + "\nlowMax: " + v + "\nhighMin: " + v + "\nhighMax: " + v
				+ "\nrelative: false\nscalingCount: 1\nscaling0: 1\ntimelineCount: 1\ntimeline0: 0\n";
	}

	/**
	 * The files must exist before the Engine is built, because the ship's properties are looked up
	 * by file name right after construction.
	 */
	void start(int animation, float mirrorX) throws Exception {
		write("objects/ship.g2d", "animation=ship.p2d\nautoClip=false\n");
		// 0: loops 10 + 5 updates, the second frame's turned root starts particles and its gun an object;
		// 1: loops, starts a pattern; 2: plays once; 3: a turret with an image fires.
		write("images/gun.txt", "NONE,1,1");
		write("objects/ship.p2d", "4 true 2 10 body - 0 0 0 0 0 0"
				+ " 5 body - 0 0 90 0 1 particles smoke 1 gun - 8 0 -60 1 1 object shot.g2d 4 null 0"
				+ " true 1 20 body - 0 0 90 0 1 pattern fan.b2s 0 false 1 3 body - 0 0 0 0 0 0"
				+ " true 1 5 body - 0 0 0 0 0 1 turret gun.png 0 8 0 1 1 object shot.g2d 4 null 0");
		write("patterns/fan.b2s", "0,0,2,0,0\n0,10,2,0,0\n9,0,2,0,0\n0,5,3,4,1\n");
		write("particles/smoke", "smoke\n- Delay -\nactive: false\n- Duration -\nlowMin: 500\nlowMax: 500\n"
				+ "- Count -\nmin: 0\nmax: 20\n- Emission -\n" + scaled("40") + "- Life -\n" + scaled("300")
				+ "- Life Offset -\nactive: false\n- X Offset -\nactive: false\n- Y Offset -\nactive: false\n"
				+ "- Spawn Shape -\nshape: point\n- Spawn Width -\n" + scaled("0") + "- Spawn Height -\n" + scaled("0")
				+ "- Scale -\n" + scaled("4") + "- Velocity -\nactive: true\n" + scaled("30") + "- Angle -\nactive: true\n"
				+ scaled("90") + "- Rotation -\nactive: false\n- Wind -\nactive: false\n- Gravity -\nactive: false\n"
				+ "- Tint -\ncolorsCount: 3\ncolors0: 1\ncolors1: 1\ncolors2: 1\ntimelineCount: 1\ntimeline0: 0\n"
				+ "- Transparency -\n" + scaled("1")
				+ "- Options -\nattached: false\ncontinuous: false\naligned: false\nadditive: false\nbehind: false\n"
				+ "- Image Path -\nsmoke.png\n");
		// Points resource loading at the temporary folder before the adapters and engine are
		// created.
		System.setProperty("syrarix.resources", dir.toString());
		PCAdapterCollection adapters = new PCAdapterCollection("test", new File(dir.toFile(), "save"), 192, 352);
		adapters.install();
		engine = new Engine(adapters, new Game(), null, 192, 352);
		ship.setProperties(engine.getGameObjectPropertiesCollection().get("ship.g2d"));
		ship.position.init(50, 60);
		ship.mirrored.x = mirrorX;
		ship.animationRunnerVariables.setAnimation(animation);
		// Added with the null script so only the animation drives the ship.
		ship = engine.gameObjectManager.addObject(0, ship, engine.getScriptCollection().nullScript);
		// Clears whatever the callbacks recorded while the ship was added, so tests count only
		// animation output.
		created.clear();
		creators.clear();
	}

	void write(String name, String text) throws Exception {
		// Creates the subfolder, such as objects or particles, before writing.
		Files.createDirectories(dir.resolve(name).getParent());
		Files.writeString(dir.resolve(name), text);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			engine.frame();
		}
	}

	@Test
	void jointEmittersSpawnObjectsAndParticlesWhenTheirFrameStarts() throws Exception {
		start(0, 1);
		frames(10);
		// The first frame of animation 0 lasts 10 updates, so nothing has fired; the 11th update
		// starts the second frame and its emitters.
		assertEquals(0, emitted);
		frames(1);
		// The gun sits 8 px along the root turned by 90 and heads 90 - 60.
		assertArrayEquals(new float[] { 4, 30, 0, 50, 68 }, created.get(0), 0.001f);
		assertSame(ship, creators.get(0));
		frames(1);
		// One update after the emitters start, the smoke effect has one live particle.
		assertEquals(1, ship.animationRunnerVariables.particleVariables[0].activeCount);
		// A shadow draws the object's images again, but not its particles.
		ship.properties.setShadow(0.3f, 3, 3, 0.1f, 1, 1, new EngineColor());
		RecordingImage smoke = new RecordingImage(4, 4);
		// Swapping in a RecordingImage lets the test count how often the particles are drawn.
		ship.animationRunnerVariables.particleEmitters[0].setImage(smoke);
		frames(1);
		// Draws equal live particles, so the shadow pass added no particle draws.
		assertEquals(ship.animationRunnerVariables.particleVariables[0].activeCount, smoke.draws.size());
		cancel = true;
		// 13 updates have run and the loop is 15 updates long, so the second frame starts again at
		// update 26 and fires its emitters once more, this time cancelled.
		frames(15);
		assertEquals(2, emitted);
		assertEquals(1, created.size());
	}

	@Test
	void mirroringTurnsTheEmittedHeading() throws Exception {
		start(0, -1);
		frames(11);
		// Mirroring on x turns the gun's heading of 30 into 180 - 30 = 150; the position is
		// unchanged because the gun's offset runs along y after the root's 90-degree turn.
		assertArrayEquals(new float[] { 4, 150, 0, 50, 68 }, created.get(0), 0.001f);
	}

	@Test
	void aimingJointsTurnTowardsThePlayerAndFireThere() throws Exception {
		start(3, 1);
		// Only the turret joint of ship.p2d is told to aim.
		engine.animatedObjects.add("ship.p2d").setAutoAimFor("turret", 1);
		player.position.init(100, 18);
		player.collisionActive = true;
		// Animation 3 has a single frame, so the turret fires on the first update.
		frames(1);
		// From the turret at (50,68) towards (100,18) is 135 degrees.
		assertArrayEquals(new float[] { 4, 135, 0, 50, 68 }, created.get(0), 0.001f);
	}

	@Test
	void onceAndDeathAnimationsEndTheObjectAfterOnePass() throws Exception {
		start(2, 1);
		// Animation 2 is one frame of 3 updates played once: the object survives 3 updates and is
		// ended on the 4th.
		frames(3);
		assertTrue(ship.active);
		frames(1);
		assertFalse(ship.active);
		start(0, 1);
		// With a second argument of 2, the looping animation 0 also ends the object after one
		// pass: its 15 updates leave it active and the 16th ends it.
		ship.animationRunnerVariables.setAnimation(0, 2);
		frames(15);
		assertTrue(ship.active);
		frames(1);
		assertFalse(ship.active);
	}

	@Test
	void reverseLoopsPlayTheFramesBackwards() throws Exception {
		start(0, 1);
		// Written after start, because AnimatedImage reads the descriptor when constructed.
		write("images/back.txt", "REVERSE_LOOP,10,4");
		AnimatedImage back = new AnimatedImage("back.png", engine.imageCollection);
		// A reverse loop over 4 frames begins on the last one, frame 3.
		assertEquals(3, back.getFrameForTime(0));
		assertEquals(2, back.getFrameForTime(50));
	}

	@Test
	void bulletPatternRowsFireAtTheirDelayAimedOrTurned() throws Exception {
		start(1, 1);
		// Rows with delay 0 fire within these updates; their heading is the row angle plus the
		// root's 90-degree turn, so 0 and 10 become 90 and 100, at speed 2 from the body's
		// position.
		frames(4);
		// Type 9 gets no object and is skipped.
		assertEquals(2, created.size());
		assertArrayEquals(new float[] { 1, 90, 2, 50, 60 }, created.get(0), 0.001f);
		assertArrayEquals(new float[] { 1, 100, 2, 50, 60 }, created.get(1), 0.001f);
		assertSame(ship, creators.get(1));
		// The last row waits 4 updates and, with its last column set, aims at the player instead
		// of using the root's turn.
		frames(1);
		// From (50,60) towards the player at (100,10) is 135 degrees, plus the row's 5.
		assertArrayEquals(new float[] { 1, 140, 3, 50, 60 }, created.get(2), 0.001f);
	}
}
