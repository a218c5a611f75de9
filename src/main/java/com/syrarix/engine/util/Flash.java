package com.syrarix.engine.util;

import com.syrarix.engine.adapters.StaticHolder;

/**
 * A colour that pulses from its base colour to white and back, twice a second at 60 updates a
 * second.
 */
public class Flash
{
  /**
   * 30 updates for a full pulse, so two pulses a second at 60 updates.
   */
  private static final float DEGREES_PER_UPDATE = 12.0f;
  private EngineColor base = new EngineColor();
  private EngineColor color = new EngineColor();
  private float angle;

  public Flash(float r, float g, float b)
  {
    base.r = color.r = r;
    base.g = color.g = g;
    base.b = color.b = b;
  }

  /**
   * Only the base changes; the shown colour follows on the next update.
   */
  public void set(EngineColor newBase)
  {
    base.r = newBase.r;
    base.g = newBase.g;
    base.b = newBase.b;
  }

  public void update()
  {
    angle += DEGREES_PER_UPDATE;
    if (angle >= 360.0f)
    {
      angle -= 360.0f;
    }
    // 0 at angle 0 and 1 at 180, so the colour is white halfway through each pulse.
    float white = 0.5f - 0.5f * StaticHolder.Math.cos(angle);
    color.r = base.r + (1.0f - base.r) * white;
    color.g = base.g + (1.0f - base.g) * white;
    color.b = base.b + (1.0f - base.b) * white;
  }

  public EngineColor getColor()
  {
    return color;
  }
}
