package com.syrarix.engine.util;

import com.syrarix.engine.adapters.StaticHolder;

/**
 * A point or vector. Angles are degrees; after set(a, b) getAngle() is the angle that moves an
 * object at a towards b under the movement rule x -= cos, y -= sin (90 up, 0 left).
 */
public class V2
{
  public float x;
  public float y;

  public V2()
  {
  }

  public V2(float x, float y)
  {
    this.x = x;
    this.y = y;
  }

  /**
   * Returns this, so calls can be chained.
   */
  public V2 init(float x, float y)
  {
    this.x = x;
    this.y = y;
    return this;
  }

  public V2 init(V2 other)
  {
    x = other.x;
    y = other.y;
    return this;
  }

  public V2 add(V2 other)
  {
    x += other.x;
    y += other.y;
    return this;
  }

  /**
   * Stores a - b.
   */
  public V2 set(V2 a, V2 b)
  {
    // Order matters: set(b, a) gives the opposite vector.
    x = a.x - b.x;
    y = a.y - b.y;
    return this;
  }

  public float size()
  {
    return StaticHolder.Math.sqrt(x * x + y * y);
  }

  /**
   * The distance to other.
   */
  public float distance(V2 other)
  {
    // The same as set(this, other).size(), without changing this.
    float dx = x - other.x;
    float dy = y - other.y;
    return StaticHolder.Math.sqrt(dx * dx + dy * dy);
  }

  /**
   * atan2(y, x) in degrees.
   */
  public float getAngle()
  {
    return StaticHolder.Math.atan2(y, x);
  }
}
