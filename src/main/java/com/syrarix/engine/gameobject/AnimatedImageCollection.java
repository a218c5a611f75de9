/*
 * Caches one AnimatedImage per file name in parallel arrays; getAnimation scans linearly and
 * builds a new one from the shared image collection only when the name is unseen.
 */
package com.syrarix.engine.gameobject;

import com.syrarix.engine.gameobject.animation.AnimatedImage;

/**
 * One AnimatedImage per file name (e.g. "star_a0.png"), built from the image collection on first
 * use.
 */
public class AnimatedImageCollection
{
  public static final int MAX_ANIMATIONS = 200;
  
  private ImageCollection imageCollection;
  private String[] names = new String[MAX_ANIMATIONS];
  private AnimatedImage[] animations = new AnimatedImage[MAX_ANIMATIONS];
  private int count;
  
  public AnimatedImageCollection(ImageCollection imageCollection)
  {
    this.imageCollection = imageCollection;
  }
  
  public AnimatedImage getAnimation(String filename)
  {
    for (int i = 0; i < count; i++)
    {
      if (filename.equals(names[i]))
      {
        return animations[i];
      }
    }
    // The entry is appended at count, then count advances, so the new animation is returned and
    // found by later calls.
    names[count] = filename;
    animations[count] = new AnimatedImage(filename, imageCollection);
    return animations[count++];
  }
}
