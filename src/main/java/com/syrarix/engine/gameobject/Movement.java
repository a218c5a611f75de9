package com.syrarix.engine.gameobject;

import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.util.V2;

/**
 * Straight movement in degrees: 90 moves up (-y), -90 down, 0 left (-x) and 180 right, so an angle
 * taken with V2.set(from, to).getAngle() moves from towards to.
 */
public class Movement
{
  public float angle;
  public float speed;
  public float acceleration;
  
  private float lastX, lastY;
  
  /**
   * Moves the position by the current speed, then adds the acceleration to the speed; the position
   * before the move is kept for undo.
   */
  public void move(V2 position)
  {
    lastX = position.x;
    lastY = position.y;
    // Minus the cosine makes angle 0 move left; for example, angle 90 with speed 2 moves y by -2.
    position.x -= StaticHolder.Math.cos(angle) * speed;
    position.y -= StaticHolder.Math.sin(angle) * speed;
    // The first move uses the starting speed; acceleration only takes effect from the next move.
    speed += acceleration;
  }
  
  /**
   * Only one step back: a second undo sets the same position again.
   */
  public void undo(V2 position)
  {
    position.x = lastX;
    position.y = lastY;
  }
  
  public void set(Movement movement)
  {
    angle = movement.angle;
    speed = movement.speed;
    acceleration = movement.acceleration;
  }
}
