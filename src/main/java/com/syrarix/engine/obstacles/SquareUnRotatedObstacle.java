package com.syrarix.engine.obstacles;

/**
 * An axis-aligned rectangle of w x h pixels centred on its object; one instance may serve many
 * objects.
 */
public class SquareUnRotatedObstacle
{
  /**
   * Full width and height; ObstacleHandler spreads half of each to either side of the centre.
   */
  public float w;
  public float h;
}
