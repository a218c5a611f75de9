/*
 * Keeps a fixed pool of preallocated GameObject slots that are reused rather than allocated:
 * addObject fills the first inactive slot below max, and clearing a slot's active flag frees it
 * again. Each frame, update runs the script and then the updater for active slots whose delay has
 * run out, and fires the removal callback for objects that deactivate during their script.
 * checkCollision pairs each eligible object here with every object of another collection through
 * checkCollisionWithObject, which exchanges energy through the engine callback. The remaining
 * methods draw, z-sort, register obstacles, apply global or area damage and query the pool;
 * objects never move between slots, so get(i) reaches the same object until its slot is freed.
 */
package com.syrarix.engine.gameobject;

import com.syrarix.engine.Engine;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.animation.FrameInterpolator;
import com.syrarix.engine.gameobject.obstacles.ObstacleHandler;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.script.ScriptCollection;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.util.ZSortStrategy;

public class RunningGameObjectCollection
{
	/**
	 * Pool size used by the two-argument constructor; it is read only when a collection is built.
	 */
	public static int MAX_NUMBER_OF_RUNNING_OBJECTS = 500;
	
	GameObject[] gameObjects;
	/**
	 * Upper bound for the slots that addObject and hasFreeSpots search; setMax can lower it so
	 * higher slots are not handed out, while update, draw and the other loops still visit the
	 * whole array. It must not exceed the array length, because both loops index gameObjects up to
	 * it.
	 */
	int max;
	
	private GameObjectManager gameObjectManager;
	
	GravityRunnerTargetObject gravityRunnerTarget = new GravityRunnerTargetObject();
	
	Engine engine;
	
	/**
	 * Fills every slot up front so that adding objects later never allocates.
	 */
	private void create(GameObjectManager gameObjectManager, Engine engine, int numRunningObjects)
	{
	  this.engine = engine;

	  this.gameObjectManager = gameObjectManager;
	  gameObjects = new GameObject[numRunningObjects];
	  for (int i = 0; i < gameObjects.length; i++)
	  {
	    gameObjects[i] = new GameObject(); 
	  }
	  max = numRunningObjects;
	}
	
	public RunningGameObjectCollection(GameObjectManager gameObjectManager, Engine engine, int numRunningObjects)
	{
	  create(gameObjectManager, engine, numRunningObjects);
	}
	
	public RunningGameObjectCollection(GameObjectManager gameObjectManager, Engine engine)
	{
	  create(gameObjectManager, engine, MAX_NUMBER_OF_RUNNING_OBJECTS);
	}
	
	/**
	 * First-fit scan: the lowest inactive slot below max is initialised from the template object,
	 * delay and script, and gets a fresh id from the manager. objectCreated runs after init, so it
	 * sees the filled slot. The returned object is the pooled instance, not the gameObject
	 * argument. Returns null when every slot below max is active, so callers must handle a full
	 * pool.
	 */
	public GameObject addObject(int delay, GameObject gameObject, Script script, GameObject createdBy)
	{
	  for (int i = 0; i < max; i++)
	  {
      if (!gameObjects[i].active)
      {
        gameObjects[i].init(delay, gameObject, script, gameObjectManager.getGameObjectId());
        
        // Call "object created" callback method.
        engine.gameObjectManager.engineCallback.objectCreated(gameObjects[i], createdBy, engine);
        
        return gameObjects[i];
      }
	  }
	  return null;
	}
	
