package com.syrarix.engine.statehandling;

import com.syrarix.engine.Engine;
import com.syrarix.engine.input.WindowInputHelper;

/**
 * One screen of a game (title, playing ...), driven by the StateManager.
 */
public interface State
{
  /**
   * Called each frame for the current state only. A state may call stateManager.change from here
   * to switch.
   */
  void update(StateManager stateManager, Engine engine, WindowInputHelper[] inputAdapters);

  /**
   * result is what the previous state handed on; null when it gave none.
   */
  void init(Engine engine, StateResult result);

  void draw(Engine engine);

  void actionFired(StateManager stateManager, Engine engine, String action, String parameter, int controllerIndex);
}
