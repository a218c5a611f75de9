package com.syrarix.engine.gameobject;

import com.syrarix.engine.util.V2;

/**
 * Homing: each frame the object's heading turns towards the target by at most turnSpeed degrees.
 * turnSpeed comes from the object's properties ("aim"); the manager gives a new object with a
 * turnSpeed the callback's getPlayerObjectForAim as target.
 */
public class Aim
{
  public float turnSpeed;
  public GameObject target;
  
  /**
   * The scratch objects are the updater's work objects; only the first one's position is used, to
   * hold the distance to the target.
   */
  public void update(GameObject go, GameObject tmp, GameObject tmp2, V2 camera)
  {
    if (turnSpeed == 0 || target == null || !target.active)
    {
      return;
    }
    // Both positions are in screen space, so world and screen objects can aim at each other;
    // tmp.position holds the distance vector.
    tmp.position.set(go.getScreenSpacePosition(camera), target.getScreenSpacePosition(camera));
    float turn = tmp.position.getAngle() - go.movement.angle;
    // The heading is never wrapped, so the difference is brought into -180..180 here.
    while (turn > 180)
    {
      turn -= 360;
    }
    while (turn < -180)
    {
      turn += 360;
    }
    // Clamps to the turn rate: heading 350 with the target at 10 gives -340, wrapped to 20, then
    // limited to turnSpeed.
    if (turn > turnSpeed)
    {
      turn = turnSpeed;
    } else if (turn < -turnSpeed)
    {
      turn = -turnSpeed;
    }
    go.movement.angle += turn;
  }
}
