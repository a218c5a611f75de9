/*
 * Wires the game's asset collections, input, windows, object manager and scripting into one hub
 * object that every callback method receives, so subsystems reach each other through it. The
 * constructor builds each collection before the ones that take it as an argument, and only then
 * hands the finished engine to the callback's createWindows and engineInitialized. Each frame, the
 * callback's answers to shouldQuit, frameUpdate, shouldRunShowingWindow and
 * shouldEngineControlledObjectAndBackgroundBeUpdated decide how far the update goes. Every frame
 * that does not quit is drawn. The camera is asked of the callback once for the object update and
 * again for drawing.
 */
package com.syrarix.engine;

import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.audio.MusicCollection;
import com.syrarix.engine.audio.SoundEffectCollection;
import com.syrarix.engine.background.LayerProperties;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.font.FontCollection;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.AnimatedImageCollection;
import com.syrarix.engine.gameobject.AnimatedObjectCollection;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.ImageCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternSequenceCollection;
import com.syrarix.engine.input.InputAdapter;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.interpolation.InterpolationCollection;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.scene.Scene;
import com.syrarix.engine.script.ScriptCollection;
import com.syrarix.engine.script.ScriptRunner;
import com.syrarix.engine.script.util.GlobalEvents;
import com.syrarix.engine.transitions.TransitionManager;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.engine.windowsystem.WindowLoader;

/**
 * Builds every subsystem for a game's callback and runs one frame per call: input, transition,
 * game update, world update, then drawing.
 */
public class Engine
{
  /**
   * Used by draw as the size each map layer fills, and as the initial null scene's size.
   */
  public int screenWidth;
  public int screenHeight;
  public AdapterCollection adapters;
  public EngineCallback callback;
  /**
   * Wraps the platform input and is player 0, the first entry of inputs.
   */
  public WindowInputHelper windowInputHelper0;
  /**
   * The second player's input has no device.
   */
  public WindowInputHelper windowInputHelper1;
  public ImageCollection imageCollection;
  public SoundEffectCollection soundEffectCollection;
  public MusicCollection musicCollection;
  public WindowCollection windowCollection;
  public GameObjectManager gameObjectManager;
  public AnimatedImageCollection animatedImageCollection;
  public AnimatedObjectCollection animatedObjects;
  public InterpolationCollection interpolationCollection;
  public TransitionManager transitionManager;
  public WindowLoader windowLoader;
  private FontCollection fontCollection;
  private ScriptCollection scriptCollection;
  private ScriptRunner scriptRunner;
  private GameObjectPropertiesCollection propertiesCollection;
  private BulletPatternSequenceCollection bulletPatternSequenceCollection;
  private Scene scene;
  private WindowInputHelper[] inputs;
  private V2 viewSize;
  /**
   * Shared zero vector returned by getCamera whenever the callback gives no background position.
   */
  private V2 nullCamera = new V2();
  /**
   * Shared zero area handed to the object update when the callback gives no clipping area, so a
   * null never reaches gameObjectManager.
   */
  private V4 nullClippingArea = new V4();
  /**
   * Reused for every layer of every frame; draw resets its fields per layer.
   */
  private BackgroundLayerData layerData = new BackgroundLayerData();

  public Engine(AdapterCollection adapters, EngineCallback callback, InputAdapter input, int screenWidth, int screenHeight)
  {
    this.adapters = adapters;
    this.callback = callback;
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    // Fixed at the screen size; passed unchanged to each object update.
    viewSize = new V2(screenWidth, screenHeight);
    imageCollection = new ImageCollection(adapters.getImage2DFactory());
    fontCollection = new FontCollection(adapters.getImage2DFactory());
    soundEffectCollection = new SoundEffectCollection(adapters);
    musicCollection = new MusicCollection(adapters);
    windowInputHelper0 = new WindowInputHelper(input);
    windowInputHelper1 = new WindowInputHelper(null);
    inputs = new WindowInputHelper[] { windowInputHelper0, windowInputHelper1 };
    windowCollection = new WindowCollection(20, 10, callback, windowInputHelper0, windowInputHelper1);
    interpolationCollection = new InterpolationCollection();
    // Needs imageCollection, so it is built after it; the next lines likewise follow their
    // arguments.
    animatedImageCollection = new AnimatedImageCollection(imageCollection);
    bulletPatternSequenceCollection = new BulletPatternSequenceCollection(adapters.getResources());
    // Receives this engine while gameObjectManager, scriptCollection, scene and the later fields
    // are still null.
    propertiesCollection = new GameObjectPropertiesCollection(adapters.getResources(), this);
    animatedObjects = new AnimatedObjectCollection(adapters.getResources(), animatedImageCollection, propertiesCollection, soundEffectCollection, bulletPatternSequenceCollection);
    gameObjectManager = new GameObjectManager(this, callback);
    scriptCollection = new ScriptCollection(adapters, soundEffectCollection, windowCollection, gameObjectManager);
    scriptRunner = new ScriptRunner(new GlobalEvents(callback));
    transitionManager = new TransitionManager();
    windowLoader = new WindowLoader();
    // Gives scene a value before any callback runs, so frame and draw work even if the game never
    // loads a scene.
    setNullScene(screenWidth, screenHeight);
    // Runs after every collection exists, and before engineInitialized.
    callback.createWindows(windowCollection, this);
    callback.engineInitialized(this, adapters, propertiesCollection);
  }

