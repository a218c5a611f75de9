/*
 * Tests that start Flowers on the PC adapter binding, with temporary save and resource folders,
 * and drive it by setting buttons and stepping engine frames. They check the current app state,
 * the shown windows, the objects the engine reported and what was saved. The anonymous Flowers
 * subclass appends every created object to created and every finished result to finished, and
 * frames() switches bug objects off after each frame unless bugs is set. start must run before
 * frames, press or any helper that touches engine; title and startGame call it themselves, so each
 * of them begins a new game.
 */
package com.syrarix.games.flowers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.util.CharacterIntArray;
import com.syrarix.engine.util.HiscoreEntry;
import com.syrarix.games.GameStart;
import com.syrarix.games.flowers.appstates.AppStateDemo;
import com.syrarix.games.flowers.appstates.AppStateEnding0;
import com.syrarix.games.flowers.appstates.AppStateEnding1;
import com.syrarix.games.flowers.appstates.AppStateGame;
import com.syrarix.games.flowers.appstates.AppStateIntro;
import com.syrarix.games.flowers.appstates.AppStateLogos;
import com.syrarix.games.flowers.appstates.AppStateResult;
import com.syrarix.games.flowers.appstates.AppStateTitle;
import com.syrarix.games.flowers.appstates.game.AppStateGamePlaying;
import com.syrarix.stubs.SoundStandIn;

class FlowersTest
{
  @TempDir
  File save;
  @TempDir
  File resources;
  PCAdapterCollection adapters;
  Engine engine;
  Flowers flowers;
  /**
   * Cleared by each start and searched newest first by find, which skips objects that are no
   * longer active.
   */
  List<GameObject> created = new ArrayList<>();
  /**
   * Unlike created, start never clears this, so results pile up across restarts within one test;
   * the game-over check reads the last entry.
   */
  List<AppStateResult> finished = new ArrayList<>();
  /**
   * Bugs fly in at random; unless a test wants them they are taken out each frame.
   */
  boolean bugs;

  /**
   * Joins Flowers as GameStart does (flowers: Pro Seed, darkseed: Dark Seed); the game also
   * records the objects it is told of.
   */
  void start(int game, int platform)
  {
    // Both properties are set before the adapters, game and engine are constructed.
    System.setProperty("syrarix.save", save.getPath());
    System.setProperty("syrarix.resources", resources.getPath());
    adapters = new PCAdapterCollection("flowers", save, 352, 192);
    adapters.install();
    created.clear();
    // finished only records the result and does not call super, so Flowers' own handling of a
    // finished state is bypassed in these tests.
    flowers = new Flowers(platform, game)
    {
      @Override
      public void objectCreated(GameObject go, GameObject createdBy, Engine engine)
      {
        // The object is recorded before the game's own handling runs, so it is in created even if
        // that handling switches it off.
        created.add(go);
        super.objectCreated(go, createdBy, engine);
      }

      @Override
      public void finished(AppStateResult result)
      {
        finished.add(result);
      }
    };
    engine = new Engine(adapters, flowers, adapters.getInput(), 352, 192);
  }

  void frames(int n)
  {
    for (int i = 0; i < n; i++)
    {
      assertTrue(engine.frame());
      adapters.present();
      for (GameObject go : created)
      {
        // With bugs set, the right side is always true and nothing changes; otherwise only bug.g2d
        // objects are switched off. The line only ever clears active and never sets it, and it
        // runs after the frame, so a bug is active during the frame that created it.
        go.active &= bugs || !"bug.g2d".equals(go.propertiesName);
      }
    }
  }

  /**
   * Runs frames until the current state is of the class (at most n).
   */
  void waitFor(Class<?> c, int n)
  {
    // Stops as soon as the state matches; if it never does within n frames, the assertion below
    // fails.
    for (int i = 0; i < n && !c.isInstance(state()); i++)
    {
      frames(1);
    }
    assertInstanceOf(c, state());
  }

