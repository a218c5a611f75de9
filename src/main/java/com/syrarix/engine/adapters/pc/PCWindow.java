/*
 * Shows the engine's canvas in a Swing window and drives the game loop from the calling thread.
 * run() hands each frame to the event thread with invokeAndWait, so engine.frame(), presenting and
 * painting never overlap. Painting rebuilds the view transform, and mouse presses use its inverse
 * to map clicks back to canvas pixels. The window is resized whenever the adapters' screen
 * rotation changes.
 */
package com.syrarix.engine.adapters.pc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.syrarix.engine.Engine;

/**
 * The window: the canvas scaled 2x and turned by the screen rotation, centred on the wallpaper
 * (blank) or black; and the loop that runs a frame 60 times a second.
 */
public class PCWindow extends JPanel
{
  private static final int SCALE = 2;
  private static final int BORDER = 32;
  /**
   * 1,000,000,000 / 60 = 16,666,666 ns per frame.
   */
  private static final long FRAME_NANOS = 1000000000L / 60;

  private final PCAdapterCollection adapters;
  private final JFrame frame;
  private final AffineTransform view = new AffineTransform();
  /**
   * -1 differs from any rotation the adapters start with, so the first frame always sizes the
   * window.
   */
  private float shownRotation = -1;
  private boolean running = true;

  public PCWindow(PCAdapterCollection adapters, String title)
  {
    this.adapters = adapters;
    setFocusable(true);
    addKeyListener(adapters.input);
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        try
        {
          // Uses the transform from the last paint, so a click lands in canvas pixels whatever the
          // scale and rotation.
          Point2D p = view.inverseTransform(e.getPoint(), null);
          adapters.input.lastTouch.init((float) p.getX(), (float) p.getY());
          adapters.input.setButton(PCInput.TOUCH, true);
        }
        catch (NoninvertibleTransformException ex)
        {
          throw new IllegalStateException(ex);
        }
      }

      public void mouseReleased(MouseEvent e)
      {
        adapters.input.setButton(PCInput.TOUCH, false);
      }
    });
    frame = new JFrame(title);
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.add(this);
  }

  /**
   * Runs the engine's frame (on the event thread) 60 times a second, presenting each, until it
   * returns false or the window closes.
   */
  public void run(final Engine engine) throws InterruptedException, InvocationTargetException
  {
    long next = System.nanoTime();
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
        frame.setVisible(true);
      }
    });
    Runnable oneFrame = new Runnable()
    {
      public void run()
      {
        // Checked on the event thread before the frame, so a rotation change resizes the window
        // before that frame is painted.
        if (shownRotation != adapters.screenRotation)
        {
          shownRotation = adapters.screenRotation;
          // At 90 or 270 degrees width and height swap: a 320x240 canvas gives 640x480 plus 64 of
          // border, 704x544, or 544x704 when turned.
          boolean turned = shownRotation % 180 != 0;
          int w = adapters.getCanvas().getWidth() * SCALE;
          int h = adapters.getCanvas().getHeight() * SCALE;
          setPreferredSize(new Dimension((turned ? h : w) + 2 * BORDER, (turned ? w : h) + 2 * BORDER));
          frame.pack();
          requestFocusInWindow();
        }
        // The frame runs before present() and the synchronous paint, so each shown picture
        // reflects this frame.
        running = engine.frame();
        adapters.present();
        paintImmediately(0, 0, getWidth(), getHeight());
      }
    };
    try
    {
      // DISPOSE_ON_CLOSE makes the frame undisplayable when closed, which ends the loop.
      while (running && frame.isDisplayable())
      {
        SwingUtilities.invokeAndWait(oneFrame);
        // next advances by fixed steps, so late frames get shorter sleeps; when behind, the sleep
        // is 0.
        next += FRAME_NANOS;
        Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1000000));
      }
    }
    finally
    {
      frame.dispose();
    }
  }

  protected void paintComponent(Graphics graphics)
  {
    Graphics2D g = (Graphics2D) graphics;
    // Clears the whole panel, including the border around the turned canvas.
    g.setColor(adapters.wallPaper == 0 ? Color.WHITE : Color.BLACK);
    g.fillRect(0, 0, getWidth(), getHeight());
    // Transforms apply to the image in reverse order: centre the canvas on the origin, scale 2x,
    // rotate, then move to the panel's centre.
    view.setToTranslation(getWidth() / 2.0, getHeight() / 2.0);
    view.rotate(Math.toRadians(adapters.screenRotation));
    view.scale(SCALE, SCALE);
    view.translate(-adapters.getCanvas().getWidth() / 2.0, -adapters.getCanvas().getHeight() / 2.0);
    g.drawImage(adapters.getCanvas(), view, null);
  }
}
