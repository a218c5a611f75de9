package com.syrarix.engine.input;

import com.syrarix.engine.util.V2;

/**
 * A source of button states that a WindowInputHelper reads once per frame.
 */
public interface InputAdapter
{
  /**
   * Whether the button is held now; buttons as the games number them (0-3 directions, 4 fire, 14 touch).
   */
  boolean isButtonDown(int button);

  /**
   * The position of the last touch or click in game pixels.
   */
  V2 getLastTouch();
}
