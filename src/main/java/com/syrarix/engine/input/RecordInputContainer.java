package com.syrarix.engine.input;

/**
 * Recorded button changes, each a frame time, a button and whether it is held; changes beyond the
 * capacity are dropped. getText() gives them in the form InputPlayBackAdapter reads.
 */
public class RecordInputContainer
{
  private int[] times;
  private int[] buttons;
  private boolean[] values;
  private int count;

  public RecordInputContainer(int capacity)
  {
    times = new int[capacity];
    buttons = new int[capacity];
    values = new boolean[capacity];
  }

  /**
   * Times must be added in rising order, because playback stops at the first change with a later
   * time.
   */
  public void add(int time, int button, boolean value)
  {
    if (count < times.length)
    {
      times[count] = time;
      buttons[count] = button;
      values[count++] = value;
    }
  }

  /**
   * One change a line: "time button 1" for a press, "time button 0" for a release.
   */
  public String getText()
  {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < count; i++)
    {
      // e.g. button 4 pressed at frame 120 gives the line "120 4 1".
      text.append(times[i]).append(' ').append(buttons[i]).append(values[i] ? " 1\n" : " 0\n");
    }
    return text.toString();
  }
}
