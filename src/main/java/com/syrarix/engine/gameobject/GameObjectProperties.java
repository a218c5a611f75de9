package com.syrarix.engine.gameobject;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.Resources;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.background.LayerList;
import com.syrarix.engine.gameobject.animation.AnimatedObject;
import com.syrarix.engine.gameobject.animation.FrameInterpolator;
import com.syrarix.engine.obstacles.SquareUnRotatedObstacle;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.EngineColor;
import com.syrarix.engine.util.V2;

/**
 * The settings of one kind of object, read from its key=value file "objects/"+name; templates take
 * them with GameObject.setProperties. The shadow and obstacle are set by the games.
 */
public class GameObjectProperties
{
  public String name;
  public AnimatedObject animatedObject;
  public int energy = 1;
  public int score;
  public CollisionArea[] collisionAreas;
  public boolean collisionActive = true;
  public int collisionWith;
  public boolean collisionStandable;
  public boolean autoClip = true;
  public V2 autoClipPoint = new V2();
  public float autoClipPadding;
  public int deadAnimation;
  public Script deadScript;
  public boolean gravityActive;
  public float gravity = GravityRunner.GRAVITY;
  public float jumpGravitySubtractor = GravityRunner.GRAVITY;
  public int idleAnimation, jumpAnimation, fallAnimation, impactAction;
  public boolean simpleBackgroundCollisionAction;
  public boolean obstacleCollisionActive;
  public SquareUnRotatedObstacle obstacleArea;
  public float aimTurnSpeed;
  
  private Image2D shadowImage;
  private float shadowAlpha, shadowX, shadowY, shadowScaleX, shadowScaleY;
  private EngineColor shadowColor;
  private LayerList shadowLayers;
  private V2 tmpScale = new V2();
  
  public GameObjectProperties(String name)
  {
    this.name = name;
  }
  
  /**
   * Reads the key=value rows (# starts a comment); text is null for a missing file, which keeps the
   * defaults. There is one collision area per animation of the animated object: "collision" sets
   * all of them, then "collisionN" sets the one of animation N.
   */
  void load(String text, Resources res, Engine engine)
  {
    // Set before the rows are read, so a file with no deadScript row keeps the null script.
    deadScript = engine.getScriptCollection().nullScript;
    // With no rows, every field keeps its default and the object gets one empty collision area.
    String[] rows = text == null ? new String[0] : StaticHolder.StringFunctions.split(text, "\n");
    // Indexed by row, so blank and comment rows stay null; the loops below skip them.
    String[][] pairs = new String[rows.length][];
    for (int i = 0; i < rows.length; i++)
    {
      String row = StaticHolder.StringFunctions.removeWhitespaces(rows[i]);
      if (row.length() > 0 && StaticHolder.StringFunctions.characterAt(row, 0) != '#')
      {
        String[] kv = StaticHolder.StringFunctions.split(row, "=");
        // A row without '=' gets the empty string as its value.
        pairs[i] = new String[] { kv[0], kv.length > 1 ? kv[1] : "" };
        set(pairs[i][0], pairs[i][1], res, engine);
      }
    }
    // Sized after all rows are read, so the "animation" row may appear anywhere in the file.
    collisionAreas = new CollisionArea[animatedObject == null ? 1 : animatedObject.animations.length];
    CollisionArea all = new CollisionArea(0, 0, 0, 0);
    for (int i = 0; i < pairs.length; i++)
    {
      // If several "collision" rows are given, the last one wins.
      if (pairs[i] != null && "collision".equals(pairs[i][0]))
      {
        all = readArea(pairs[i][1], res);
      }
    }
    for (int a = 0; a < collisionAreas.length; a++)
    {
      // Every animation without its own row shares this one instance, so changing it changes all
      // of those animations.
      collisionAreas[a] = all;
      for (int i = 0; i < pairs.length; i++)
      {
        // A collisionN row whose N is at least the number of animations is never matched and has
        // no effect.
        if (pairs[i] != null && ("collision" + a).equals(pairs[i][0]))
        {
          collisionAreas[a] = readArea(pairs[i][1], res);
        }
      }
    }
  }
  
