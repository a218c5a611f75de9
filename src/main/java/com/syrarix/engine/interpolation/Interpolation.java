package com.syrarix.engine.interpolation;

/**
 * A curve from (0,0) to (1,1): 5 bounces at the end (Flowers' curtain), any other type is linear.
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
    if (type != 5)
      return t;
    // Three parabolic arcs: the rise to 1, then two shrinking bounces back up to it.
    if (t < 0.5f)
      return 4 * t * t;
    // The first bounce: 0.64 at t = 0.65, and back at 1 when t is 0.5 or 0.8.
    if (t < 0.8f)
      return 1 - 0.36f * (1 - (t - 0.65f) * (t - 0.65f) / 0.0225f);
    // The second bounce: 0.84 at t = 0.9, ending at exactly 1 at t = 1.
    return 1 - 0.16f * (1 - (t - 0.9f) * (t - 0.9f) / 0.01f);
  }
}
