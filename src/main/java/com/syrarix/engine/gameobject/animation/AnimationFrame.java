package com.syrarix.engine.gameobject.animation;

/**
 * A step of an animation: its joint tree, shown for duration updates from start.
 */
public class AnimationFrame
{
  public Joint rootJoint;
  public int start;
  public int duration;
  /**
   * True when a joint of the tree aims, so its angle is worked out on every update.
   */
  public boolean autoAim;

  public void checkAndSetAim(String jointName, int aimType)
  {
    // autoAim is only ever set here, never cleared, so it stays true once any joint of the frame
    // aims.
    if (rootJoint.setAim(jointName, aimType))
    {
      autoAim = true;
    }
  }
}
