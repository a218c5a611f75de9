package com.syrarix.engine.adapters;

public interface MathFunctions
{
  /**
   * Sine of an angle in degrees.
   */
  float sin(float degrees);

  float cos(float degrees);

  /**
   * A number in [0, 1).
   */
  double random();
}
