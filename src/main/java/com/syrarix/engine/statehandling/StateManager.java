package com.syrarix.engine.statehandling;

import com.syrarix.engine.Engine;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.transitions.Transition;
import com.syrarix.engine.transitions.TransitionListener;

/**
 * Holds the states by id and switches between them, through the transition on change.
 */
public class StateManager implements TransitionListener
{
  State[] states;
  /**
   * This is -1 until set or a finished transition picks a state. update, draw and getState index
   * states with it, so set must be called first.
   */
  int current = -1;
  int next;
  StateResult nextResult;
  Engine engine;
  Transition transition;

  public StateManager(int capacity, Engine engine, Transition transition)
  {
    states = new State[capacity];
    this.engine = engine;
    this.transition = transition;
  }

  public void add(int id, State state)
  {
    // The id must be below the capacity given to the constructor.
    states[id] = state;
  }

  /**
   * Switches at once, without the transition.
   */
  public void set(int id)
  {
    current = id;
    states[id].init(engine, null);
  }

  public boolean isState(int id)
  {
    return current == id;
  }

  public State getState()
  {
    return states[current];
  }

  public void update(Engine engine, WindowInputHelper[] inputAdapters)
  {
    states[current].update(this, engine, inputAdapters);
  }

  public void draw(Engine engine)
  {
    states[current].draw(engine);
  }

  /**
   * Starts the transition; the switch happens once the screen is covered. The result is handed on
   * as it is then, not copied.
   */
  public void change(int id, StateResult result)
  {
    next = id;
    nextResult = result;
    // transition.frames sets the length. A second change before the switch overwrites next and
    // nextResult and restarts the transition.
    engine.transitionManager.startTransition(transition, transition.frames, this, true);
  }

  /**
   * The new id is current before init runs, so objects created in init see the new state.
   */
  @Override
  public void transitionInDone(Transition transition, Engine engine)
  {
    current = next;
    states[current].init(engine, nextResult);
  }
}
