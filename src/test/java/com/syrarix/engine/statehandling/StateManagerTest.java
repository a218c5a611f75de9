/*
 * Tests transitions and state changes on an Engine whose only object runs count.txt, which adds 1
 * to variable0 each frame while variable1 is 0, so variable0 counts the frames in which the world
 * was updated. The first test renders to the PC canvas to follow a CurtainTransition pixel by
 * pixel and checks that its covered callback fires once. The second drives StateManager with a
 * FadeBlackTransition and Logged states, which append their calls to log.
 */
package com.syrarix.engine.statehandling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.script.NullEngineCallback;
import com.syrarix.engine.transitions.CurtainTransition;
import com.syrarix.engine.transitions.FadeBlackTransition;
import com.syrarix.engine.util.EngineColor;
import java.awt.Color;
import com.syrarix.engine.transitions.Transition;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StateManagerTest
{
  @TempDir
  Path dir;
  Engine engine;
  StringBuilder log = new StringBuilder();
  StateManager manager;
  PCAdapterCollection adapters;

  Engine start() throws Exception
  {
    Files.createDirectories(dir.resolve("scripts"));
    Files.writeString(dir.resolve("scripts/count.txt"), "while_equals variable1 0\n{\nadd variable0 1\nframe\n}\n");
    System.setProperty("syrarix.resources", dir.toString());
    adapters = new PCAdapterCollection("test", new File(dir.toFile(), "save"), 192, 352);
    adapters.install();
    return new Engine(adapters, new NullEngineCallback()
    {
      public boolean frameUpdate(Engine e, WindowInputHelper[] inputs)
      {
        return true;
      }
    }, adapters.getInput(), 192, 352);
  }

  class Logged implements State
  {
    int id;
    StateResult result;

    Logged(int id)
    {
      this.id = id;
    }

    public void update(StateManager m, Engine e, WindowInputHelper[] inputs)
    {
      log.append("update" + id + " ");
    }

    public void init(Engine e, StateResult r)
    {
      result = r;
      // Appends slot 2 of the result when one is given, and marks early if the manager does not
      // yet report this state as current while init runs.
      log.append("init" + id + (r == null ? "" : "+" + r.get(2)) + (manager.isState(id) ? " " : "early "));
    }

    public void draw(Engine e)
    {
    }

    public void actionFired(StateManager m, Engine e, String action, String parameter, int controller)
    {
    }
  }

  @Test
  void aTransitionCallsBackOnceWhenCoveredAndMayHoldTheWorld() throws Exception
  {
    engine = start();
    GameObject counter = engine.gameObjectManager.addObject(0, new GameObject(), engine.getScriptCollection().get("count.txt"));
    Transition curtain = new CurtainTransition(engine.imageCollection.getImage("none.png"), 192, 352, new EngineColor(1, 0, 0), engine.interpolationCollection.interpolation(0));
    // A 10-frame transition whose callback records variable0 when the screen is covered; the last
    // argument is true.
    engine.transitionManager.startTransition(curtain, 10, (t, e) -> log.append("covered" + (int) counter.scriptHolder.variable0 + " "), true);
    assertEquals("", log.toString());
    for (int frame = 1; frame <= 10; frame++)
    {
      assertTrue(engine.transitionManager.isInTransit());
      engine.frame();
      adapters.present();
      // Linear curtains: each covers a fifth of its half per frame, then opens again.
      assertEquals(frame < 5 ? "" : "covered0 ", log.toString());
      int red = Color.RED.getRGB();
      // Points near the left and right edges stay red until the last frame, while the point at x
      // 92 is red only at frame 5, when the curtains meet.
      assertEquals(frame < 10 ? red : Color.BLACK.getRGB(), adapters.getCanvas().getRGB(2, 300));
      assertEquals(frame < 10 ? red : Color.BLACK.getRGB(), adapters.getCanvas().getRGB(189, 2));
      assertEquals(frame == 5 ? red : Color.BLACK.getRGB(), adapters.getCanvas().getRGB(92, 100), "frame " + frame);
    }
    // The world held still until the transition ended.
    assertFalse(engine.transitionManager.isInTransit());
    // variable0 is 0 when covered and 1 afterwards, so the world was updated in only one of these
    // frames.
    assertEquals(1, counter.scriptHolder.variable0);

    engine.transitionManager.setIsOkToUpdateDuringTransit(true);
    engine.transitionManager.startTransition(curtain, 4, (t, e) -> log.append("again "), true);
    for (int frame = 1; frame <= 6; frame++)
      engine.frame();
    assertEquals("covered0 again ", log.toString());
    // With updates allowed during transit, the 6 frames raise variable0 from 1 to 7, and the
    // 4-frame transition's callback fires once.
    assertEquals(7, counter.scriptHolder.variable0);
  }

  @Test
  void aChangeSwitchesWhenCoveredAndHandsOnItsResult() throws Exception
  {
    engine = start();
    manager = new StateManager(3, engine, new FadeBlackTransition(engine.imageCollection.getImage("none.png"), 192, 352, 6));
    Logged title = new Logged(0);
    Logged playing = new Logged(2);
    manager.add(0, title);
    manager.add(2, playing);
    // set switches at once and calls init with no result.
    manager.set(0);
    assertEquals("init0 ", log.toString());
    StateResult result = new StateResult(3);
    // Slot 2 holds 7, which Logged prints as +7.
    result.add(2, 7);
    manager.change(2, result);
    for (int frame = 1; frame <= 3; frame++)
    {
      manager.update(engine, null);
      engine.frame();
    }
    // State 0 gets all three updates, and the switch to state 2 happens within them; init2 has no
    // early mark, so the manager already reports the new state when init runs.
    assertEquals("init0 update0 update0 update0 init2+7 ", log.toString());
    assertSame(result, playing.result);
    assertSame(playing, manager.getState());
    // Later updates go to the new state.
    manager.update(engine, null);
    assertTrue(log.toString().endsWith("update2 "));
  }
}
