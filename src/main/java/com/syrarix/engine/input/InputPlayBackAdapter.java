package com.syrarix.engine.input;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.util.V2;

/**
 * Replays recorded button changes as an input source. The text holds one change a line, "time
 * button pressed" (pressed 1 or 0), in time order, as RecordInputContainer.getText() writes it.
 */
public class InputPlayBackAdapter implements InputAdapter
{
  private int[] times;
  private int[] buttons;
  private boolean[] values;
  private boolean[] down = new boolean[WindowInputHelper.NUMBER_OF_BUTTONS];
  /**
   * Never changed here, so playback always reports this same touch position.
   */
  private V2 lastTouch = new V2();

  public InputPlayBackAdapter(String text)
  {
    String[] lines = StaticHolder.StringFunctions.split(text, "\n");
    times = new int[lines.length];
    buttons = new int[lines.length];
    values = new boolean[lines.length];
    for (int i = 0; i < lines.length; i++)
    {
      // Every line needs all three fields: time, button, and 1 or 0.
      String[] parts = StaticHolder.StringFunctions.split(lines[i], " ");
      times[i] = StaticHolder.Resources.parseIntFromString(parts[0]);
      buttons[i] = StaticHolder.Resources.parseIntFromString(parts[1]);
      values[i] = StaticHolder.Resources.parseIntFromString(parts[2]) == 1;
    }
  }

  /**
   * Applies the changes from lastIndex on whose time is up to time and returns the index of the
   * first change not applied yet.
   */
  public int updatePlayback(int time, int lastIndex)
  {
    // Stops at the first change with a later time, so the changes must be in time order. Several
    // changes on one frame apply in file order, and the last one wins.
    while (lastIndex < times.length && times[lastIndex] <= time)
    {
      down[buttons[lastIndex]] = values[lastIndex];
      lastIndex++;
    }
    // The caller keeps this index and passes it back on the next frame; after clear(), passing 0
    // replays from the start.
    return lastIndex;
  }

  /**
   * Releases every button, for a new run from the start.
   */
  public void clear()
  {
    for (int i = 0; i < down.length; i++)
    {
      down[i] = false;
    }
  }

  public boolean isButtonDown(int button)
  {
    return down[button];
  }

  public V2 getLastTouch()
  {
    return lastTouch;
  }
}