  /**
   * One frame, update then draw; false once the game wants to quit.
   */
  public boolean frame()
  {
    // Both helpers update before any callback call, so every callback in this frame sees the same
    // input state.
    windowInputHelper0.update();
    windowInputHelper1.update();
    if (callback.shouldQuit())
    {
      // Returns before draw, so the quitting frame draws nothing.
      return false;
    }
    // Runs even when frameUpdate then returns false.
    transitionManager.update(this);
    // frameUpdate runs every frame, also while a window is shown or the game is paused.
    if (callback.frameUpdate(this, inputs))
    {
      boolean run = true;
      if (windowCollection.isWindowShown())
      {
        windowCollection.update();
        // While a window is shown, the window updates first and the callback decides whether the
        // game still runs beneath it.
        run = callback.shouldRunShowingWindow();
      }
      if (run)
      {
        for (int i = 0; i < inputs.length; i++)
        {
          // Called for both players, including player 1, whose helper has no device.
          callback.mainCharacterUpdate(i, inputs[i], this);
        }
        // Both must agree; a transition that is not ok to update freezes scene and objects while
        // characters still update.
        if (callback.shouldEngineControlledObjectAndBackgroundBeUpdated() && transitionManager.isOkToUpdate())
        {
          V4 clippingArea = callback.getClippingArea();
          // The scene updates first, so the objects get the map of the already-updated scene.
          scene.update(gameObjectManager, 1);
          gameObjectManager.update(getCamera(), viewSize, clippingArea == null ? nullClippingArea : clippingArea, scene.getMap(), scriptRunner, scriptCollection);
        }
      }
    }
    // Reached whenever frameUpdate ran, whatever it returned.
    draw();
    return true;
  }

  private void draw()
  {
    V2 camera = getCamera();
    Map map = scene.getMap();
    for (int i = 0; i < map.layerProperties.length; i++)
    {
      LayerProperties properties = map.layerProperties[i];
      layerData.layerIndex = i;
      // Parallax offset: camera x 201 with multiplicator 0.5 gives 100.5, truncated by the cast to
      // 100.
      layerData.pos[0] = (int) (camera.x * properties.positionMultiplicatorX);
      layerData.pos[1] = (int) (camera.y * properties.positionMultiplicatorY);
      // Reset to opaque white on each layer, so anything willDrawLayer changed on the previous
      // layer does not carry over.
      layerData.alpha = 1;
      layerData.color.r = 1;
      layerData.color.g = 1;
      layerData.color.b = 1;
      if (callback.willDrawLayer(layerData))
      {
        map.drawLayer(layerData, screenWidth, screenHeight);
      }
    }
    // Draw calls go in this order: layers, objects, the game's own drawing, windows, transition,
    // press-start screen.
    gameObjectManager.draw(camera);
    callback.draw(this);
    windowCollection.draw(callback, gameObjectManager);
    transitionManager.draw();
    callback.drawPressStartScreen(this);
  }

  /**
   * The z of background map layer i; objects draw at 0 and above.
   */
  public static float getLayerZ(int layer)
  {
    // Layer 0 gives -100 and layer 3 gives -97, so layers 0 to 99 stay below the objects.
    return -100 + layer;
  }

  /**
   * The game's camera in world pixels, or (0,0) when the game gives none.
   */
  public V2 getCamera()
  {
    V2 camera = callback.getBackgroundPosition();
    // The fallback is the shared nullCamera instance, so a caller that writes to it changes later
    // results.
    return camera == null ? nullCamera : camera;
  }

  public FontCollection getFontCollection()
  {
    return fontCollection;
  }

  public ScriptCollection getScriptCollection()
  {
    return scriptCollection;
  }

  public GameObjectPropertiesCollection getGameObjectPropertiesCollection()
  {
    return propertiesCollection;
  }

  public BulletPatternSequenceCollection getBulletPatternSequenceCollection()
  {
    return bulletPatternSequenceCollection;
  }

  public Scene getScene()
  {
    return scene;
  }

  /**
   * Replaces the scene with scenes/file; a missing file gives the null scene of the screen's size.
   */
  public void loadAndShowScene(String file, GameObjectInitsToKeepTrackOf tracker)
  {
    // The previous scene is dropped from this engine at once.
    scene = new Scene(this, file, tracker);
  }

  /**
   * A scene of width x height pixels with empty layers and no objects.
   */
  public void setNullScene(int width, int height)
  {
    // Also used by the constructor with the screen size.
    scene = new Scene(this, width, height);
  }
}
