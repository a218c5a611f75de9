package com.syrarix.engine.gameobject.bulletscript;

import com.syrarix.engine.adapters.StaticHolder;

/**
 * The bullets of a pattern, one per row: type, angle, speed, delay (updates after the start) and
 * aimed (1 counts the angle from the direction to the player, 0 from the pattern's angle).
 */
public class BulletPatternSequence
{
  public int[] type;
  public float[] angle;
  public float[] speed;
  public int[] delay;
  public boolean[] aimed;
  /**
   * The largest delay; the pattern ends after it.
   */
  public int lastDelay;

  /**
   * Each row needs five columns in this order: type, angle, speed, delay, aimed.
   */
  public BulletPatternSequence(String[][] rows)
  {
    type = new int[rows.length];
    angle = new float[rows.length];
    speed = new float[rows.length];
    delay = new int[rows.length];
    aimed = new boolean[rows.length];
    for (int i = 0; i < rows.length; i++)
    {
      type[i] = StaticHolder.Resources.parseIntFromString(rows[i][0]);
      angle[i] = StaticHolder.Resources.parseFloatFromString(rows[i][1]);
      speed[i] = StaticHolder.Resources.parseFloatFromString(rows[i][2]);
      delay[i] = StaticHolder.Resources.parseIntFromString(rows[i][3]);
      // Any value other than 1 counts as not aimed.
      aimed[i] = StaticHolder.Resources.parseIntFromString(rows[i][4]) == 1;
      // lastDelay starts at 0, so a sequence with no rows or only negative delays ends after
      // update 0.
      if (delay[i] > lastDelay)
      {
        lastDelay = delay[i];
      }
    }
  }
}