  private void set(String key, String value, Resources res, Engine engine)
  {
    // Keys not listed here are ignored, and so are the collision keys, which load reads
    // afterwards.
    if ("animation".equals(key)) animatedObject = engine.animatedObjects.add(value);
    else if ("energy".equals(key)) energy = res.parseIntFromString(value);
    else if ("score".equals(key)) score = res.parseIntFromString(value);
    else if ("collisionActive".equals(key)) collisionActive = "true".equals(value);
    else if ("collisionStandable".equals(key)) collisionStandable = "true".equals(value);
    else if ("autoClip".equals(key)) autoClip = "true".equals(value);
    else if ("deadAnimation".equals(key)) deadAnimation = res.parseIntFromString(value);
    else if ("deadScript".equals(key)) deadScript = engine.getScriptCollection().get(value);
    else if ("gravityActive".equals(key)) gravityActive = "true".equals(value);
    else if ("aim".equals(key)) aimTurnSpeed = res.parseFloatFromString(value);
  }
  
  private static CollisionArea readArea(String value, Resources res)
  {
    return new CollisionArea(readFloat(value, 0, res), readFloat(value, 1, res), readFloat(value, 2, res), readFloat(value, 3, res));
  }
  
  private static float readFloat(String list, int index, Resources res)
  {
    // The list needs at least index + 1 comma-separated values; with fewer, the array index
    // throws.
    return res.parseFloatFromString(StaticHolder.StringFunctions.split(list, ",")[index]);
  }
  
  /**
   * A shadow of the object's own animation, drawn just below the object.
   */
  public void setShadow(float alpha, float x, float y, float height, float scaleX, float scaleY, EngineColor color)
  {
    setShadowWithImage(null, alpha, x, y, height, scaleX, scaleY, color, null);
  }
  
  /**
   * A shadow drawn on each of the layers in the list (read live, the games refill it per stage);
   * with a null list just below the object.
   */
  public void setShadow(float alpha, float x, float y, float height, float scaleX, float scaleY, EngineColor color, LayerList layers)
  {
    setShadowWithImage(null, alpha, x, y, height, scaleX, scaleY, color, layers);
  }
  
  /**
   * As setShadow, with an image in place of the object's animation. (x, y) is the shadow's offset
   * from the object; the depth is fixed by the layers, so height is not used.
   */
  public void setShadowWithImage(Image2D image, float alpha, float x, float y, float height, float scaleX, float scaleY, EngineColor color, LayerList layers)
  {
    shadowImage = image;
    shadowAlpha = alpha;
    shadowX = x;
    shadowY = y;
    shadowScaleX = scaleX;
    shadowScaleY = scaleY;
    shadowColor = color;
    shadowLayers = layers;
  }
  
  public void setAsObstacle(SquareUnRotatedObstacle area)
  {
    obstacleArea = area;
  }
  
  /**
   * Draws the shadow, if one is set, of the object drawn at screen position (x, y) and depth z:
   * at Engine.getLayerZ(layer) + 0.5 for each shadow layer, or at z - 0.01 without a layer list.
   */
  void drawShadow(GameObject go, float x, float y, float z, FrameInterpolator frameInterpolator, GameObjectManager gameObjectManager)
  {
    // No shadow is drawn until a setShadow call gives a non-null colour.
    if (shadowColor == null)
    {
      return;
    }
    // The shadow scale multiplies the object's scale; for example, an object at 2 with a shadow
    // scale of 0.5 draws its shadow at 1.
    tmpScale.init(go.scale.x * shadowScaleX, go.scale.y * shadowScaleY);
    // With no layer list there is one pass, at the object's own depth.
    int layers = shadowLayers == null ? 1 : shadowLayers.size();
    for (int i = 0; i < layers; i++)
    {
      float shadowZ = shadowLayers == null ? z - 0.01f : Engine.getLayerZ(shadowLayers.get(i)) + 0.5f;
      if (shadowImage != null)
      {
        shadowImage.draw(x + shadowX, y + shadowY, 0, 0, go.rotation, (int) go.mirrored.x, (int) go.mirrored.y, shadowAlpha, tmpScale.x, tmpScale.y, shadowZ, shadowColor.r, shadowColor.g, shadowColor.b, false);
      } else
      {
        // Without an image the object must have an animated object, or this throws.
        go.animatedObject.draw(x + shadowX, y + shadowY, go.rotation, tmpScale, go.animationRunnerVariables, go.mirrored, frameInterpolator, shadowColor.r, shadowColor.g, shadowColor.b, shadowAlpha, false, shadowZ, gameObjectManager);
      }
    }
  }
}