  void press(int button)
  {
    // Down and up are both set before any frame runs, so a frame only sees the press through what
    // the input binding keeps of it.
    adapters.input.setButton(button, true);
    adapters.input.setButton(button, false);
    frames(2);
  }

  /**
   * Keeps the button down for exactly n frames; held for 10 frames, the florist walks 20 px.
   */
  void hold(int button, int n)
  {
    adapters.input.setButton(button, true);
    frames(n);
    adapters.input.setButton(button, false);
  }

  AppState state()
  {
    return flowers.stateManager.getCurrentState();
  }

  Object field(String name) throws Exception
  {
    // Looked up on Flowers.class rather than on flowers.getClass(), because flowers is an
    // anonymous subclass and getDeclaredField only sees fields declared on the class it is called
    // on.
    java.lang.reflect.Field f = Flowers.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(flowers);
  }

  Florist florist() throws Exception
  {
    return (Florist) field("florist");
  }

  AppStateGamePlaying playing() throws Exception
  {
    return (AppStateGamePlaying) field("playing");
  }

  GameObject find(String name)
  {
    // Walks backwards, so the most recently created active match is returned.
    for (int i = created.size() - 1; i >= 0; i--)
    {
      if (created.get(i).active && name.equals(created.get(i).propertiesName))
      {
        return created.get(i);
      }
    }
    return null;
  }

  int seedFails()
  {
    // The tests count plays of this sound as the number of refused seed plants.
    return ((SoundStandIn) engine.soundEffectCollection.get("sounds/metallic_3.wav")).plays;
  }

  /**
   * Dark Seed from the title (the demo skipped with a button) into a game, the florist landed.
   */
  GameObject startGame()
  {
    // title() already starts a new game; the press of button 4 then leaves the title, and the
    // florist is looked up after 60 frames.
    title();
    press(4);
    frames(60);
    assertInstanceOf(AppStateGame.class, state());
    return find("florist.g2d");
  }

  /**
   * A new Dark Seed start, its demo skipped to the title.
   */
  AppStateTitle title()
  {
    start(Flowers.GAME_DARK_SEED, GameStart.PC);
    // Dark Seed opens in its demo, and button 4 skips it; the 40 frames let the change to the
    // title finish.
    frames(1);
    press(4);
    frames(40);
    return assertInstanceOf(AppStateTitle.class, state());
  }

