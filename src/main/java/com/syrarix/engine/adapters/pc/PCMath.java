/*
 * Implements the engine's degree-based math with java.lang.Math, turning degrees into radians for
 * sin and cos and atan2's radians back into degrees.
 */
package com.syrarix.engine.adapters.pc;

import com.syrarix.engine.adapters.MathFunctions;

public class PCMath implements MathFunctions
{
  public float sin(float degrees)
  {
    return (float) Math.sin(Math.toRadians(degrees));
  }

  public float cos(float degrees)
  {
    return (float) Math.cos(Math.toRadians(degrees));
  }

  public float sqrt(float value)
  {
    return (float) Math.sqrt(value);
  }

  public float atan2(float y, float x)
  {
    return (float) Math.toDegrees(Math.atan2(y, x));
  }

  public double random()
  {
    return Math.random();
  }
}
