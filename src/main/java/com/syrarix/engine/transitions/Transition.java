package com.syrarix.engine.transitions;

/**
 * A full-screen effect: it covers the screen over the first half of its frames and uncovers it
 * over the second half.
 */
public abstract class Transition
{
  /**
   * The length a StateManager runs it for.
   */
  public int frames = 30;

  /**
   * Draws the effect; covered goes from 0 (nothing covered) to 1 (the whole screen).
   */
  public abstract void draw(float covered);
}