	public void update(ScriptRunner runner, GameObjectUpdater updater, V2 cameraPosition, V2 cameraSize, V4 clippingArea, Map map, ObstacleHandler obstacleHandler, ScriptCollection scriptCollection)
	{
	  for (int i = 0; i < gameObjects.length; i++)
    {
	    if (gameObjects[i].active)
      {
        // A delayed object only counts its delay down; it is run and
        // updated once the delay has reached zero.
        if (gameObjects[i].delay == 0)
        {
		      // The script can deactivate the object, which is why active is checked again before
		      // updating.
		      runner.runFrame(gameObjects[i]);
		      if (gameObjects[i].active)
		      {
		        updater.update(gameObjects[i], cameraPosition, cameraSize, clippingArea, map, gameObjectManager, obstacleHandler, scriptCollection);
		      } else
		      {
		        // Active is briefly set back to true so the removed callback sees the object as
		        // live; afterwards the flag is cleared and id set to -1 to free the slot.
		        gameObjects[i].active = true;
		        
		        // Call "object removed" callback method.
		        gameObjectManager.engineCallback.removed(gameObjects[i], engine);
		        
		        gameObjects[i].active = false;
		        gameObjects[i].id = -1;
		      }
        } else
        {
          // With delay 3, three passes only count down and the fourth pass runs the script.
          gameObjects[i].delay--;
        }
      }
    }
	}

	
	public void draw(FrameInterpolator frameInterpolator, V2 cameraPosition, float z)
	{
	 for (int i = 0; i < gameObjects.length; i++)
   {
  	 if (gameObjects[i].active)
  	 {
  	   gameObjects[i].draw(frameInterpolator, cameraPosition, z, gameObjectManager);
  	 }
	 }
	}
	
	/**
	 * Objects of this collection act as movers and the objects of runningGameObjects as
	 * candidates, so a.checkCollision(b) differs from b.checkCollision(a). overrideCollisionActive
	 * only relaxes the mover side; candidates still need collisionActive.
	 */
	public void checkCollision(RunningGameObjectCollection runningGameObjects, V2 cameraPosition, V2 cameraSize, boolean overrideCollisionActive, boolean rotateCollisionWithRotation )
	{
	  for (int i = 0; i < gameObjects.length; i++)
    {
      if (gameObjects[i].active && gameObjects[i].delay == 0 && (gameObjects[i].collisionActive || overrideCollisionActive))
      {
        runningGameObjects.checkCollisionWithObject(gameObjects[i], cameraPosition, gameObjectManager.engineCallback, rotateCollisionWithRotation);
      }
	  }
	}
	
	/**
	 * Scratch copies that are overwritten on every call, so pair tests run on screen-space copies
	 * without moving the real objects; smartBombArea uses them too.
	 */
	private GameObject collisionObj0 = new GameObject();
	private GameObject collisionObj1 = new GameObject();
	/**
	 * Index 0 carries the mover's energy and index 1 the candidate's; the callback may change
	 * both, and each side then loses the other side's resulting value.
	 */
	private int[] energyDecreases = new int[2];
	
