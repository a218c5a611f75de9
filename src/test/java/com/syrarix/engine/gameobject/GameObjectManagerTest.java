/*
 * Runs the engine's object manager on real property and script files written to a temporary
 * folder, with a Game callback that logs hits, deaths and removals and can cancel damage. start
 * writes the name, text pairs and builds the engine. add reuses one shared template: it sets the
 * template's properties and position, then spawns it with a delay, a group and a script. Movement
 * fields on the template are not reset by add, so the tests change them between calls to give
 * later objects another speed or angle, while objects that were already added keep their own
 * values. The tests step whole frames and check positions, energies, flags and the log.
 */
package com.syrarix.engine.gameobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.script.NullEngineCallback;
import com.syrarix.engine.util.V2;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GameObjectManagerTest
{
  @TempDir
  Path dir;
  /**
   * Collects the callback entries; the tests compare it as one string in call order.
   */
  StringBuilder log = new StringBuilder();
  V2 camera = new V2();
  /**
   * When set, energyDecrease zeroes both sides' damage, so colliding objects survive and keep
   * hitting.
   */
  boolean noDamage;
  Engine engine;
  /**
   * Shared by every add call. Its movement speed and angle carry over from one call to the next.
   */
  GameObject template = new GameObject();

  class Game extends NullEngineCallback
  {
    public boolean frameUpdate(Engine e, WindowInputHelper[] inputs)
    {
      return true;
    }

    public V2 getBackgroundPosition()
    {
      return camera;
    }

    public boolean collisionOccured(GameObject a, GameObject b, Engine e)
    {
      log.append("hit " + a.propertiesName + "," + b.propertiesName + " ");
      return false;
    }

    public void energyDecrease(int[] energies)
    {
      if (noDamage)
      {
        energies[0] = 0;
        energies[1] = 0;
      }
    }

    public void objectDead(GameObject go, Engine e)
    {
      // Names the dead object and its lastHitBy, which is the object credited with the kill.
      log.append("dead " + go.propertiesName + " by " + go.lastHitBy.propertiesName + " ");
    }

    public void removed(GameObject go, Engine e)
    {
      log.append("removed " + go.propertiesName + " ");
    }
  }

  /**
   * Writes name, text pairs under the resource folder, then starts the engine on it.
   */
  void start(String... files) throws Exception
  {
    // Files come as name, content pairs, so the index steps by 2 and the directories are created
    // before each write.
    for (int i = 0; i < files.length; i += 2)
    {
      Files.createDirectories(dir.resolve(files[i]).getParent());
      Files.writeString(dir.resolve(files[i]), files[i + 1]);
    }
    System.setProperty("syrarix.resources", dir.toString());
    PCAdapterCollection adapters = new PCAdapterCollection("test", new File(dir.toFile(), "save"), 192, 352);
    adapters.install();
    engine = new Engine(adapters, new Game(), adapters.getInput(), 192, 352);
  }

  GameObject add(int delay, int group, String name, float x, float y, String script)
  {
    template.setProperties(engine.getGameObjectPropertiesCollection().get(name));
    template.position.init(x, y);
    // A null script name like "null" resolves through the script collection like any other name.
    return engine.gameObjectManager.addObject(delay, group, template, engine.getScriptCollection().get(script), null);
  }

  void frames(int n)
  {
    for (int i = 0; i < n; i++)
    {
      engine.frame();
    }
  }

  @Test
  void objectsSpawnIntoGroupsRunTheirScriptsAndMove() throws Exception
  {
    start("objects/a.g2d", "energy=5\ncollisionActive=false\nautoClip=false\n",
        "scripts/up.txt", "set movement.angle 90\nset movement.speed 2\nframe\nset movement.speed 4\nframe\n");
    GameObject up = add(0, 0, "a.g2d", 50, 100, "up.txt");
    template.movement.speed = 1;
    GameObject left = add(0, 4, "a.g2d", 50, 100, "null");
    template.movement.angle = 180;
    GameObject right = add(0, 5, "a.g2d", 50, 100, "null");
    GameObject late = add(2, 4, "a.g2d", 50, 100, "null");
    assertEquals(0, up.objectType);
    assertEquals(5, right.objectType);
    assertEquals(5, up.energy);
    frames(3);
    // up's script sets angle 90, then speed 2 for one frame and speed 4 after that: 2 + 4 + 4 =
    // 10, so y falls from 100 to 90.
    assertEquals(90, up.position.y, 0.001f);
    assertEquals(50, up.position.x, 0.001f);
    // At speed 1, angle 0 moves x down by 1 per frame and angle 180 moves it up by 1. late's delay
    // of 2 leaves it one frame of movement out of three, so it reaches 51.
    assertEquals(47, left.position.x, 0.001f);
    assertEquals(53, right.position.x, 0.001f);
    assertEquals(51, late.position.x, 0.001f);

    int oldId = up.id;
    engine.gameObjectManager.clearAll();
    assertFalse(up.active);
    // After clearAll the old object is inactive, and a new spawn gets a different id.
    assertNotEquals(oldId, add(0, 0, "a.g2d", 0, 0, "null").id);

    // Raising group 3's limit to 1000 leaves the running-object maximum as the real cap: that many
    // adds succeed and the next one returns null.
    engine.gameObjectManager.setObjectLimit(3, 1000);
    for (int i = 0; i < RunningGameObjectCollection.MAX_NUMBER_OF_RUNNING_OBJECTS; i++)
    {
      assertTrue(add(0, 3, "a.g2d", 0, 0, "null").active);
    }
    assertNull(add(0, 3, "a.g2d", 0, 0, "null"));
  }

  @Test
  void collisionsExchangeEnergyBetweenTheGroupPairs() throws Exception
  {
    String box = "\ncollision=0,0,16,16\nautoClip=false\n";
    start("objects/p.g2d", "energy=10" + box, "objects/e.g2d", "energy=3" + box, "objects/e2.g2d", "energy=2" + box,
        "objects/b.g2d", "energy=1" + box, "objects/k.g2d", "energy=1" + box, "objects/x.g2d", "energy=1" + box,
        "objects/d.g2d", "energy=1" + box);
    // Groups used here: the player p is in group 2, enemies are in 0, the enemy bullet in 1, the
    // player shot in 3, the effect in 4 and the pickup in 5. e2 and the shot overlap apart from
    // the others, at x 150.
    GameObject p = add(0, 2, "p.g2d", 50, 50, "null");
    GameObject e = add(0, 0, "e.g2d", 50, 50, "null");
    GameObject enemyBullet = add(0, 1, "b.g2d", 55, 50, "null");
    GameObject pickup = add(0, 5, "k.g2d", 45, 50, "null");
    GameObject effect = add(0, 4, "x.g2d", 50, 50, "null");
    GameObject delayed = add(3, 0, "d.g2d", 50, 50, "null");
    GameObject e2 = add(0, 0, "e2.g2d", 150, 50, "null");
    GameObject shot = add(0, 3, "b.g2d", 150, 60, "null");
    frames(1);
    // Only these pairs are reported: group 2 with groups 0, 1 and 5, and group 0 with group 3. The
    // effect in group 4 and the still-delayed enemy are not reported.
    assertEquals("hit p.g2d,e.g2d hit p.g2d,b.g2d hit p.g2d,k.g2d hit e2.g2d,b.g2d ", log.toString());
    // Each hit subtracts the other object's current energy. p against e gives 10 - 3 = 7 and 3 -
    // 10 = -7; p against the bullet then gives 7 - 1 = 6 and 1 - 7 = -6.
    assertEquals(6, p.energy);
    assertEquals(-7, e.energy);
    assertEquals(-6, enemyBullet.energy);
    assertEquals(-1, pickup.energy);
    // e2 against the shot gives 2 - 1 = 1 and 1 - 2 = -1.
    assertEquals(1, e2.energy);
    assertEquals(-1, shot.energy);
    assertEquals(1, effect.energy);
    assertEquals(1, delayed.energy);
    assertFalse(e.hit);

    log.setLength(0);
    frames(1);
    // Deaths are reported on the frame after the hits, each one naming the object that hit last.
    assertEquals("dead e.g2d by p.g2d dead b.g2d by p.g2d dead b.g2d by e2.g2d dead k.g2d by p.g2d ", log.toString());

    // Once its delay is over the delayed enemy collides every frame: the hit flag is cleared per frame.
    log.setLength(0);
    // Without damage the delayed enemy stays alive, so its hits show in every one of the next
    // three frames.
    noDamage = true;
    frames(3);
    assertEquals("hit p.g2d,d.g2d hit p.g2d,d.g2d hit p.g2d,d.g2d ", log.toString());
  }

  @Test
  void deathRemovalAndAutoClip() throws Exception
  {
    // e dies into animation 1 and runs gone.txt, whose remove takes it out one frame later.
    start("objects/e.g2d", "energy=3\ncollision=0,0,16,16\ndeadAnimation=1\ndeadScript=gone.txt\nautoClip=false\n",
        "objects/s.g2d", "energy=1\ncollisionActive=false\n", "scripts/gone.txt", "remove\n");
    GameObject e = add(0, 0, "e.g2d", 50, 50, "null");
    // s moves at speed 10 with collisions off and autoClip left on, so it leaves the view.
    template.movement.speed = 10;
    GameObject s = add(0, 4, "s.g2d", 50, 50, "null");
    template.movement.speed = 0;
    // by has speed 0 at 0, 0 and is the object credited by the smart bomb.
    GameObject by = add(0, 2, "s.g2d", 0, 0, "null");
    // The bomb's 5 damage exceeds e's energy of 3, and the kill is credited to by, whose
    // properties name is s.g2d.
    engine.gameObjectManager.smartBomb(5, 0, by, false);
    frames(1);
    assertEquals("dead e.g2d by s.g2d ", log.toString());
    assertTrue(e.dead);
    assertEquals(1, e.animationRunnerVariables.animation);
    frames(1);
    assertEquals("dead e.g2d by s.g2d removed e.g2d ", log.toString());
    assertFalse(e.active);
    // A removed object is inactive and its id is reset to -1.
    assertEquals(-1, e.id);

    log.setLength(0);
    // Two frames have already run, so after AUTO_CLIP_START - 3 more, s is outside the camera but
    // still active; one further frame removes it.
    frames(GameObject.AUTO_CLIP_START - 3);
    assertTrue(s.active);
    assertTrue(s.outsideCamera);
    frames(1);
    assertEquals("removed s.g2d ", log.toString());
    assertFalse(s.active);
    assertTrue(by.active);
  }

  @Test
  void collisionAreasFollowTheAnimation() throws Exception
  {
    // A two-frame animation whose frames carry collision areas 0 and 1; area 1 is offset 10 px in
    // x.
    start("objects/button.g2d", "animation=two.p2d\ncollision=0,0,8,8\ncollision1=10,0,8,8\n",
        "objects/two.p2d", "2 true 1 1 root - 0 0 0 0 0 0 true 1 1 root - 0 0 0 0 0 0");
    GameObject b = add(0, 4, "button.g2d", 50, 50, "null");
    V2 touch = new V2(58, 50);
    assertFalse(b.collisionAreas[0].checkIfPointInsideUnrotated(b, touch));
    // The point 58, 50 lies outside area 0 but inside area 1. Setting mirrored.x to -1 moves area
    // 1 so that the point is no longer inside.
    assertTrue(b.collisionAreas[1].checkIfPointInsideUnrotated(b, touch));
    b.mirrored.x = -1;
    assertFalse(b.collisionAreas[1].checkIfPointInsideUnrotated(b, touch));
  }

  @Test
  void gravityLandsOnTheTileMapAndRidesPlatforms() throws Exception
  {
    // Three rows of 32 px with the bottom row solid and layer 0 as the impact layer, so the
    // ground's top edge is at y 64.
    start("scenes/ground.s2d", "map,6,3,32,32\nlayer,tiles.png,1,1\nrow,0,0,0,0,0,0\nrow,0,0,0,0,0,0\nrow,1,1,1,1,1,1\nimpact,0\n",
        "objects/f.g2d", "gravityActive=true\ncollision=0,0,8,8\nautoClip=false\n",
        "objects/platform.g2d", "collisionStandable=true\ncollision=0,0,64,8\nautoClip=false\n",
        "objects/ball.g2d", "animation=two.p2d\ngravityActive=true\ncollision=0,0,8,8\ncollision1=0,0,8,8\nautoClip=false\n",
        "objects/two.p2d", "2 true 1 1 root - 0 0 0 0 0 0 true 1 1 root - 0 0 0 0 0 0");
    engine.loadAndShowScene("ground.s2d", new GameObjectInitsToKeepTrackOf(1));
    GameObject f = add(0, 2, "f.g2d", 48, 0, "null");
    // A bouncing ball lands fast enough to bounce and keeps the animation it had before the fall.
    GameObject ball = add(0, 2, "ball.g2d", 112, 0, "null");
    // Set to bounce before the fall starts; the test checks that animation 1, set before the fall,
    // is kept as lastAnimation.
    ball.gravityRunner.impactAction = GravityRunner.IMPACT_ACTION_BOUNCE;
    ball.animationRunnerVariables.setAnimation(1);
    frames(60);
    // After 60 frames f rests with its position at y 64, the top of the solid row, and counts as
    // standing.
    assertEquals(64, f.position.y);
    assertTrue(f.gravityRunner.isStanding());
    assertEquals(1, ball.gravityRunner.lastAnimation);

    // rider starts 20 px above the standable platform. The platform moves at angle 90 and speed 1,
    // which lowers its y by 1 each frame, so after 30 frames it is at 320 - 30 = 290.
    GameObject rider = add(0, 2, "f.g2d", 160, 300, "null");
    template.movement.angle = 90;
    template.movement.speed = 1;
    GameObject platform = add(0, 0, "platform.g2d", 160, 320, "null");
    frames(20);
    float gap = platform.position.y - rider.position.y;
    frames(10);
    // The gap stays the same over the last 10 frames, so the rider moves with the platform.
    assertEquals(gap, platform.position.y - rider.position.y, 0.001f);
    assertEquals(290, platform.position.y, 0.001f);
    assertEquals(64, f.position.y);
  }
}
