package com.syrarix.engine.scene;

/**
 * Which placed objects (inits) of the scene last loaded with this tracker were destroyed or picked
 * up, by their index in the scene file's object rows.
 */
public class GameObjectInitsToKeepTrackOf
{
  public boolean[] destroyed;

  public GameObjectInitsToKeepTrackOf(int capacity)
  {
    destroyed = new boolean[capacity];
  }

  /**
   * Clears the marks for a scene of count placed objects, growing the marks if needed.
   */
  public void reset(int count)
  {
    if (count > destroyed.length)
    {
      // The array only grows, so after a smaller scene the entries past count stay false.
      destroyed = new boolean[count];
    }
    // Clears the whole array, not just count, so no mark carries over from an earlier, larger
    // scene.
    for (int i = 0; i < destroyed.length; i++)
    {
      destroyed[i] = false;
    }
  }

  public void markDestroyed(int index)
  {
    destroyed[index] = true;
  }
}
