package com.syrarix.engine.adapters.pc;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.Image2DFactory;
import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.input.InputAdapter;
import com.syrarix.stubs.ServicesStandIn;
import com.syrarix.stubs.SoundStandIn;

/**
 * The PC platform: one game's files (its classpath folder, where a file in the folder named by the
 * system property syrarix.resources wins), its save folder, the frame's canvas, keyboard and mouse,
 * and the stand-ins for sound and services.
 */
public class PCAdapterCollection implements AdapterCollection
{
  public final String gameRoot;
  public final PCResources resources;
  public final PCImage2DFactory images;
  public final PCInput input = new PCInput();
  public final ServicesStandIn services = new ServicesStandIn();
  /**
   * Set through Resources: the presented frame turns clockwise by screenRotation degrees; wallPaper 0
   * shows the blank wallpaper around the game view, -1 black.
   */
  public float screenRotation;
  public int wallPaper;

  public PCAdapterCollection(String gameRoot, File saveFolder, int width, int height)
  {
    this.gameRoot = gameRoot;
    // Field initializers run before this body, so services is already set when PCResources copies
    // it.
    resources = new PCResources(this, saveFolder);
    images = new PCImage2DFactory(this, width, height);
  }

  /**
   * Must run before any engine code uses StaticHolder; it replaces whatever an earlier install
   * set.
   */
  public void install()
  {
    StaticHolder.Resources = resources;
    StaticHolder.StringFunctions = new PCStringFunctions();
    StaticHolder.Math = new PCMath();
  }

  /**
   * The file at path relative to the game root, or null when there is none.
   */
  public InputStream open(String path)
  {
    // The property is read on every call, so a change while running applies to the next open.
    String folder = System.getProperty("syrarix.resources");
    try
    {
      if (folder != null && new File(folder, path).isFile())
      {
        return new FileInputStream(new File(folder, path));
      }
    }
    catch (FileNotFoundException e)
    {
      // isFile was just true, so this fails only if the file vanished or cannot be opened; that is
      // thrown rather than treated as missing.
      throw new UncheckedIOException(e);
    }
    // gameRoot "demo" and "images/a.png" give "/demo/images/a.png". getResourceAsStream gives null
    // when it is absent, which callers treat as missing.
    return PCAdapterCollection.class.getResourceAsStream("/" + gameRoot + "/" + path);
  }

  public Resources getResources()
  {
    return resources;
  }

  public Image2DFactory getImage2DFactory()
  {
    return images;
  }

  public SoundAdapter createSound(String path)
  {
    return new SoundStandIn(path);
  }

  public InputAdapter getInput()
  {
    return input;
  }

  /**
   * Holds the frame painted by the last present.
   */
  public BufferedImage getCanvas()
  {
    return images.canvas;
  }

  public void present()
  {
    images.present();
  }
}
