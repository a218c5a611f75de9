package com.syrarix.engine.util;

/**
 * Whether a position is in world space or relative to the camera (screen position + camera = world
 * position).
 */
public class RelativeType
{
  /**
   * A SCREEN position of 10 with the camera at 100 is world position 110.
   */
  public static final int WORLD = 0;
  public static final int SCREEN = 1;
}
