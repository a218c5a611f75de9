package com.syrarix.engine.statehandling;

/**
 * Indexed int slots a state hands on to the next one.
 */
public class StateResult
{
  int[] values;

  public StateResult(int size)
  {
    values = new int[size];
  }

  public void reset()
  {
    for (int i = 0; i < values.length; i++)
      values[i] = 0;
  }

  public void add(int index, int value)
  {
    // Overwrites the slot. The index must be below the size given at construction.
    values[index] = value;
  }

  public int get(int index)
  {
    return values[index];
  }
}
