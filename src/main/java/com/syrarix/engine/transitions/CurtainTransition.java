/*
 * Draws two solid bars in the given colour, each stretched from one white image. Their width grows
 * from 0 to half the screen as covered is passed through the interpolation.
 */
package com.syrarix.engine.transitions;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.interpolation.Interpolation;
import com.syrarix.engine.util.EngineColor;

/**
 * Two curtains in one colour close from the left and right edges along the curve and open again.
 */
public class CurtainTransition extends Transition
{
  Image2D white;
  int width, height;
  EngineColor color;
  Interpolation interpolation;

  public CurtainTransition(Image2D white, int width, int height, EngineColor color, Interpolation interpolation)
  {
    this.white = white;
    this.width = width;
    this.height = height;
    this.color = color;
    this.interpolation = interpolation;
  }

  @Override
  public void draw(float covered)
  {
    // Each bar reaches width/2 when the curve gives 1, e.g. a width of 640 and a curve value of
    // 0.5 give two 160-pixel bars.
    float curtain = width / 2.0f * interpolation.get(covered);
    float scaleX = curtain / white.getWidth();
    float scaleY = height / (float) white.getHeight();
    // The x values are the bars' centres, curtain/2 in from each edge, which keeps the left bar
    // against the left edge and the right bar against the right edge.
    white.draw(curtain / 2.0f, height / 2.0f, 0, 0, 0, 1, 1, 1, scaleX, scaleY, 100, color.r, color.g, color.b, false);
    white.draw(width - curtain / 2.0f, height / 2.0f, 0, 0, 0, 1, 1, 1, scaleX, scaleY, 100, color.r, color.g, color.b, false);
  }
}
