package com.syrarix.engine.adapters;

public interface AdapterCollection
{
  Resources getResources();

  /**
   * The engine's image and font collections share this one factory.
   */
  Image2DFactory getImage2DFactory();

  /**
   * One sound adapter for the file at path, e.g. "sounds/ping.wav".
   */
  SoundAdapter createSound(String path);
}
