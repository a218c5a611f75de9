package com.syrarix.engine.util;

/**
 * A colour with components 0 to 1; black by default.
 */
public class EngineColor
{
  public float r;
  public float g;
  public float b;

  public EngineColor()
  {
  }

  /**
   * Nothing is clamped here; callers keep the components within 0 to 1.
   */
  public EngineColor(float r, float g, float b)
  {
    this.r = r;
    this.g = g;
    this.b = b;
  }
}
