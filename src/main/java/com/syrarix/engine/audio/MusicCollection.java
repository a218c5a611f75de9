package com.syrarix.engine.audio;

import com.syrarix.engine.adapters.AdapterCollection;

/**
 * The music tracks, cached by path like the sound effects; stopAll() silences every track.
 */
public class MusicCollection extends SoundEffectCollection
{
  public MusicCollection(AdapterCollection adapters)
  {
    super(adapters);
  }

  public void stopAll()
  {
    // Only tracks requested so far exist; count and sounds are the inherited cache.
    for (int i = 0; i < count; i++)
    {
      sounds[i].stop();
    }
  }
}
