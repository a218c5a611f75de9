/*
 * Caches one SoundAdapter per path in two parallel arrays: get scans them linearly and, on a miss,
 * asks the adapters to create the sound and appends it.
 */
package com.syrarix.engine.audio;

import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.SoundAdapter;

/**
 * One sound per file, created on first request and cached by path.
 */
public class SoundEffectCollection
{
  public static final int MAX_SOUNDS = 100;
  private AdapterCollection adapters;
  private String[] paths = new String[MAX_SOUNDS];
  /**
   * Package-visible so MusicCollection.stopAll can walk the first count sounds.
   */
  SoundAdapter[] sounds = new SoundAdapter[MAX_SOUNDS];
  int count = 0;

  public SoundEffectCollection(AdapterCollection adapters)
  {
    this.adapters = adapters;
  }

  public SoundAdapter get(String path)
  {
    for (int i = 0; i < count; i++)
    {
      if (path.equals(paths[i]))
      {
        return sounds[i];
      }
    }
    // Repeated requests for an equal path return the same object.
    paths[count] = path;
    sounds[count] = adapters.createSound(path);
    return sounds[count++];
  }
}
