package com.syrarix.stubs;

import com.syrarix.engine.adapters.SoundAdapter;

/**
 * Stands in for the sound output device, which cannot be had here: a sound effect or music track
 * plays nothing and records what was asked of it (play, loop, stop, and the volumes set through
 * Resources.setVolume), so a test or a try can read what played.
 */
public class SoundStandIn implements SoundAdapter
{
  /**
   * The volumes set through Resources.setVolume for music ("music/...") and for sound effects.
   */
  public static float musicVolume = 1;
  public static float effectVolume = 1;
  public static SoundStandIn lastPlayed;

  public final String path;
  public int plays;
  public boolean playing;
  public boolean looping;

  public SoundStandIn(String path)
  {
    this.path = path;
  }

  public void play(float volume, boolean loop)
  {
    plays++;
    playing = true;
    looping = loop;
    lastPlayed = this;
  }

  public void stop()
  {
    playing = false;
  }
}
