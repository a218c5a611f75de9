package com.syrarix.engine.adapters;

public interface MathFunctions
{
  /**
   * Sine of an angle in degrees.
   */
  float sin(float degrees);

  /**
   * Cosine of an angle in degrees, like sin.
   */
  float cos(float degrees);

  float sqrt(float value);

  /**
   * The angle of (x, y) in degrees, -180 to 180.
   */
  float atan2(float y, float x);

  /**
   * A number in [0, 1).
   */
  double random();
}
