package com.syrarix.engine.scene;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectProperties;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.V2;

/**
 * A map and the objects placed on it; each placed object is spawned once, when the view reaches
 * it. A scene file is a text table in scenes/: map,columns,rows,tileWidth,tileHeight; per layer
 * layer,tileset,xFactor,yFactor and then its tile rows row,tile,...; impact,layer;
 * object,file,script,group,x,y,wait.
 */
public class Scene
{
  /**
   * Empty layers of the null scene; the games index up to layer 6.
   */
  public static final int NULL_SCENE_LAYERS = 8;
  private Engine engine;
  private Map map;
  private GameObjectInitsToKeepTrackOf tracker;
  private boolean xCheckDisabled;
  private int count;
  private GameObjectProperties[] properties;
  private Script[] scripts;
  private int[] groups;
  private float[] x;
  private float[] y;
  /**
   * Frames each placed object still waits in view before it spawns; below 0 once spawned.
   */
  private int[] wait;
  private GameObject template = new GameObject();

  /**
   * The null scene: one empty tile of width x height per layer and no objects.
   */
  public Scene(Engine engine, int width, int height)
  {
    this.engine = engine;
    // One tile per layer; every layer gets the null image, so each layer always has a tileset.
    map = new Map(NULL_SCENE_LAYERS, 1, 1, width, height);
    for (int i = 0; i < NULL_SCENE_LAYERS; i++)
    {
      map.tileSets[i] = engine.imageCollection.getNullImage();
    }
  }

  /**
   * Loads scenes/name; a missing file gives the null scene of the screen's size.
   */
  public Scene(Engine engine, String name, GameObjectInitsToKeepTrackOf tracker)
  {
    // Starts as the null scene, so a missing file still leaves a valid map with count 0 and no
    // objects.
    this(engine, engine.screenWidth, engine.screenHeight);
    this.tracker = tracker;
    Resources res = engine.adapters.getResources();
    String[][] rows = res.loadTextDataFileAsString("scenes/" + name);
    if (rows != null)
    {
      load(rows, res);
    }
    // Reset after loading, so the tracker is sized to this scene's object count.
    tracker.reset(count);
  }

  private void load(String[][] rows, Resources res)
  {
    // The first pass counts layers and objects, so the map and the arrays are sized before the
    // second pass fills them.
    int layers = 0;
    int objects = 0;
    for (String[] row : rows)
    {
      if ("layer".equals(row[0])) layers++;
      if ("object".equals(row[0])) objects++;
    }
    properties = new GameObjectProperties[objects];
    scripts = new Script[objects];
    groups = new int[objects];
    x = new float[objects];
    y = new float[objects];
    wait = new int[objects];
    int layer = -1;
    int tileRow = 0;
    for (String[] row : rows)
    {
      if ("map".equals(row[0]))
      {
        // The map row must come before any layer, row or impact row, since those rows write into
        // this map.
        map = new Map(layers, res.parseIntFromString(row[1]), res.parseIntFromString(row[2]), res.parseIntFromString(row[3]), res.parseIntFromString(row[4]));
      } else if ("layer".equals(row[0]))
      {
        layer++;
        // The tile rows of each layer start again at row 0.
        tileRow = 0;
        map.tileSets[layer] = engine.imageCollection.getImage(row[1]);
        map.layerProperties[layer].positionMultiplicatorX = res.parseFloatFromString(row[2]);
        map.layerProperties[layer].positionMultiplicatorY = res.parseFloatFromString(row[3]);
      } else if ("row".equals(row[0]))
      {
        // The map width divided by the tile width gives the tiles per row, e.g. 640 / 32 = 20.
        int width = map.getWidth() / map.getTileWidth();
        for (int column = 1; column < row.length; column++)
        {
          // Column 0 of the row holds the tag, so the tile index uses column - 1.
          map.tiles[layer][tileRow * width + column - 1] = res.parseIntFromString(row[column]);
        }
        tileRow++;
      } else if ("impact".equals(row[0]))
      {
        map.impactLayer = res.parseIntFromString(row[1]);
      } else if ("object".equals(row[0]))
      {
        properties[count] = engine.getGameObjectPropertiesCollection().get(row[1]);
        scripts[count] = engine.getScriptCollection().get(row[2]);
        groups[count] = res.parseIntFromString(row[3]);
        x[count] = res.parseFloatFromString(row[4]);
        y[count] = res.parseFloatFromString(row[5]);
        // Frames the object stays in view before it spawns; with 0 it spawns on its first update
        // in view.
        wait[count] = res.parseIntFromString(row[6]);
        count++;
      }
    }
  }

  public Map getMap()
  {
    return map;
  }

  /**
   * true: an object's x is not checked against the view, only its y.
   */
  public void setXCheckDisabled(boolean disabled)
  {
    xCheckDisabled = disabled;
  }

  /**
   * Advances the scene by frames: each placed object within the view counts its delay down and
   * spawns into its group once the delay has passed.
   */
  public void update(GameObjectManager gom, int frames)
  {
    V2 camera = engine.getCamera();
    for (int i = 0; i < count; i++)
    {
      // wait >= 0 means the object has not spawned yet. It counts down only inside the
      // screen-sized view at the camera, edges included.
      if (wait[i] >= 0 && y[i] >= camera.y && y[i] <= camera.y + engine.screenHeight
          && (xCheckDisabled || (x[i] >= camera.x && x[i] <= camera.x + engine.screenWidth)))
      {
        // Subtracting frames lets a single update count several frames at once.
        wait[i] -= frames;
        if (wait[i] < 0)
        {
          // The same template serves every spawn, so each of its fields is set again here.
          template.setProperties(properties[i]);
          template.position.init(x[i], y[i]);
          template.destroyedOrPickedUpTracker = tracker;
          // The index ties the spawned object to its row, so the tracker marks the right entry.
          template.destroyedOrPickedUpTrackerIndex = i;
          gom.addObject(0, groups[i], template, scripts[i], gom.nullObject);
        }
      }
    }
  }
}
