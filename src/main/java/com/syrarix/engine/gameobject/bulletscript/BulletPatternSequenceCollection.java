/*
 * Caches pattern sequences by file name in two parallel arrays and loads each file only on its
 * first request.
 */
package com.syrarix.engine.gameobject.bulletscript;

import com.syrarix.engine.adapters.Resources;

/**
 * Loads each pattern file "patterns/" + name once.
 */
public class BulletPatternSequenceCollection
{
  private static final int MAX_SEQUENCES = 30;
  private Resources resources;
  private String[] names = new String[MAX_SEQUENCES];
  private BulletPatternSequence[] sequences = new BulletPatternSequence[MAX_SEQUENCES];
  private int count;

  public BulletPatternSequenceCollection(Resources resources)
  {
    this.resources = resources;
  }

  public BulletPatternSequence get(String filename)
  {
    // A linear search over the names loaded so far; on a hit, every caller gets the same sequence
    // instance.
    for (int i = 0; i < count; i++)
    {
      if (filename.equals(names[i]))
      {
        return sequences[i];
      }
    }
    sequences[count] = new BulletPatternSequence(resources.loadTextDataFileAsString("patterns/" + filename));
    names[count] = filename;
    return sequences[count++];
  }
}
