package com.syrarix.engine.input;

/**
 * The button changes of one frame; only the first getNumDif() entries are valid.
 */
public class InputStateDifference
{
  /**
   * One entry per button is enough, since each button is added at most once per getDifference.
   */
  private InputChange[] differences = new InputChange[WindowInputHelper.NUMBER_OF_BUTTONS];
  private int numDif;

  public InputStateDifference()
  {
    for (int i = 0; i < differences.length; i++)
    {
      differences[i] = new InputChange();
    }
  }

  /**
   * Old entries stay in the array; only the count goes back to 0.
   */
  void clear()
  {
    numDif = 0;
  }

  void add(int button, boolean value)
  {
    differences[numDif].button = button;
    differences[numDif++].value = value;
  }

  public int getNumDif()
  {
    return numDif;
  }

  public InputChange[] getDifferences()
  {
    return differences;
  }
}