	private void checkCollisionWithObject(GameObject gameObject, V2 cameraPosition, EngineCallback engineCallback, boolean rotateCollisionWithRotation)
	{
	  // The mover is copied and converted once per call, while each candidate is copied inside the
	  // loop.
	  collisionObj0.init(0, gameObject, null, 0);
    collisionObj0.toScreenSpace(cameraPosition);
    
	  for (int i = 0; i < gameObjects.length; i++)
    {
	    // Check "collision with"-property.
	    int candidateType = gameObjects[i].objectType;
	    boolean canCollide = true;
	    // Candidates of type 1 or 3 are skipped when the mover's collisionWith is 2, candidates of
	    // type 0 are skipped when either side's collisionWith is 1, and all other types always
	    // pass this filter.
	    if ((candidateType == 1) || (candidateType == 3))
	    {
	      if (gameObject.collisionWith == 2)
	      {
	        canCollide = false;
	      }
	    } else
	    {
	      if (candidateType == 0)
	      {
	        if (gameObjects[i].collisionWith == 1) canCollide = false;
          
	        if (gameObject.collisionWith == 1) canCollide = false;
	      }
	    }
	    
      // Objects already hit this frame are not hit again, so one object takes at most one energy
      // exchange per pass; objects still waiting for their delay do not collide.
      if (gameObjects[i].active && gameObjects[i].delay == 0 && gameObjects[i].collisionActive && !gameObjects[i].hit && canCollide)
      {
        collisionObj1.init(0, gameObjects[i], null, 0);
        collisionObj1.toScreenSpace(cameraPosition);
        
        int candidateAnimation = gameObjects[i].animationRunnerVariables.animation;
        int moverAnimation = gameObject.animationRunnerVariables.animation;
        boolean collision = false;
        
        // Both branches use each object's collision area for its current animation index, so that
        // index must be valid for collisionAreas.
        if (rotateCollisionWithRotation)
        {
          collision = gameObjects[i].collisionAreas[candidateAnimation].check(collisionObj1, collisionObj0, gameObject.collisionAreas[moverAnimation]);
        } else
        {
          collision = gameObjects[i].collisionAreas[candidateAnimation].checkWithoutRotation(collisionObj1, collisionObj0, gameObject.collisionAreas[moverAnimation]);
        }
        
        if (collision)
        {
          // Call "collision occurred" callback method.
          boolean collisionHandled = engineCallback.collisionOccured(gameObject, gameObjects[i], engine);
          
          // A true return from the callback skips all of the default handling below.
          if (!collisionHandled)
          {
            // The "collisionStandable"-property indicates that an object (probably
            // a platform) can be stand upon.
            if (gameObjects[i].collisionStandable)
            {
              if (!gameObject.standingOnElevator)
              {
                // Runs only while the mover is not already on an elevator. standingOnElevator
                // takes the gravity runner's validity result, but elevatorObject is set to the
                // candidate even when that result is false.
                gameObject.gravityRunner.update(gameObject, cameraPosition, gravityRunnerTarget, false);
                gameObject.standingOnElevator = gameObject.gravityRunner.lastCollisionIsValid;
                gameObject.elevatorObject = gameObjects[i];
              }
              
            } else
            {
              // Objects of type 5 lose all their energy instead of exchanging energy.
              if (gameObjects[i].objectType != 5)
              {
                // Call "energy decrease" callback method.
                energyDecreases[0] = gameObject.energy;
                energyDecreases[1] = gameObjects[i].energy;
                engineCallback.energyDecrease(energyDecreases);
                
                // Example: mover energy 10 and candidate energy 3 with the buffer left unchanged
                // leave the mover at 7 and the candidate at 0.
                gameObject.energy -= energyDecreases[1];
                gameObject.hit = true;
                
                gameObjects[i].hit = true;
                gameObjects[i].energy -= energyDecreases[0];
              } else
              {
                // Here no energy callback runs, the mover keeps its energy and neither hit flag is
                // set, but lastHitBy is still linked in both directions.
                gameObjects[i].energy = -1;
              }
              gameObjects[i].lastHitBy = gameObject;
              gameObject.lastHitBy = gameObjects[i];
            }
          }
        }
      }
    }
	}
	
	/**
	 * Frees every slot without firing the removed callback.
	 */
	public void clear()
	{
	 for (int i = 0; i < gameObjects.length; i++)
	 {
	   gameObjects[i].active = false;
	   gameObjects[i].id = -1;
	 }
	}
	
	V2 tmpV = new V2();
	V2 tmpPos = null;
	
	GameObject closestObject;
	/**
	 * Linear scan for the nearest centred collision position. Objects 99999 or more away are never
	 * returned, ties keep the lower slot, and objects without a centred position are skipped. The
	 * result also stays in the closestObject field.
	 */
	public GameObject getClosestObject(V2 position, boolean includeOnlyObjectCollisions)
	{
	  float len = 99999;
	  closestObject = null;
	  for (int i = 0; i < gameObjects.length; i++)
	  {
	    // collisionWith 2 excludes an object unless includeOnlyObjectCollisions is true.
	    if (gameObjects[i].active && gameObjects[i].collisionActive && (gameObjects[i].collisionWith != 2 || includeOnlyObjectCollisions))
	    {
        tmpPos = gameObjects[i].getCenteredCollisionPosition();
        if (tmpPos != null)
        {
          tmpV.set(tmpPos, position);
          float size = tmpV.size();
          if (size < len)
          {
            len = size;
            closestObject = gameObjects[i];
          }
        }
	    }
	  }
	  return closestObject;
	}
	
	/**
	 * No check against max or the active flag, so the slot is returned whatever its state.
	 */
	public GameObject get(int objectNumber)
	{
	  return gameObjects[objectNumber];
	}
	
	/**
	 * Damages every active, non-dead, non-standable object directly, without callbacks;
	 * collisionActive is ignored unless evenUncollidables switches it on.
	 */
	public void smartBomb(int hits, GameObject gameObject, boolean evenUncollidables)
	{
	  for (int i = 0; i < gameObjects.length; i++)
    {
      if (gameObjects[i].active && !gameObjects[i].dead)
      {
        
        if (!gameObjects[i].collisionStandable)
        {
          if (evenUncollidables) gameObjects[i].collisionActive = true;
          gameObjects[i].energy -= hits;
          gameObjects[i].hit = true;
          gameObjects[i].lastHitBy = gameObject;
        }
      }
    }
	}
	
