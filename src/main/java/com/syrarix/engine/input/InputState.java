package com.syrarix.engine.input;

/**
 * The stored button state of a helper, to find which buttons changed since setState().
 */
public class InputState
{
  private WindowInputHelper helper;
  private boolean[] state = new boolean[WindowInputHelper.NUMBER_OF_BUTTONS];
  private InputStateDifference difference = new InputStateDifference();

  public InputState(WindowInputHelper helper)
  {
    this.helper = helper;
  }

  /**
   * The buttons whose held state differs from the stored one, with their new state.
   */
  public InputStateDifference getDifference()
  {
    // The same difference object is reused, so a result is valid only until the next call.
    difference.clear();
    for (int i = 0; i < state.length; i++)
    {
      if (helper.isPressed(i) != state[i])
      {
        difference.add(i, helper.isPressed(i));
      }
    }
    return difference;
  }

  /**
   * Makes the current state the base that the next getDifference compares against.
   */
  public void setState()
  {
    for (int i = 0; i < state.length; i++)
    {
      state[i] = helper.isPressed(i);
    }
  }

  /**
   * Stores the button as held, so holding it on is no change.
   */
  public void setButton(int button)
  {
    state[button] = true;
  }
}
