package com.syrarix.engine.util;

public class PointsDiffInterpolator
{
  private BoxedFactor boxedFactor = new BoxedFactor();

  /**
   * 0 when the points are minLen or closer, 1 at maxLen or farther, linear in between.
   */
  public float getFactor(V2 a, V2 b, float minLen, float maxLen)
  {
    // Points 15 apart with limits 10 and 20 give 0.5.
    return boxedFactor.getFactor(a.distance(b), minLen, maxLen);
  }
}