	public void setZBasedOnStrategy(ZSortStrategy zSortStrategy, V2 cameraPosition)
	{
	  float z = 0;
    for (int i = 0; i < gameObjects.length; i++)
    {
      if (gameObjects[i].active && gameObjects[i].zSortable)
      {
        gameObjects[i].z = z + zSortStrategy.getZFor(gameObjects[i].getScreenSpacePosition(cameraPosition));
        // The small increment separates equal strategy values in array order: three sortable
        // objects with value v get v, v+0.001 and v+0.002.
        z += 0.001f;
      }
    }
	}
	
	public boolean notEmpty()
	{
    for (int i = 0; i < gameObjects.length; i++)
    {
      if (gameObjects[i].active)
      {
        return true;
      }
    }
    return false;
	}
	
  public void addObstacles(V2 cameraPosition, ObstacleHandler obstacleHandler)
  {
    for (int i = 0; i < gameObjects.length; i++)
    {
      if (gameObjects[i].active && !gameObjects[i].dead)
      {
        if (gameObjects[i].obstacleArea != null)
        {
          // The returned index is stored on the object so its obstacle can be found again later.
          gameObjects[i].obstacleAreaIndex = obstacleHandler.add(gameObjects[i].getScreenSpacePosition(cameraPosition), gameObjects[i].obstacleArea);
        }
      }
    }
  }
  
  public boolean notEmptyAndCollidesWith(int collidesWith)
  {
    for (int i = 0; i < gameObjects.length; i++)
    {
      if (gameObjects[i].active && gameObjects[i].collisionWith == collidesWith && !gameObjects[i].dead)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Always tests with rotation, and passes the target first and the area object second to the
   * callback. Unlike checkCollision, it ignores delay, collisionActive and hit flags.
   */
  public void smartBombArea(EngineCallback engineCallback, int hits, GameObject gameObjectWithArea, GameObject byGameObject, boolean evenUncollidables, V2 cameraPosition)
  {
    collisionObj0.init(0, gameObjectWithArea, null, 0);
    collisionObj0.toScreenSpace(cameraPosition);
    
    for (int i = 0; i < gameObjects.length; i++)
    {
      if (gameObjects[i].active && !gameObjects[i].dead && !gameObjects[i].collisionStandable)
      {
        collisionObj1.init(0, gameObjects[i], null, 0);
        collisionObj1.toScreenSpace(cameraPosition);
        
        int targetAnimation = gameObjects[i].animationRunnerVariables.animation;
        int areaAnimation = collisionObj0.animationRunnerVariables.animation;
        boolean collision = gameObjects[i].collisionAreas[targetAnimation].check(collisionObj1, collisionObj0, collisionObj0.collisionAreas[areaAnimation]);
        if (collision)
        {
          // Call "collision occurred" callback method.
          boolean collisionHandled = engineCallback.collisionOccured(gameObjects[i], gameObjectWithArea, engine);
          
          if (!collisionHandled)
          {
            if (evenUncollidables) gameObjects[i].collisionActive = true;
            gameObjects[i].energy -= hits;
            gameObjects[i].hit = true;
            gameObjects[i].lastHitBy = byGameObject;
          }
        }
      }
    }
  }
  
  public void setMax(int num)
  {
    max = num;
  }
  
  public boolean hasFreeSpots(int num)
  {
    int count = 0;
    for (int i = 0; i < max; i++)
    {
      if (!gameObjects[i].active)
      {
        count++;
        // The count is only compared when a free slot is found, so even num 0 returns false when
        // no slot below max is free.
        if (count >= num) return true;
      }
    }
    return false;
  }
  
  /**
   * Counts across the whole array, ignoring max.
   */
  public int getNumberOfActiveObjects()
  {
    int count = 0;
    for (int i = 0; i < gameObjects.length; i++)
    {
      if (gameObjects[i].active) count++;
    }
    return count;
  }
}
