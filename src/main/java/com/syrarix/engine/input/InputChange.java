package com.syrarix.engine.input;

/**
 * One button change: the button and whether it is now held (value).
 */
public class InputChange
{
  public int button;
  /**
   * true when the button is now held, false when it is released.
   */
  public boolean value;
}
