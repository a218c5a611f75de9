package com.syrarix.engine.input;

import com.syrarix.engine.util.V2;

/**
 * The buttons of one player, read from its source once per frame by update(). A null source is no
 * device: nothing is ever pressed.
 */
public class WindowInputHelper
{
  public static final int NUMBER_OF_BUTTONS = 15;
  /**
   * For each controller rotation (quarter turns), the source direction read for up, down, left and
   * right. Rotation 1 goes with a screen turned 90 degrees clockwise, where the game's up shows as
   * right.
   */
  private static final int[][] DIRECTIONS = { { 0, 1, 2, 3 }, { 3, 2, 0, 1 }, { 1, 0, 3, 2 }, { 2, 3, 1, 0 } };
  private InputAdapter source;
  private boolean[] down = new boolean[NUMBER_OF_BUTTONS];
  private boolean[] downBefore = new boolean[NUMBER_OF_BUTTONS];
  private int rotation;
  private V2 noTouch = new V2();

  public WindowInputHelper(InputAdapter source)
  {
    this.source = source;
  }

  public void update()
  {
    for (int i = 0; i < NUMBER_OF_BUTTONS; i++)
    {
      // Copied before the new read, so isPressedUnrepeated compares against the previous update.
      downBefore[i] = down[i];
      // Only buttons 0 to 3 are remapped by rotation, e.g. with rotation 1, up (0) is read from
      // source 3. All other buttons are read as they are.
      down[i] = source != null && source.isButtonDown(i < 4 ? DIRECTIONS[rotation][i] : i);
    }
  }

  /**
   * Held this frame; false for -1 (an unbound button).
   */
  public boolean isPressed(int button)
  {
    // Any negative button reads as not held; button must be below NUMBER_OF_BUTTONS.
    return button >= 0 && down[button];
  }

  /**
   * Pressed this frame but not the frame before.
   */
  public boolean isPressedUnrepeated(int button)
  {
    return button >= 0 && down[button] && !downBefore[button];
  }

  /**
   * The lowest button pressed unrepeated this frame, or -1.
   */
  public int getFirstPressedUnrepeatButton()
  {
    for (int i = 0; i < NUMBER_OF_BUTTONS; i++)
    {
      if (down[i] && !downBefore[i])
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * The presses of this frame are taken: they are no longer reported as unrepeated.
   */
  public void consumePresses()
  {
    for (int i = 0; i < NUMBER_OF_BUTTONS; i++)
    {
      // A button pressed this frame counts as new again only after it is released and pressed once
      // more.
      downBefore[i] = down[i];
    }
  }

  /**
   * 0 none, 1 and 3 quarter turns matching the screen rotations 90 and 270.
   */
  public void setControllerRotation(int rotation)
  {
    // Must be 0 to 3, because DIRECTIONS has four rows.
    this.rotation = rotation;
  }

  public V2 getLastTouch()
  {
    if (source == null)
    {
      return noTouch;
    }
    return source.getLastTouch();
  }
}
