package com.syrarix.engine.adapters.pc;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import com.syrarix.engine.input.InputAdapter;
import com.syrarix.engine.util.V2;

/**
 * Keyboard and mouse: arrows 0-3 (up, down, left, right), Z or Enter 4, X 5, Escape or P 6,
 * Backspace 7, A 8, S 9, Q 12, W 13; a mouse click is button 14 at lastTouch in game pixels (the
 * window reports it). A press shorter than a frame is still read once.
 */
public class PCInput extends KeyAdapter implements InputAdapter
{
  public static final int TOUCH = 14;
  /**
   * Sized TOUCH + 1 = 15; no key sets 10 or 11, and a button above 14 throws.
   */
  private final boolean[] held = new boolean[TOUCH + 1];
  private final boolean[] down = new boolean[TOUCH + 1];
  public final V2 lastTouch = new V2();

  public boolean isButtonDown(int button)
  {
    // Each read consumes the press: it returns whether the button went down since the last read,
    // then keeps true only while the key is still held. A second read in the same frame sees only
    // the held state.
    boolean result = down[button];
    down[button] = held[button];
    return result;
  }

  public V2 getLastTouch()
  {
    return lastTouch;
  }

  public void setButton(int button, boolean pressed)
  {
    held[button] = pressed;
    // OR keeps a press until it is read, even if the key was already released.
    down[button] |= pressed;
  }

  public void keyPressed(KeyEvent e)
  {
    key(e, true);
  }

  public void keyReleased(KeyEvent e)
  {
    key(e, false);
  }

  private void key(KeyEvent e, boolean pressed)
  {
    switch (e.getKeyCode())
    {
      case KeyEvent.VK_UP: setButton(0, pressed); break;
      case KeyEvent.VK_DOWN: setButton(1, pressed); break;
      case KeyEvent.VK_LEFT: setButton(2, pressed); break;
      case KeyEvent.VK_RIGHT: setButton(3, pressed); break;
      case KeyEvent.VK_Z: case KeyEvent.VK_ENTER: setButton(4, pressed); break;
      case KeyEvent.VK_X: setButton(5, pressed); break;
      case KeyEvent.VK_ESCAPE: case KeyEvent.VK_P: setButton(6, pressed); break;
      case KeyEvent.VK_BACK_SPACE: setButton(7, pressed); break;
      case KeyEvent.VK_A: setButton(8, pressed); break;
      case KeyEvent.VK_S: setButton(9, pressed); break;
      case KeyEvent.VK_Q: setButton(12, pressed); break;
      case KeyEvent.VK_W: setButton(13, pressed); break;
      default: break;
    }
  }
}
