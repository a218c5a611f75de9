/*
 * Tests WindowInputHelper over Pad, a fake InputAdapter whose held array is the button state the
 * helper reads on each update. The tests cover held against first-frame presses, index -1, a null
 * adapter and how controller rotation remaps the direction buttons.
 */
package com.syrarix.engine.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.util.V2;

class InputTest
{
  static class Pad implements InputAdapter
  {
    /**
     * Sized by NUMBER_OF_BUTTONS so every index the helper polls is in range.
     */
    boolean[] held = new boolean[WindowInputHelper.NUMBER_OF_BUTTONS];

    public boolean isButtonDown(int button)
    {
      return held[button];
    }

    public V2 getLastTouch()
    {
      return null;
    }
  }

  Pad pad = new Pad();
  /**
   * The helper shares pad, so tests set held and then call update.
   */
  WindowInputHelper helper = new WindowInputHelper(pad);

  @BeforeAll
  static void platform()
  {
    new PCAdapterCollection("twintigershark", new File(System.getProperty("java.io.tmpdir")), 192, 352).install();
  }

  @Test
  void aPressCountsUnrepeatedOnlyOnItsFirstFrame()
  {
    pad.held[4] = true;
    pad.held[9] = true;
    helper.update();
    assertTrue(helper.isPressedUnrepeated(9));
    // Both buttons are new in the same update, and the first unrepeated press reported is 4, the
    // lower index.
    assertEquals(4, helper.getFirstPressedUnrepeatButton());
    // Still held one update later: pressed, but no longer a first-frame press.
    helper.update();
    assertTrue(helper.isPressed(4));
    assertFalse(helper.isPressedUnrepeated(4));
    assertEquals(-1, helper.getFirstPressedUnrepeatButton());
    // Index -1, the no-button value returned above, reads as not pressed.
    assertFalse(helper.isPressed(-1));
    assertFalse(helper.isPressedUnrepeated(-1));

    // With no adapter, update leaves every button released.
    WindowInputHelper noDevice = new WindowInputHelper(null);
    noDevice.update();
    assertFalse(noDevice.isPressed(4));
    assertEquals(-1, noDevice.getFirstPressedUnrepeatButton());
  }

  @Test
  void rotationTurnsTheDirectionsWithTheScreen()
  {
    pad.held[3] = true;
    // Held button 3 reads as 0 under rotation 1, as 1 under rotation 3, and as itself under
    // rotation 0, where no other direction reads as pressed.
    helper.setControllerRotation(1);
    helper.update();
    assertTrue(helper.isPressed(0));
    helper.setControllerRotation(3);
    helper.update();
    assertTrue(helper.isPressed(1));
    helper.setControllerRotation(0);
    helper.update();
    assertTrue(helper.isPressed(3));
    assertFalse(helper.isPressed(0) || helper.isPressed(1) || helper.isPressed(2));
  }
}
