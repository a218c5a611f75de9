package com.syrarix.engine.gameobject.obstacles;

import com.syrarix.engine.obstacles.SquareUnRotatedObstacle;
import com.syrarix.engine.util.V2;

/**
 * The obstacles of one frame in screen space, refilled after reset() each frame.
 */
public class ObstacleHandler
{
  private float[] x0;
  private float[] y0;
  private float[] x1;
  private float[] y1;
  private int count;

  public ObstacleHandler(int capacity)
  {
    x0 = new float[capacity];
    y0 = new float[capacity];
    x1 = new float[capacity];
    y1 = new float[capacity];
  }

  /**
   * Only the count is cleared; entries past count are stale and never read.
   */
  public void reset()
  {
    count = 0;
  }

  /**
   * Registers the area centred on screenPos and returns its index.
   */
  public int add(V2 screenPos, SquareUnRotatedObstacle area)
  {
    // Stores the edges rather than the centre and size, e.g. centre x 100 with w 20 gives 90 to
    // 110.
    x0[count] = screenPos.x - area.w / 2;
    y0[count] = screenPos.y - area.h / 2;
    x1[count] = screenPos.x + area.w / 2;
    y1[count] = screenPos.y + area.h / 2;
    return count++;
  }

  /**
   * Whether the point lies inside any obstacle but the one at ownIndex (-1 for none).
   */
  public boolean isWithinObstacle(V2 screenPos, int ownIndex)
  {
    for (int i = 0; i < count; i++)
    {
      // Left and top edges count as inside, right and bottom do not, so two touching rectangles
      // never both hold a point.
      if (i != ownIndex && screenPos.x >= x0[i] && screenPos.x < x1[i] && screenPos.y >= y0[i] && screenPos.y < y1[i])
      {
        return true;
      }
    }
    return false;
  }
}
