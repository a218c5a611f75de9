package com.syrarix.engine.transitions;

import com.syrarix.engine.Engine;

/**
 * Implemented by StateManager to switch states while the screen is covered.
 */
public interface TransitionListener
{
  /**
   * Called once, when the transition covers the whole screen.
   */
  void transitionInDone(Transition transition, Engine engine);
}
