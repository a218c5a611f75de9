package com.syrarix.engine.adapters;

/**
 * An image the platform can draw. A larger z draws on top; r, g and b multiply the image.
 */
public interface Image2D
{
  /**
   * Size of the whole image in pixels; the source rectangles of draw are measured in these pixels.
   */
  int getWidth();

  int getHeight();

  /**
   * Draws the source rectangle with its top-left corner at (x, y).
   */
  void draw(float x, float y, float z, int sourceX, int sourceY, int sourceWidth, int sourceHeight, float r, float g, float b, float a);

  /**
   * As above, turned by rotationDegrees around (x, y).
   */
  void draw(float x, float y, float z, int sourceX, int sourceY, int sourceWidth, int sourceHeight, float r, float g, float b, float a, float rotationDegrees);

  /**
   * Draws the whole image centred on (x, y) shifted by the pivot, then rotated (degrees), mirrored
   * (-1 flips), scaled and tinted.
   */
  void draw(float x, float y, float pivotX, float pivotY, float rotation, int mirrorX, int mirrorY, float alpha, float scaleX, float scaleY, float z, float r, float g, float b, boolean hitOverlay);
}
