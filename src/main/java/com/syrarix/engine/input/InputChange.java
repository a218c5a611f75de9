package com.syrarix.engine.input;

/**
 * One button change: the button (name) and whether it is now held (value).
 */
public class InputChange
{
  public int name;
  public boolean value;
}
