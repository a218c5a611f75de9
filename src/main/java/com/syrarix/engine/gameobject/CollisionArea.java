package com.syrarix.engine.gameobject;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.util.V2;

/**
 * A rectangle of w x h whose centre sits at (x, y) from the object's position. The object passed
 * in gives position, mirroring and scale, and for check also its rotation: the centre is turned
 * with the object and the rectangle is widened to the bounds of the turned rectangle.
 */
public class CollisionArea
{
  public float x, y, w, h;
  
  public CollisionArea(float x, float y, float w, float h)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
  }
  
  public boolean check(GameObject self, GameObject other, CollisionArea otherArea)
  {
    return overlaps(self, self.rotation, other, other.rotation, otherArea);
  }
  
  public boolean checkWithoutRotation(GameObject self, GameObject other, CollisionArea otherArea)
  {
    return overlaps(self, 0, other, 0, otherArea);
  }
  
  public boolean checkIfPointInsideUnrotated(GameObject owner, V2 point)
  {
    float dx = point.x - owner.position.x - offsetX(owner);
    float dy = point.y - owner.position.y - offsetY(owner);
    // Strict comparison: a point on the edge is outside. Rotation is ignored.
    return abs(dx) < halfW(owner, 0) && abs(dy) < halfH(owner, 0);
  }
  
  private boolean overlaps(GameObject self, float rotation, GameObject other, float otherRotation, CollisionArea otherArea)
  {
    // Overlap of two axis-aligned boxes: centre distance below the summed half sizes on both axes.
    // Two 10-wide areas 9 apart overlap; 10 apart they only touch and do not.
    float dx = other.position.x + otherArea.turnedX(other, otherRotation) - self.position.x - turnedX(self, rotation);
    float dy = other.position.y + otherArea.turnedY(other, otherRotation) - self.position.y - turnedY(self, rotation);
    return abs(dx) < halfW(self, rotation) + otherArea.halfW(other, otherRotation)
        && abs(dy) < halfH(self, rotation) + otherArea.halfH(other, otherRotation);
  }
  
  float offsetX(GameObject go)
  {
    // A mirror of -1 moves the centre to the other side; scale stretches the offset too.
    return x * go.mirrored.x * go.scale.x;
  }
  
  float offsetY(GameObject go)
  {
    return y * go.mirrored.y * go.scale.y;
  }
  
  private float turnedX(GameObject go, float rotation)
  {
    // The offset turned by the rotation about the object's position.
    return offsetX(go) * StaticHolder.Math.cos(rotation) - offsetY(go) * StaticHolder.Math.sin(rotation);
  }
  
  private float turnedY(GameObject go, float rotation)
  {
    return offsetX(go) * StaticHolder.Math.sin(rotation) + offsetY(go) * StaticHolder.Math.cos(rotation);
  }
  
  private float halfW(GameObject go, float rotation)
  {
    // Half width of the box around the turned rectangle: w 20, h 10 at a quarter turn gives halfW
    // 5 and halfH 10. abs keeps a negative scale from shrinking the box.
    return abs(StaticHolder.Math.cos(rotation)) * abs(w * go.scale.x) / 2 + abs(StaticHolder.Math.sin(rotation)) * abs(h * go.scale.y) / 2;
  }
  
  private float halfH(GameObject go, float rotation)
  {
    return abs(StaticHolder.Math.sin(rotation)) * abs(w * go.scale.x) / 2 + abs(StaticHolder.Math.cos(rotation)) * abs(h * go.scale.y) / 2;
  }
  
  private static float abs(float f)
  {
    return f < 0 ? -f : f;
  }
}
