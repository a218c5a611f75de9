package com.syrarix.engine.adapters.pc;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Comparator;

import javax.imageio.ImageIO;

import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.Image2DFactory;

/**
 * Loads images with ImageIO and collects the frame's draws, which present() paints in order of z
 * (larger on top, stable for equal z) into the canvas, a BufferedImage of the game's screen size.
 */
public class PCImage2DFactory implements Image2DFactory
{
  private static final int PLACEHOLDER_SIZE = 16;
  /**
   * Float.compare puts NaN above every number, so a NaN z draws on top. Arrays.sort on objects is
   * stable, so equal z keeps submission order.
   */
  private static final Comparator<Draw> BY_Z = new Comparator<Draw>()
  {
    public int compare(Draw a, Draw b)
    {
      return Float.compare(a.z, b.z);
    }
  };

  public final BufferedImage canvas;
  private final PCAdapterCollection adapters;
  /**
   * Draw objects are pooled across frames. The array starts at 1024, doubles when full and never
   * shrinks.
   */
  private Draw[] draws = new Draw[1024];
  private int count;

  private static class Draw
  {
    BufferedImage image;
    final AffineTransform transform = new AffineTransform();
    RescaleOp tint;
    float alpha;
    float z;
  }

  public PCImage2DFactory(PCAdapterCollection adapters, int width, int height)
  {
    this.adapters = adapters;
    // The canvas has no alpha channel, so the presented frame is always opaque.
    canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
  }

  /**
   * A missing file gives the blank placeholder.
   */
  public Image2D create(String path)
  {
    try (InputStream in = adapters.open(path))
    {
      // ImageIO.read gives null for a format it cannot read, so a missing file and an unknown
      // format both give the placeholder; a read error throws.
      BufferedImage loaded = in == null ? null : ImageIO.read(in);
      if (loaded == null)
      {
        return createNullImage();
      }
      // The copy gives every image four bands, matching the four-factor RescaleOp in add, and an
      // alpha channel.
      BufferedImage image = new BufferedImage(loaded.getWidth(), loaded.getHeight(), BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = image.createGraphics();
      g.drawImage(loaded, 0, 0, null);
      g.dispose();
      return new PCImage2D(image, this);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * A blank white square, so a tinted draw shows as a tinted square.
   */
  public Image2D createNullImage()
  {
    BufferedImage image = new BufferedImage(PLACEHOLDER_SIZE, PLACEHOLDER_SIZE, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, PLACEHOLDER_SIZE, PLACEHOLDER_SIZE);
    g.dispose();
    return new PCImage2D(image, this);
  }

  /**
   * Queues a draw of image; the returned transform, reset to identity, places the image's top-left
   * corner. r, g and b multiply the image; overlay brightens it.
   */
  AffineTransform add(BufferedImage image, float z, float r, float g, float b, float alpha, boolean overlay)
  {
    if (count == draws.length)
    {
      // 1024 full slots become 2048.
      draws = Arrays.copyOf(draws, count * 2);
    }
    if (draws[count] == null)
    {
      // Slots beyond the largest frame so far are still null.
      draws[count] = new Draw();
    }
    // The returned transform belongs to a pooled slot; it stays valid only until present, after
    // which the slot is reused.
    Draw draw = draws[count++];
    draw.image = image;
    draw.z = z;
    // AlphaComposite.getInstance throws outside 0 to 1, so alpha is clamped: 1.5 gives 1 and -0.2
    // gives 0.
    draw.alpha = Math.max(0, Math.min(1, alpha));
    float offset = overlay ? 128 : 0;
    // RescaleOp gives colour times factor plus offset, clipped to 255: with overlay, 100 at factor
    // 1 becomes 228. Alpha keeps factor 1 and offset 0. An untinted draw gets null and skips the
    // filter.
    draw.tint = r == 1 && g == 1 && b == 1 && !overlay ? null : new RescaleOp(new float[] { r, g, b, 1 }, new float[] { offset, offset, offset, 0 }, null);
    draw.transform.setToIdentity();
    return draw.transform;
  }

  /**
   * Paints the collected draws onto a black canvas and empties the queue.
   */
  public void present()
  {
    // Only the used part of the pool is sorted.
    Arrays.sort(draws, 0, count, BY_Z);
    Graphics2D g = canvas.createGraphics();
    g.setColor(Color.BLACK);
    // The canvas is cleared to black each frame, so anything not drawn is black.
    g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
    for (int i = 0; i < count; i++)
    {
      g.setTransform(draws[i].transform);
      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, draws[i].alpha));
      g.drawImage(draws[i].image, draws[i].tint, 0, 0);
      // The image reference is dropped so a pooled slot does not keep it alive; the Draw itself
      // stays for reuse.
      draws[i].image = null;
    }
    g.dispose();
    // Emptying the queue keeps the pooled Draw objects.
    count = 0;
  }
}
