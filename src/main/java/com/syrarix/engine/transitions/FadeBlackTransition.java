package com.syrarix.engine.transitions;

import com.syrarix.engine.adapters.Image2D;

/**
 * Fades the screen to black and back with a white image tinted black and stretched over it.
 */
public class FadeBlackTransition extends Transition
{
  Image2D white;
  int width, height;

  public FadeBlackTransition(Image2D white, int width, int height)
  {
    // 30 frames, the same as the Transition default.
    this(white, width, height, 30);
  }

  public FadeBlackTransition(Image2D white, int width, int height, int frames)
  {
    this.white = white;
    this.width = width;
    this.height = height;
    this.frames = frames;
  }

  @Override
  public void draw(float covered)
  {
    // Scaled so the image spans the whole screen from its centre; covered sets how dark it is.
    white.draw(width / 2.0f, height / 2.0f, 0, 0, 0, 1, 1, covered, width / (float) white.getWidth(), height / (float) white.getHeight(), 100, 0, 0, 0, false);
  }
}
