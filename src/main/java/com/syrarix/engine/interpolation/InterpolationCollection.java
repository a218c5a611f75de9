package com.syrarix.engine.interpolation;

/**
 * The curves by index (see Interpolation), shared by all users.
 */
public class InterpolationCollection
{
  /**
   * Valid indices are 0 to 5; every index but 5 is linear.
   */
  Interpolation[] interpolations = new Interpolation[6];

  public InterpolationCollection()
  {
    for (int i = 0; i < interpolations.length; i++)
      interpolations[i] = new Interpolation(i);
  }

  public Interpolation interpolation(int index)
  {
    return interpolations[index];
  }
}
