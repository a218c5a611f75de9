package com.syrarix.engine.transitions;

import com.syrarix.engine.adapters.Image2D;

/**
 * Covers the screen with bricks from the top-left corner to the bottom-right one. A brick shows
 * the three images in turn, the last filling it, all drawn black. spread is the whole wipe's
 * length in units of one brick's turn, so the larger it is the more bricks fill at once along
 * the diagonal's width.
 */
public class FadeBrickTransition extends Transition
{
  Image2D[] bricks;
  int width, height;
  float spread;

  public FadeBrickTransition(Image2D brick0, Image2D brick1, Image2D brick2, int width, int height, float spread)
  {
    bricks = new Image2D[] { brick0, brick1, brick2 };
    this.width = width;
    this.height = height;
    this.spread = spread;
  }

  @Override
  public void draw(float covered)
  {
    int w = bricks[0].getWidth();
    int h = bricks[0].getHeight();
    // Rounded up so a partial brick covers the right and bottom edges: width 800 with w 64 gives
    // 13 columns.
    int columns = (width + w - 1) / w;
    int rows = (height + h - 1) / h;
    for (int y = 0; y < rows; y++)
    {
      for (int x = 0; x < columns; x++)
      {
        // Each brick starts later the further it is along the diagonal and takes 1/spread of the
        // wipe; at covered = 1 every brick is full.
        float diagonal = (x + y) / (float) (columns + rows - 2);
        // For example, with spread 2 a brick halfway along the diagonal at covered 0.5 gives (1 -
        // 0.5) * 3 = 1.5, so step 1. The last brick at covered 1 gives (2 - 1) * 3 = 3.
        int step = (int) ((covered * spread - diagonal * (spread - 1)) * 3);
        // A step of 0 or below draws nothing, so that brick is still uncovered.
        if (step > 0)
        {
          // A step of 3 or more stays on the last image.
          bricks[step >= 3 ? 2 : step - 1].draw(x * w, y * h, 100, 0, 0, w, h, 0, 0, 0, 1);
        }
      }
    }
  }
}
