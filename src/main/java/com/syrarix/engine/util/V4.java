package com.syrarix.engine.util;

/**
 * Margins left (x0), top (y0), right (x1) and bottom (y1).
 */
public class V4
{
  /**
   * Public fields; all margins are 0 by default.
   */
  public float x0;
  public float y0;
  public float x1;
  public float y1;
}
