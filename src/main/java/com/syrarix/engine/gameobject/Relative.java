package com.syrarix.engine.gameobject;

import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;

/**
 * The space an object's position is given in: RelativeType.WORLD (scrolls with the camera) or
 * RelativeType.SCREEN.
 */
public class Relative
{
  public int value = RelativeType.WORLD;
  
  /**
   * Converts the owner's position into the new space and sets it; nothing happens when the space
   * is unchanged.
   */
  public void setNew(int type, GameObject owner, V2 camera)
  {
    if (type == value)
    {
      return;
    }
    if (type == RelativeType.SCREEN)
    {
      // Screen space is world minus camera; for example, world x 500 with camera x 320 gives
      // screen x 180.
      owner.position.x -= camera.x;
      owner.position.y -= camera.y;
    } else
    {
      owner.position.x += camera.x;
      owner.position.y += camera.y;
    }
    // Setting value directly skips this conversion; Emitter does that for positions already in the
    // owner's space.
    value = type;
  }
}
