/*
 * Plays bullet patterns from a fixed pool of slots kept in three parallel arrays, where patterns,
 * times and running share an index. start() fills the first free slot from the caller's variables,
 * update() fires each running slot's due rows and advances its count, and clear() frees every
 * slot. The two V2 fields are scratch values reused on every update, so firing needs no new
 * vectors.
 */
package com.syrarix.engine.gameobject.bulletscript;

import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.V2;

/**
 * Runs started patterns: each update it adds the bullets whose delay has come to group 1, as the
 * game's callback makes them.
 */
public class BulletPatternRunner
{
  private GameObjectManager gameObjectManager;
  private BulletPatternInitVariables[] patterns;
  private int[] times;
  private boolean[] running;
  private V2 screenPosition = new V2();
  private V2 aim = new V2();

  /**
   * Every slot is made here and reused by start(), so capacity is the most patterns that can run
   * at once.
   */
  public BulletPatternRunner(GameObjectManager gameObjectManager, int capacity)
  {
    this.gameObjectManager = gameObjectManager;
    patterns = new BulletPatternInitVariables[capacity];
    times = new int[capacity];
    running = new boolean[capacity];
    for (int i = 0; i < capacity; i++)
    {
      patterns[i] = new BulletPatternInitVariables();
    }
  }

  /**
   * Copies v into a free slot; nothing starts when all run.
   */
  public void start(BulletPatternInitVariables v)
  {
    for (int i = 0; i < patterns.length; i++)
    {
      if (!running[i])
      {
        patterns[i].angle = v.angle;
        patterns[i].bulletPatternSequence = v.bulletPatternSequence;
        patterns[i].gameObject = v.gameObject;
        patterns[i].position.init(v.position);
        // times counts the updates since the start, so a row with delay 0 fires on the first
        // update.
        times[i] = 0;
        running[i] = true;
        return;
      }
    }
  }

  public void update(V2 camera)
  {
    EngineCallback callback = gameObjectManager.engineCallback;
    for (int i = 0; i < patterns.length; i++)
    {
      if (running[i])
      {
        BulletPatternInitVariables p = patterns[i];
        BulletPatternSequence s = p.bulletPatternSequence;
        // Rows fire at the pattern's position minus the camera; for example, position (300, 500)
        // with camera (0, 400) fires at (300, 100).
        screenPosition.init(p.position.x - camera.x, p.position.y - camera.y);
        for (int j = 0; j < s.delay.length; j++)
        {
          if (s.delay[j] == times[i])
          {
            GameObject bullet = callback.getBulletPatternGameObject(s.type[j], screenPosition.x, screenPosition.y);
            if (bullet != null)
            {
              Script script = callback.getBulletPatternScript(s.type[j]);
              float angle = p.angle;
              V2 player = s.aimed[j] ? callback.getPlayerPosInScreenSpace() : null;
              // An aimed row with no player position keeps the pattern's angle; otherwise the base
              // angle is the direction from the fire point to the player, and the row's angle is
              // added to it.
              if (player != null)
              {
                angle = aim.set(screenPosition, player).getAngle();
              }
              bullet.movement.angle = angle + s.angle[j];
              bullet.movement.speed = s.speed[j];
              gameObjectManager.addObject(0, 1, bullet, script == null ? gameObjectManager.getEngine().getScriptCollection().nullScript : script, p.gameObject);
            }
          }
        }
        times[i]++;
        // With lastDelay 10, the rows at delay 10 fire while times is 10, then times becomes 11
        // and the slot is freed.
        running[i] = times[i] <= s.lastDelay;
      }
    }
  }

  public void clear()
  {
    for (int i = 0; i < running.length; i++)
    {
      running[i] = false;
    }
  }
}
