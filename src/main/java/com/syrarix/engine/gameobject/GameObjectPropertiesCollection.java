package com.syrarix.engine.gameobject;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Resources;

/**
 * One GameObjectProperties per name (e.g. "tank.g2d"), loaded from "objects/"+name on first use.
 */
public class GameObjectPropertiesCollection
{
  public static final int MAX_PROPERTIES = 200;
  
  private Resources resources;
  private Engine engine;
  private String[] names = new String[MAX_PROPERTIES];
  private GameObjectProperties[] properties = new GameObjectProperties[MAX_PROPERTIES];
  private int count;
  
  public GameObjectPropertiesCollection(Resources resources, Engine engine)
  {
    this.resources = resources;
    this.engine = engine;
  }
  
  /**
   * The entry is registered before it loads, so an animation that names this object while its
   * animated object is loading gets the same instance.
   */
  public GameObjectProperties get(String name)
  {
    // Linear search, so the same name always gives the same instance.
    for (int i = 0; i < count; i++)
    {
      if (name.equals(names[i]))
      {
        return properties[i];
      }
    }
    GameObjectProperties p = new GameObjectProperties(name);
    // Holds at most MAX_PROPERTIES distinct names; one more goes past the end of the arrays.
    names[count] = name;
    properties[count++] = p;
    p.load(resources.loadTextFileAsString("objects/" + name), resources, engine);
    return p;
  }
}
