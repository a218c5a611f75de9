package com.syrarix.engine.interpolation;

import com.syrarix.engine.adapters.StaticHolder;

/**
 * A curve from (0,0) to (1,1): 0 linear, 1 ease in, 2 ease out, 3 smooth step, 4 sine ease in and
 * out, 5 bounce at the end.
 */
public class Interpolation
{
  int type;

  public Interpolation(int type)
  {
    this.type = type;
  }

  public float get(float t)
  {
    switch (type)
    {
      case 1:
        return t * t;
      case 2:
        return 1 - (1 - t) * (1 - t);
      case 3:
        return t * t * (3 - 2 * t);
      case 4:
        return (1 - StaticHolder.Math.cos(t * 180)) / 2;
      case 5:
        // Three parabolic arcs: the rise to 1, then two shrinking bounces back up to it.
        if (t < 0.5f)
          return 4 * t * t;
        if (t < 0.8f)
          return 1 - 0.36f * (1 - (t - 0.65f) * (t - 0.65f) / 0.0225f);
        return 1 - 0.16f * (1 - (t - 0.9f) * (t - 0.9f) / 0.01f);
      default:
        return t;
    }
  }
}
