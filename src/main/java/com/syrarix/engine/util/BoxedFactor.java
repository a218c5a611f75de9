package com.syrarix.engine.util;

public class BoxedFactor
{
  /**
   * Where value lies between from (0) and to (1), clamped to 0..1.
   */
  public float getFactor(float value, float from, float to)
  {
    // A value of 15 between 10 and 20 gives 0.5.
    float factor = (value - from) / (to - from);
    if (factor < 0.0f)
    {
      return 0.0f;
    }
    if (factor > 1.0f)
    {
      return 1.0f;
    }
    return factor;
  }
}
