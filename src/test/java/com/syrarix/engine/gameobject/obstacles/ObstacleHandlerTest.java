/*
 * Checks that ObstacleHandler blocks points inside an added area around a position, ignores the
 * area whose index is passed as the owner, and forgets every area on reset.
 */
package com.syrarix.engine.gameobject.obstacles;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.syrarix.engine.obstacles.SquareUnRotatedObstacle;
import com.syrarix.engine.util.V2;

class ObstacleHandlerTest
{
  @Test
  void aPointInsideAnotherObjectsAreaIsBlocked()
  {
    SquareUnRotatedObstacle area = new SquareUnRotatedObstacle();
    area.w = 24;
    area.h = 24;
    ObstacleHandler obstacles = new ObstacleHandler(4);
    V2 position = new V2(100, 100);
    int own = obstacles.add(position, area);
    // The checks below still find the area at (100,100) after this vector is moved.
    position.init(0, 0);
    // (111,89) is 11 px off on each axis and lies inside the 24-px square centred on (100,100),
    // while (113,100) is 13 px off and lies outside.
    assertTrue(obstacles.isWithinObstacle(new V2(111, 89), -1));
    assertFalse(obstacles.isWithinObstacle(new V2(111, 89), own));
    assertFalse(obstacles.isWithinObstacle(new V2(113, 100), -1));
    obstacles.reset();
    assertFalse(obstacles.isWithinObstacle(new V2(100, 100), -1));
  }
}
