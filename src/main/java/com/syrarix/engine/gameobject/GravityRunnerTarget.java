package com.syrarix.engine.gameobject;

import com.syrarix.engine.util.V2;

/**
 * What a GravityRunner stands on. Coordinates are world coordinates.
 */
public interface GravityRunnerTarget
{
  /**
   * @return true when standing on the bottom, where dropping through is refused
   */
  boolean setStandingAtBottom(float x, float y);
  
  /**
   * @return a bit set: 1 ground, 2 kills, 4 no drop-through
   */
  int getImpactProperty(float x, float y);
  
  /**
   * @return the upward distance from y to the surface to stand on
   */
  float getYDiff(float y, V2 viewPosition);
}
