package com.syrarix.engine.font;

import java.util.ArrayList;
import java.util.List;

import com.syrarix.engine.adapters.Image2D;

/**
 * An image that records its draws: cell draws as {x, y, sourceX, sourceY, r, g, b, a}, whole-image
 * draws as {x, y, rotation, alpha, scaleX, scaleY, z, r, g, b}.
 */
public class RecordingImage implements Image2D
{
  /**
   * Tests read the draws by call order.
   */
  public final List<float[]> draws = new ArrayList<>();
  private final int width;
  private final int height;

  public RecordingImage(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }

  /**
   * The z value and the cell size are not recorded.
   */
  public void draw(float x, float y, float z, int sx, int sy, int sw, int sh, float r, float g, float b, float a)
  {
    draws.add(new float[] { x, y, sx, sy, r, g, b, a });
  }

  /**
   * Rotation is dropped, so this is recorded exactly like a plain cell draw.
   */
  public void draw(float x, float y, float z, int sx, int sy, int sw, int sh, float r, float g, float b, float a, float rotation)
  {
    draw(x, y, z, sx, sy, sw, sh, r, g, b, a);
  }

  public void draw(float x, float y, float px, float py, float rotation, int mx, int my, float alpha, float scaleX, float scaleY, float z, float r, float g, float b, boolean hit)
  {
    // The pivot, the mx and my values and the hit flag are not recorded.
    draws.add(new float[] { x, y, rotation, alpha, scaleX, scaleY, z, r, g, b });
  }
}
