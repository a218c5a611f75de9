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

  public double random()
  {
    return Math.random();
  }
}
