package com.syrarix.engine.gameobject;

import com.syrarix.engine.Engine;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.animation.FrameInterpolator;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternRunner;
import com.syrarix.engine.gameobject.obstacles.ObstacleHandler;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.script.ScriptCollection;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;

/**
 * The objects of the world, in six groups: 0 enemies, 1 enemy bullets, 2 the player side, 3
 * player bullets, 4 effects (no collisions), 5 pickups. The group given to addObject becomes the
 * object's objectType.
 */
public class GameObjectManager
{
  /**
   * The collision pairs in update use the group numbers 0 to 5 directly, so changing this count
   * means changing those calls too.
   */
  public static final int NUMBER_OF_GROUPS = 6;
  public static final int MAX_BULLET_PATTERNS = 20;
  
  public EngineCallback engineCallback;
  /**
   * Stands in for a missing creator or killer in the callbacks.
   */
  public GameObject nullObject = new GameObject();
  public FrameInterpolator frameInterpolator = new FrameInterpolator();
  
  private Engine engine;
  private RunningGameObjectCollection[] groups = new RunningGameObjectCollection[NUMBER_OF_GROUPS];
  private GameObjectUpdater updater = new GameObjectUpdater();
  private ObstacleHandler obstacleHandler = new ObstacleHandler(NUMBER_OF_GROUPS * RunningGameObjectCollection.MAX_NUMBER_OF_RUNNING_OBJECTS);
  private BulletPatternRunner bulletPatternRunner;
  private int nextId;
  
  public GameObjectManager(Engine engine, EngineCallback engineCallback)
  {
    this.engine = engine;
    this.engineCallback = engineCallback;
    for (int g = 0; g < NUMBER_OF_GROUPS; g++)
    {
      groups[g] = new RunningGameObjectCollection(this, engine);
    }
    bulletPatternRunner = new BulletPatternRunner(this, MAX_BULLET_PATTERNS);
  }
  
  public Engine getEngine()
  {
    return engine;
  }
  
  /**
   * A new id on every call, so a reused slot never carries an old id.
   */
  public int getGameObjectId()
  {
    // Post-increment, so the first id is 0; after 2^31 calls the id wraps to negative values.
    return nextId++;
  }
  
  public GameObject addObject(int group, GameObject template, Script script)
  {
    return addObject(0, group, template, script, nullObject);
  }
  
  public GameObject addDelayedObject(int delay, int group, GameObject template, Script script)
  {
    return addObject(delay, group, template, script, nullObject);
  }
  
  /**
   * Takes a slot of the group at once; the object's script and update start when the delay has
   * run out. Returns null when the group is full. An object that aims gets the callback's aim
   * target.
   */
  public GameObject addObject(int delay, int group, GameObject template, Script script, GameObject createdBy)
  {
    // Writes into the caller's template, so the same template given to another group afterwards
    // carries that group's number.
    template.objectType = group;
    GameObject go = groups[group].addObject(delay, template, script, createdBy);
    // go is null when the group has no free slot; only an object with a nonzero turn speed gets an
    // aim target.
    if (go != null && go.aim.turnSpeed != 0)
    {
      go.aim.target = engineCallback.getPlayerObjectForAim(go);
    }
    return go;
  }
  
  public void setObjectLimit(int group, int max)
  {
    // A limit above MAX_NUMBER_OF_RUNNING_OBJECTS is cut to it, since no group has more slots.
    groups[group].setMax(max < RunningGameObjectCollection.MAX_NUMBER_OF_RUNNING_OBJECTS ? max : RunningGameObjectCollection.MAX_NUMBER_OF_RUNNING_OBJECTS);
  }
  
  public void smartBomb(int hits, int group, GameObject by, boolean evenUncollidables)
  {
    groups[group].smartBomb(hits, by, evenUncollidables);
  }
  
  public void clearAll()
  {
    for (int g = 0; g < NUMBER_OF_GROUPS; g++)
    {
      groups[g].clear();
    }
  }
  
  public void clearBulletPatterns()
  {
    bulletPatternRunner.clear();
  }
  
  /**
   * Starts the pattern if the game allows it; the runner copies the variables.
   */
  public void emitBulletPattern(BulletPatternInitVariables variables, boolean flag)
  {
    if (engineCallback.emmiterWillCreateBulletPattern(variables))
    {
      bulletPatternRunner.start(variables);
    }
  }
  
  /**
   * One world step: obstacles, then every group's scripts and updates, then the collisions, then
   * the bullet patterns. The mover of a pair is the callback's first object: the player side
   * against enemies, enemy bullets and pickups, and enemies against player bullets. Objects still
   * waiting for their delay take no part in collisions.
   */
  public void update(V2 camera, V2 viewSize, V4 clippingArea, Map map, ScriptRunner runner, ScriptCollection scripts)
  {
    // Emptied every step so that obstacles from the step before do not stay.
    obstacleHandler.reset();
    for (int g = 0; g < NUMBER_OF_GROUPS; g++)
    {
      // Every group adds its obstacles before any group moves, so all groups test against the
      // positions from the start of the step.
      groups[g].addObstacles(camera, obstacleHandler);
    }
    for (int g = 0; g < NUMBER_OF_GROUPS; g++)
    {
      groups[g].update(runner, updater, camera, viewSize, clippingArea, map, obstacleHandler, scripts);
    }
    // Runs only after every group has updated, so each pair is tested at this step's positions.
    groups[2].checkCollision(groups[0], camera, viewSize, false, true);
    groups[2].checkCollision(groups[1], camera, viewSize, false, true);
    groups[2].checkCollision(groups[5], camera, viewSize, false, true);
    groups[0].checkCollision(groups[3], camera, viewSize, false, true);
    // Runs after the collisions, so bullets a pattern creates now are first tested on the next
    // step.
    bulletPatternRunner.update(camera);
  }
  
  /**
   * Draws every group (delayed objects draw nothing), then clears the hit flags, so a hit shows
   * for one frame and an object takes at most one hit per frame and pair.
   */
  public void draw(V2 camera)
  {
    for (int g = 0; g < NUMBER_OF_GROUPS; g++)
    {
      groups[g].draw(frameInterpolator, camera, 0);
      for (int i = 0; i < groups[g].gameObjects.length; i++)
      {
        // Cleared after drawing, so the flag set during update lasts for exactly one drawn frame.
        groups[g].gameObjects[i].hit = false;
      }
    }
  }
}
