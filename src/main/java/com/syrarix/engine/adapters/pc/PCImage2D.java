package com.syrarix.engine.adapters.pc;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import com.syrarix.engine.adapters.Image2D;

/**
 * An image whose draws go to the factory's queue for the frame.
 */
public class PCImage2D implements Image2D
{
  public final BufferedImage image;
  private final PCImage2DFactory factory;

  public PCImage2D(BufferedImage image, PCImage2DFactory factory)
  {
    this.image = image;
    this.factory = factory;
  }

  public int getWidth()
  {
    return image.getWidth();
  }

  public int getHeight()
  {
    return image.getHeight();
  }

  public void draw(float x, float y, float z, int sourceX, int sourceY, int sourceWidth, int sourceHeight, float r, float g, float b, float a)
  {
    // Rotation 0.
    draw(x, y, z, sourceX, sourceY, sourceWidth, sourceHeight, r, g, b, a, 0);
  }

  public void draw(float x, float y, float z, int sourceX, int sourceY, int sourceWidth, int sourceHeight, float r, float g, float b, float a, float rotationDegrees)
  {
    // The part of the source rectangle outside the image (e.g. a cell of a small placeholder) draws nothing.
    int x0 = Math.max(sourceX, 0);
    int y0 = Math.max(sourceY, 0);
    int x1 = Math.min(sourceX + sourceWidth, image.getWidth());
    int y1 = Math.min(sourceY + sourceHeight, image.getHeight());
    if (x1 <= x0 || y1 <= y0)
    {
      return;
    }
    // Source (-4, 0, 16, 16) on a 16x16 image keeps x 0 to 12, a 12-pixel-wide part.
    AffineTransform transform = factory.add(image.getSubimage(x0, y0, x1 - x0, y1 - y0), z, r, g, b, a, false);
    transform.translate(x, y);
    transform.rotate(Math.toRadians(rotationDegrees));
    // Transforms apply to the image in reverse call order: the clipped part shifts back by the cut
    // width (4 above), then turns around (x, y). Without the shift it would draw at x instead of 4
    // pixels right of it.
    transform.translate(x0 - sourceX, y0 - sourceY);
  }

  /**
   * (x, y) is the image centre moved by minus the pivot: pivot (-width / 2, -height / 2) puts the
   * top-left corner at (x, y). Rotation and scale turn and size the image around (x, y).
   */
  public void draw(float x, float y, float pivotX, float pivotY, float rotation, int mirrorX, int mirrorY, float alpha, float scaleX, float scaleY, float z, float r, float g, float b, boolean hitOverlay)
  {
    AffineTransform transform = factory.add(image, z, r, g, b, alpha, hitOverlay);
    transform.translate(x, y);
    // Reverse call order again: first centre the image on the origin, then mirror around its
    // centre, move by minus the pivot in unscaled pixels, scale, rotate, and place at (x, y). For
    // a 32x32 image with pivot (-16, -16), pixel (0, 0) lands on (x, y); with mirrorX -1, pixel
    // (32, 0) does, so the flipped image keeps the same box.
    transform.rotate(Math.toRadians(rotation));
    transform.scale(scaleX, scaleY);
    transform.translate(-pivotX, -pivotY);
    transform.scale(mirrorX, mirrorY);
    transform.translate(-image.getWidth() / 2.0, -image.getHeight() / 2.0);
  }
}
