package com.syrarix.engine.gameobject.bulletscript;

import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.util.V2;

/**
 * What starts a bullet pattern: the sequence, where (world space), the angle it is turned by and
 * the object that fires it.
 */
public class BulletPatternInitVariables
{
  public float angle;
  public BulletPatternSequence bulletPatternSequence;
  public GameObject gameObject;
  /**
   * Its own instance; BulletPatternRunner.start copies the values out, so the caller may reuse
   * this object.
   */
  public V2 position = new V2();
}
