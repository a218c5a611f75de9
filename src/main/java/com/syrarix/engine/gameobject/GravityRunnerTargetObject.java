package com.syrarix.engine.gameobject;

import com.syrarix.engine.util.V2;

/**
 * Stands on an object that can be stood upon (a platform); it is used only while the two collide,
 * so it is always ground, at the current height, and never the bottom.
 */
public class GravityRunnerTargetObject implements GravityRunnerTarget
{
  public boolean setStandingAtBottom(float x, float y)
  {
    return false;
  }
  
  public int getImpactProperty(float x, float y)
  {
    // Only bit 1, ground: standing on an object never kills and never refuses a drop-through.
    return 1;
  }
  
  public float getYDiff(float y, V2 viewPosition)
  {
    // 0 means no upward correction, because the object is already at the platform's height.
    return 0;
  }
}
