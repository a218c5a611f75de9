package com.syrarix.engine.gameobject.animation;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.util.V2;

/**
 * The work objects one manager's animations share while they aim and emit, so no update
 * allocates.
 */
public class FrameInterpolator
{
  /**
   * Each is allocated once with the interpolator; a user must copy out any value it needs to keep.
   */
  public V2 aim = new V2();
  public GameObject emitted = new GameObject();
  public BulletPatternInitVariables bulletPattern = new BulletPatternInitVariables();
}