  String text(CharacterIntArray text)
  {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < text.size(); i++)
    {
      // Each int is narrowed to a char, so only the low 16 bits of a value survive.
      s.append((char) text.get(i));
    }
    return s.toString();
  }

  @Test
  void proSeedShowsLogosIntroAndTitleWithTheHiscoreDarkSeedItsDemoThenTheTitle()
  {
    start(Flowers.GAME_PRO_SEED, GameStart.PC);
    assertInstanceOf(AppStateLogos.class, state());
    frames(120);
    assertInstanceOf(AppStateLogos.class, state());
    waitFor(AppStateIntro.class, 20);
    frames(20);
    press(4);
    waitFor(AppStateTitle.class, 20);
    assertTrue(engine.windowCollection.isWindowShown("title"));
    assertEquals("Hiscore 50000  Default  150 s", text(((AppStateTitle) state()).hiscoreText));
    frames(AppStateTitle.DEMO_FRAMES);
    waitFor(AppStateDemo.class, 20);
    assertFalse(engine.windowCollection.isWindowShown());
    float x = find("florist.g2d").position.x;
    frames(60);
    assertTrue(find("florist.g2d").position.x > x, "walks on the recorded input");
    waitFor(AppStateIntro.class, AppStateDemo.DEMO_FRAMES);

    start(Flowers.GAME_DARK_SEED, GameStart.PC);
    assertInstanceOf(AppStateDemo.class, state());
    frames(30);
    press(4);
    waitFor(AppStateTitle.class, 20);
  }

  @Test
  void aStageIsWalkedJumpedAndPlantedWithChangingSeedsUntilTheNextStage() throws Exception
  {
    GameObject florist = startGame();
    // With button 3 held for 10 frames, x grows by 20 while y stays put for the jump check.
    float x = florist.position.x, y = florist.position.y;
    hold(3, 10);
    assertEquals(x + 20, florist.position.x);
    press(4);
    frames(5);
    assertTrue(florist.position.y < y - 10, "jumps");
    // Planting while in the air makes no seed and plays the fail sound once.
    press(8);
    assertNull(find("seed.g2d"), "no seed in the air");
    assertEquals(1, seedFails());
    frames(60);
    assertEquals(y, florist.position.y, "lands");
    press(8);
    GameObject seed = find("seed.g2d");
    assertEquals(0, seed.animationRunnerVariables.animation);
    assertEquals(florist.position.x, seed.position.x);
    // A second plant at the same x is refused, which raises the fail count to 2.
    press(8);
    assertEquals(2, seedFails(), "a seed needs room");
    // Button 5 switches the seed type, so the later seeds run animation 1 instead of 0.
    press(5);
    for (int i = 1; i < 5; i++)
    {
      // Each step of 12 frames moves 24 px, enough room for a new seed, so none of these four
      // plants fails.
      hold(3, 12);
      press(8);
      assertEquals(2, seedFails());
    }
    assertEquals(1, find("seed.g2d").animationRunnerVariables.animation);
    assertEquals(7500, playing().score);
    frames(30);
    // After the fifth seed and 30 frames the stage goes to 2, planted is reset and no seed is
    // left.
    assertEquals(2, playing().stage);
    assertEquals(0, playing().planted);
    assertNull(find("seed.g2d"));
    assertNotNull(find("florist.g2d"));
  }

  @Test
  void aFullGameBeatsTheDefaultHiscoreSavedForTheTitleGameOverAndTheLastStageLateEndInTheirEndings() throws Exception
  {
    startGame();
    for (int stage = 1; stage <= AppStateGamePlaying.LAST_STAGE; stage++)
    {
      assertEquals(stage, playing().stage);
      for (int i = 0; i < 5; i++)
      {
        hold(3, 12);
        press(8);
      }
      frames(60);
    }
    waitFor(AppStateEnding1.class, 20);
    assertTrue(playing().score > 50000);
    frames(420);
    waitFor(AppStateTitle.class, 20);
    // One entry, so only the best score is loaded into it.
    HiscoreEntry[] saved = { new HiscoreEntry() };
    assertTrue(adapters.resources.loadHiscores(saved, "flowers"));
    assertEquals(playing().score, saved[0].score);
    assertTrue(text(title().hiscoreText).startsWith("Hiscore " + saved[0].score + "  " + adapters.resources.getUsername(0) + "  "));

    GameObject florist = startGame();
    hold(3, 15);
    press(8);
    // Bugs are allowed for BUG_FRAMES, and the newest bug is put 8 px above the florist so that it
    // hits.
    bugs = true;
    frames(AppStateGamePlaying.BUG_FRAMES);
    GameObject bug = find("bug.g2d");
    bug.position.init(florist.position.x, florist.position.y - 8);
    frames(2);
    assertNull(florist().mainObject);
    assertEquals(1, playing().gameResult.get("game_over"));
    frames(AppStateGamePlaying.GAME_OVER_FRAMES);
    waitFor(AppStateTitle.class, 20);
    assertEquals(1, finished.get(finished.size() - 1).get("game_over"));

    bugs = false;
    startGame();
    // The last stage, with time set to GOOD_ENDING_FRAMES, ends in Ending0 with bad_ending set
    // rather than in Ending1.
    playing().stage = AppStateGamePlaying.LAST_STAGE;
    playing().time = AppStateGamePlaying.GOOD_ENDING_FRAMES;
    for (int i = 0; i < 5; i++)
    {
      hold(3, 12);
      press(8);
    }
    waitFor(AppStateEnding0.class, 20);
    assertEquals(1, playing().gameResult.get("bad_ending"));
    frames(420);
    waitFor(AppStateTitle.class, 20);
    int best = saved[0].score;
    assertTrue(adapters.resources.loadHiscores(saved, "flowers"));
    // The earlier, higher score stays in the saved table after this worse game.
    assertEquals(best, saved[0].score, "a worse game keeps the best");
  }

  @Test
  void controlsRebindPlantJumpAndChangeSeedAndAreRestored() throws Exception
  {
    start(Flowers.GAME_DARK_SEED, GameStart.PC);
    frames(30);
    press(4);
    waitFor(AppStateTitle.class, 20);
    press(1);
    press(4);
    assertFalse(engine.windowCollection.isWindowShown());
    // While the controls screen is up the title does not switch to its demo, even past
    // DEMO_FRAMES.
    frames(AppStateTitle.DEMO_FRAMES + 20);
    assertInstanceOf(AppStateTitle.class, state(), "no demo under the controls");
    // Each press binds the next action, with button 1 moving between them: fire to 9, jump to 13,
    // fast change to 12.
    press(9);
    press(1);
    press(13);
    press(1);
    press(12);
    press(1);
    press(4);
    assertTrue(engine.windowCollection.isWindowShown("title"));
    assertEquals("9", adapters.resources.loadString("firebutton"));

    startGame();
    Florist florist = florist();
    assertEquals(9, florist.fireButton);
    assertEquals(13, florist.jumpButton);
    assertEquals(12, florist.fastChangeButton);
    press(9);
    assertNotNull(find("seed.g2d"));
  }

  @Test
  void exitGameLeavesTheGameAndExitQuits()
  {
    startGame();
    press(6);
    assertTrue(engine.windowCollection.isWindowShown("pause"));
    GameObject florist = find("florist.g2d");
    float x = florist.position.x;
    hold(3, 10);
    assertEquals(x, florist.position.x, "paused");
    press(4);
    assertFalse(engine.windowCollection.isWindowShown());
    hold(3, 10);
    assertEquals(x + 20, florist.position.x);
    press(6);
    press(1);
    press(4);
    waitFor(AppStateTitle.class, 20);
    assertNull(find("florist.g2d"));
    press(1);
    press(1);
    // Button 4 stays down; the first frame still returns true and the quit shows on the frame
    // after.
    adapters.input.setButton(4, true);
    assertTrue(engine.frame());
    assertFalse(engine.frame());
  }

  @Test
  void xboxWaitsForStartThenBeginsTheFirstState()
  {
    start(Flowers.GAME_PRO_SEED, GameStart.XBOX);
    // On XBOX the logos stay for 300 frames until Start (button 6); the intro only comes after
    // that press.
    frames(300);
    assertInstanceOf(AppStateLogos.class, state());
    press(6);
    frames(100);
    assertInstanceOf(AppStateLogos.class, state());
    waitFor(AppStateIntro.class, 60);
    frames(20);
    press(4);
    waitFor(AppStateTitle.class, 20);
    assertTrue(engine.windowCollection.isWindowShown("title"));

    start(Flowers.GAME_DARK_SEED, GameStart.XBOX);
    frames(300);
    // The demo florist stays at x 40 until Start; Start lets the demo run instead of skipping it.
    assertEquals(40, find("florist.g2d").position.x);
    press(6);
    frames(60);
    assertInstanceOf(AppStateDemo.class, state(), "Start is no skip");
    assertTrue(find("florist.g2d").position.x > 40);
  }

  @Test
  void aChangeAskedForDuringATransitionIsIgnored()
  {
    startGame();
    // The change to title begins; the bad_ending request one frame later falls inside that
    // transition and is dropped.
    flowers.stateManager.changeState("title", null);
    frames(1);
    flowers.stateManager.changeState("bad_ending", null);
    frames(40);
    assertInstanceOf(AppStateTitle.class, state());
  }
}
