package com.syrarix.engine.gameobject;

import com.syrarix.engine.background.Map;
import com.syrarix.engine.util.V2;

/**
 * Stands on the map's tiles: the impact comes from the map's collision data and the surface is the
 * top of the tile at y.
 */
public class GravityRunnerTargetTile implements GravityRunnerTarget
{
  private Map map;
  
  /**
   * Must be called before any other method, since they all read the map.
   */
  public void setMap(Map map)
  {
    this.map = map;
  }
  
  /**
   * The bottom is the map's last tile row.
   */
  public boolean setStandingAtBottom(float x, float y)
  {
    // True from the top of the last tile row down.
    return y >= map.getHeight() - map.getTileHeight();
  }
  
  public int getImpactProperty(float x, float y)
  {
    return map.getImpactProperty(x, y);
  }
  
  public float getYDiff(float y, V2 viewPosition)
  {
    // Java's % keeps the sign of y; for example, y = -10 with 32-pixel tiles gives -10, which the
    // next step turns into 22.
    float yDiff = y % map.getTileHeight();
    if (yDiff < 0)
    {
      yDiff += map.getTileHeight();
    }
    return yDiff;
  }
}
