package com.syrarix.engine.gameadapters;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.WindowCollection;

/**
 * What a game tells the Engine and what the Engine asks the game, once per frame or per event.
 */
public interface EngineCallback
{
  /**
   * true cancels the emitted object.
   */
  boolean emmiterCreated(int objectType, GameObject go, Script script, GameObjectManager goManager, Engine engine, GameObject createdBy);

  /**
   * null keeps the template.
   */
  GameObject emmiterWillCreate(Engine engine, GameObject template, GameObject createdBy);

  void objectCreated(GameObject go, GameObject createdBy, Engine engine);

  /**
   * true: handled, the engine skips its own standable and energy logic.
   */
  boolean collisionOccured(GameObject gameObject, GameObject foreignObject, Engine engine);

  void objectDead(GameObject go, Engine engine);

  /**
   * Every frame; false skips the rest of the frame's update.
   */
  boolean frameUpdate(Engine engine, WindowInputHelper[] inputs);

  void draw(Engine engine);

  void drawPressStartScreen(Engine engine);

  boolean shouldQuit();

  /**
   * The data may be edited; false skips the layer.
   */
  boolean willDrawLayer(BackgroundLayerData data);

  void removed(GameObject go, Engine engine);

  boolean shouldEngineControlledObjectAndBackgroundBeUpdated();

  void mainCharacterUpdate(int playerIndex, WindowInputHelper input, Engine engine);

  /**
   * The camera in world pixels; may be null.
   */
  V2 getBackgroundPosition();

  /**
   * Auto-clip margins; may be null.
   */
  V4 getClippingArea();

  /**
   * Asked only while a window is shown; false stops the game update.
   */
  boolean shouldRunShowingWindow();

  ColoredCharacterIntArray getText(String key);

  V2 getScreenSizeInTiles();

  Script getBulletPatternScript(int bulletPatternType);

  /**
   * Called once, after createWindows.
   */
  void engineInitialized(Engine engine, AdapterCollection adapters, GameObjectPropertiesCollection gameObjectPropertiesCollection);

  GameObject getBulletPatternGameObject(int type, float x, float y);

  /**
   * true creates the pattern (the opposite polarity of emmiterCreated).
   */
  boolean emmiterWillCreateBulletPattern(BulletPatternInitVariables bulletPatternInitVariables);

  /**
   * Called once, before engineInitialized.
   */
  void createWindows(WindowCollection windowCollection, Engine engine);

  V2 getPlayerPosInScreenSpace();

  /**
   * Becomes Aim.target for new objects with a turn speed; Aim does nothing while that target is
   * null or inactive.
   */
  GameObject getPlayerObjectForAim(GameObject object);

  /**
   * energyDecreases[0] and energyDecreases[1] are the energies the two colliding objects take from
   * each other.
   */
  void energyDecrease(int[] energyDecreases);

  void fireBulletPattern(int type, GameObject fireFrom);
}
