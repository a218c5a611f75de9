/*
 * One playable sound: play starts it at a volume, optionally looping; stop ends it.
 */
package com.syrarix.engine.adapters;

public interface SoundAdapter
{
  void play(float volume, boolean loop);

  void stop();
}
