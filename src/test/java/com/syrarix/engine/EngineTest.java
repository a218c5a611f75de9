/*
 * Runs a real Engine on the PC adapters against a temporary resources folder, with a Game callback
 * that appends each engine call it receives to a shared log and hands the engine a camera position
 * that the tests move. start points resource loading at that folder, installs the adapters at 192
 * x 352 and builds the engine, which already calls createWindows and engineInitialized while being
 * constructed. One test writes a tile set and a scene file, loads them and steps frames while
 * moving the camera to check the map data, when placed objects spawn and which tiles are drawn.
 * The other test checks the order of the per-frame callbacks and that frame returns false once the
 * game asks to quit.
 */
package com.syrarix.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.background.Map;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.script.NullEngineCallback;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.windowsystem.WindowCollection;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EngineTest
{
  /**
   * JUnit gives each test a fresh folder, so the images, scenes and save files written there never
   * leak into another test.
   */
  @TempDir
  Path dir;
  /**
   * Tests clear it with setLength(0) right before the frame whose calls they check.
   */
  StringBuilder log = new StringBuilder();
  /**
   * Returned by getBackgroundPosition, so changing its y scrolls the view over the map, and that
   * decides which scene objects are in view.
   */
  V2 camera = new V2();
  /**
   * Read by shouldQuit; framesRunInOrder sets it to make the next frame return false.
   */
  boolean quit;
  /**
   * The last object passed to objectCreated, kept so a test can set its energy to 0.
   */
  GameObject created;

  /**
   * A game that logs the engine's calls and gives the camera.
   */
  class Game extends NullEngineCallback
  {
    public void createWindows(WindowCollection wc, Engine e)
    {
      log.append("createWindows ");
    }

    public void engineInitialized(Engine e, AdapterCollection a, GameObjectPropertiesCollection p)
    {
      log.append("engineInitialized ");
    }

    public boolean frameUpdate(Engine e, WindowInputHelper[] inputs)
    {
      log.append("frameUpdate ");
      return true;
    }

    public void mainCharacterUpdate(int player, WindowInputHelper input, Engine e)
    {
      // framesRunInOrder sees this once for player 0 and once for player 1 in every frame.
      log.append("player" + player + " ");
    }

    public boolean shouldEngineControlledObjectAndBackgroundBeUpdated()
    {
      log.append("world ");
      return true;
    }

    public boolean willDrawLayer(BackgroundLayerData data)
    {
      return true;
    }

    public void draw(Engine e)
    {
      log.append("draw ");
    }

    public void drawPressStartScreen(Engine e)
    {
      // No trailing space, so "pressStart" is the last text in the log of a complete frame.
      log.append("pressStart");
    }

    public boolean shouldQuit()
    {
      return quit;
    }

    public V2 getBackgroundPosition()
    {
      return camera;
    }

    public void objectCreated(GameObject go, GameObject createdBy, Engine e)
    {
      // The y is cut to an int, so the first scene object at y 600 logs exactly "created0@600 ".
      log.append("created" + go.objectType + "@" + (int) go.position.y + " ");
      created = go;
    }
  }

  PCAdapterCollection adapters;

  Engine start(Game game) throws Exception
  {
    // This property is process-wide and stays set after the test ends.
    System.setProperty("syrarix.resources", dir.toString());
    // The save folder sits inside the temp folder, and 192 x 352 is also the view size passed to
    // the Engine.
    adapters = new PCAdapterCollection("test", new File(dir.toFile(), "save"), 192, 352);
    adapters.install();
    return new Engine(adapters, game, adapters.getInput(), 192, 352);
  }

  @Test
  void sceneObjectsSpawnAsTheViewReachesThem() throws Exception
  {
    Files.createDirectories(dir.resolve("scenes"));
    Files.createDirectories(dir.resolve("images"));
    // A tile set of two 32 px cells: red, then green.
    BufferedImage tiles = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = tiles.createGraphics();
    g.setColor(Color.RED);
    g.fillRect(0, 0, 32, 32);
    g.setColor(Color.GREEN);
    g.fillRect(32, 0, 32, 32);
    ImageIO.write(tiles, "png", dir.resolve("images/tiles.png").toFile());
    // The header gives 6 columns by 20 rows of 32 px, so the map is 192 x 640. The object lines
    // put type 0 at x 96, y 600 with no delay, and type 5 at x 300, y 100 with a delay of 1 frame.
    Files.writeString(dir.resolve("scenes/test.s2d"), "# 6 x 20 tiles of 32 px\n"
        + "map,6,20,32,32\n"
        + "layer,tiles.png,1,1\n"
        + "row,1,2,0,0,0,0\n"
        + "layer,tiles.png,0.5,1\n"
        + "row,0,0,0,0,0,0\n"
        + "row,0,0,0,2,0,0\n"
        + "impact,1\n"
        + "object,a.g2d,null,0,96,600,0\n"
        + "object,b.g2d,null,5,300,100,1\n");
    Engine engine = start(new Game());
    // One slot, for the single object that is placed with a tracker index.
    GameObjectInitsToKeepTrackOf tracker = new GameObjectInitsToKeepTrackOf(1);
    engine.loadAndShowScene("test.s2d", tracker);
    Map map = engine.getScene().getMap();
    assertEquals(192, map.getWidth());
    assertEquals(640, map.getHeight());
    assertEquals(2, map.layerProperties.length);
    assertEquals(0.5f, map.layerProperties[1].positionMultiplicatorX);
    // Layer 0 at x 32, y 31 is column 1 of row 0, which holds tile 2.
    assertEquals(2, map.getTileForWorldPosition(0, 32, 31));
    // x 100, y 40 is column 3 of row 1 in layer 1, the layer named by impact,1, and that cell
    // holds 2.
    assertEquals(2, map.getImpactProperty(100, 40));
    assertEquals(0, map.getImpactProperty(-1, 40));
    // A position above the map gives 0 here; after repeatEdge it gives 2, the tile in row 0 of the
    // same column.
    assertEquals(0, map.getTileForWorldPosition(0, 32, -1));
    map.repeatEdge(0, 0, 1);
    assertEquals(2, map.getTileForWorldPosition(0, 32, -1));

    // 640 - 352 = 288, so the view covers y 288 to 640, the bottom of the map, where the object at
    // y 600 lies.
    camera.y = 640 - 352;
    log.setLength(0);
    engine.frame();
    assertTrue(log.toString().contains("created0@600 "), log.toString());
    log.setLength(0);
    engine.frame();
    // The first object spawns once; the second is not in view yet.
    assertFalse(log.toString().contains("created"), log.toString());
    // The tracker marks the placed object that dies.
    created.energy = 0;
    engine.frame();
    assertTrue(tracker.destroyed[0]);

    // Now y 100 is in view, but x 300 is past the 192 px map width.
    camera.y = 100;
    engine.frame();
    // Its x is outside the view, until the x check is off; then it waits its delay of 1 frame.
    engine.getScene().setXCheckDisabled(true);
    engine.frame();
    assertFalse(log.toString().contains("created"), log.toString());
    engine.frame();
    assertTrue(log.toString().contains("created5@100 "), log.toString());

    // Layer 0's first row: tile 1 is cell 0 (red), tile 2 cell 1 (green).
    camera.y = 0;
    engine.frame();
    // Copies the frame's draws onto the canvas that the pixel checks below read.
    adapters.present();
    assertEquals(Color.RED.getRGB(), adapters.getCanvas().getRGB(10, 10));
    assertEquals(Color.GREEN.getRGB(), adapters.getCanvas().getRGB(40, 10));
  }

  @Test
  void framesRunInOrder() throws Exception
  {
    Engine engine = start(new Game());
    assertEquals("createWindows engineInitialized ", log.toString());
    engine.gameObjectManager.addObject(0, new GameObject(), new Script());
    log.setLength(0);
    assertTrue(engine.frame());
    // The expected order within one frame: the game update, each player, the world, the game's
    // draw, then the press-start screen.
    assertEquals("frameUpdate player0 player1 world draw pressStart", log.toString());
    quit = true;
    assertFalse(engine.frame());
  }
}
