/*
 * Tests the script interpreter by writing one script, building an Engine over it and adding an
 * object at (10,10) that runs it. Each engine.frame() runs the script until a frame command ends
 * the object's turn or the script ends. Game keeps the world running while a window is shown and
 * returns the player field as the player position, which a test sets to null.
 */
package com.syrarix.engine.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.windowsystem.Window;
import com.syrarix.engine.windowsystem.WindowCollection;
import com.syrarix.stubs.SoundStandIn;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptTest
{
  @TempDir
  Path dir;
  Engine engine;
  V2 player = new V2(13, 14);

  /**
   * Runs the world every frame, also under a window; the player stands at the field player.
   */
  class Game extends NullEngineCallback
  {
    public void createWindows(WindowCollection wc, Engine e)
    {
      // Registers shop so the script's show_window shop names a known window.
      wc.add("shop", new Window(0, 0, 0));
    }

    public boolean frameUpdate(Engine e, WindowInputHelper[] inputs)
    {
      return true;
    }

    public boolean shouldRunShowingWindow()
    {
      // Lets the following frame still run the script after show_window, which the remove test
      // relies on.
      return true;
    }

    public V2 getPlayerPosInScreenSpace()
    {
      return player;
    }
  }

  /**
   * Writes the script, points resources at the folder, installs the adapters and builds the engine
   * before adding the object, whose script is looked up by file name.
   */
  GameObject run(String script) throws Exception
  {
    Files.createDirectories(dir.resolve("scripts"));
    Files.writeString(dir.resolve("scripts/s.txt"), script);
    System.setProperty("syrarix.resources", dir.toString());
    PCAdapterCollection adapters = new PCAdapterCollection("test", new File(dir.toFile(), "save"), 192, 352);
    adapters.install();
    engine = new Engine(adapters, new Game(), adapters.getInput(), 192, 352);
    GameObject template = new GameObject();
    template.position.init(10, 10);
    return engine.gameObjectManager.addObject(0, template, engine.getScriptCollection().get("s.txt"));
  }

  @Test
  void valueCommandsChangeTheObjectUntilFrameEndsItsTurn() throws Exception
  {
    GameObject go = run("# values\n"
        + "  add   position.x   5\n"
        + "sub position.y 4\n"
        + "mul position.x 2\n"
        + "set variable3 position.x\n"
        + "unknown_command 1\n"
        + "set extraInteger variable3\n"
        + "add_random rotation 2\n"
        + "set animation 2\n"
        + "frame\n"
        + "set score 7\n");
    // First turn: x is (10 + 5) * 2 = 30 and y is 10 - 4 = 6; variable3 and extraInteger copy 30;
    // the unknown command is passed over; rotation gets a random value in [0,2); then frame stops
    // before set score.
    engine.frame();
    assertEquals(30, go.position.x);
    assertEquals(6, go.position.y);
    assertEquals(30, go.extraInteger);
    assertTrue(go.rotation >= 0 && go.rotation < 2, "" + go.rotation);
    assertEquals(2, go.animationRunnerVariables.animation);
    assertEquals(0, go.score);
    engine.frame();
    assertEquals(7, go.score);
    // The script has run out and the object stays active.
    engine.frame();
    assertTrue(go.active);
  }

  @Test
  void loopWhileAndIfBlocksRunTheirBodiesAndSkipTheRest() throws Exception
  {
    // The object at (10,10) is 5 px from the player.
    GameObject go = run("loop 3\n{\nadd variable0 1\nframe\n}\n"
        + "while_equals variable1 0\n{\nadd variable2 1\nif_greater variable2 4\n{\nset variable1 1\n}\n}\n"
        + "if_equals variable2 5\n{\nset energy 2\n}\n"
        + "if_less variable2 5\n{\nset score 9\nloop 2\n{\nplay_sound sounds/skipped.wav\n}\nshow_window shop\n}\n"
        + "if_distance_less 6\n{\nset extraInteger variable2\nplay_sound sounds/near.wav\n}\n"
        + "if_distance_less 4\n{\nset alpha 0\n}\n"
        + "show_window shop\nframe\nremove\n");
    // The loop body holds a frame, so each of the first three frames adds 1 to variable0.
    for (int frame = 1; frame <= 3; frame++)
    {
      engine.frame();
      assertEquals(frame, go.scriptHolder.variable0);
    }
    assertEquals(0, go.scriptHolder.variable2);
    // Fourth frame: the while body has no frame and repeats within it until variable2 reaches 5
    // and sets variable1. if_equals then sets energy 2. The if_less body, with its sound and
    // window command, is skipped. The distance of 5 passes the 6 test but not the 4 test, and
    // frame ends the turn.
    engine.frame();
    assertEquals(3, go.scriptHolder.variable0);
    assertEquals(5, go.scriptHolder.variable2);
    assertEquals(2, go.energy);
    assertEquals(0, go.score);
    assertEquals(5, go.extraInteger);
    assertEquals(1, go.alpha);
    assertEquals("sounds/near.wav", SoundStandIn.lastPlayed.path);
    assertEquals(0, ((SoundStandIn) engine.soundEffectCollection.get("sounds/skipped.wav")).plays);
    assertTrue(engine.windowCollection.isWindowShown("shop"));
    assertTrue(go.active);
    // The fifth frame reaches remove.
    engine.frame();
    assertFalse(go.active);
  }

  @Test
  void aPlainBlockAfterALoopRunsOnceAndNoPlayerSkipsTheDistanceBlock() throws Exception
  {
    // The loop body runs twice and the plain block once; no frame command, so it all runs in the
    // first frame.
    GameObject go = run("loop 2\n{\nadd score 1\n}\n{\nadd energy 1\n}\nif_distance_less 1000\n{\nset z 3\n}\n");
    // Read live through Game, so a null player makes if_distance_less skip its block.
    player = null;
    engine.frame();
    assertEquals(2, go.score);
    assertEquals(1, go.energy);
    assertEquals(0, go.z);
  }
}
