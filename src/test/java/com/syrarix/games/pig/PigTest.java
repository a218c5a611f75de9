/*
 * Tests that start Pig on the PC adapter binding at 480 by 800 and drive it with buttons and with
 * taps, each tap being a touch point plus a press of button 14. The anonymous Pig subclass only
 * appends each created object to created, and find searches that list newest first by file and
 * animation. frame counts every frame stepped and played marks the frame a game began, so frame -
 * played is the play time. hold and waitFor move the pig to x 520, y -40 before every frame so
 * nothing reaches it while the tests wait for stars, diamonds and rockets.
 */
package com.syrarix.games.pig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import com.syrarix.stubs.SoundStandIn;

class PigTest
{
  @TempDir
  File save;
  PCAdapterCollection adapters;
  Engine engine;
  Pig pig;
  List<GameObject> created = new ArrayList<>();
  /**
   * start resets neither field, and it does not clear created either.
   */
  int frame, played;

  /**
   * Joins Pig as GameStart does; the game only records the objects it is told of.
   */
  void start()
  {
    adapters = new PCAdapterCollection("pig", save, 480, 800);
    adapters.install();
    pig = new Pig()
    {
      @Override
      public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine)
      {
        // super is not called, so Pig's own handling of created objects never runs in these tests.
        created.add(gameObject);
      }
    };
    engine = new Engine(adapters, pig, adapters.getInput(), 480, 800);
  }

  void frames(int n)
  {
    for (int i = 0; i < n; i++)
    {
      assertTrue(engine.frame());
      adapters.present();
      frame++;
    }
  }

  void press(int button)
  {
    adapters.input.setButton(button, true);
    // Down and up are set before the single frame runs.
    adapters.input.setButton(button, false);
    frames(1);
  }

  void tap(float x, float y)
  {
    adapters.input.lastTouch.init(x, y);
    press(14);
  }

  /**
   * The newest running object of the file, with the animation unless -1.
   */
  GameObject find(String name, int animation)
  {
    for (int i = created.size() - 1; i >= 0; i--)
    {
      GameObject go = created.get(i);
      if (go.active && name.equals(go.propertiesName) && (animation < 0 || go.animationRunnerVariables.animation == animation))
      {
        return go;
      }
    }
    return null;
  }

  GameObject startGame()
  {
    start();
    frames(60);
    // A tap at this point starts the game only after the title's first 60 frames; an earlier tap
    // is ignored.
    tap(240, 560);
    played = frame;
    return find("pig.g2d", -1);
  }

  /**
   * Holds the pig out of the way (and alive) for n frames.
   */
  void hold(GameObject p, int n)
  {
    for (int i = 0; i < n; i++)
    {
      // x 520 is past the 480 px screen; the pig set to x 531 dies, so 520 is not past the limit.
      p.position.init(520, -40);
      frames(1);
    }
  }

  /**
   * Holds the pig until a running object of the file, outside the effects group, is on screen
   * (null after 3000 frames).
   */
  GameObject waitFor(GameObject p, String name, int animation)
  {
    for (int i = 0; i < 3000; i++)
    {
      GameObject go = find(name, animation);
      // Objects of type 4 are skipped, and only those with y below 780 and x strictly between 0
      // and 480 count.
      if (go != null && go.objectType != 4 && go.position.y < 780 && go.position.x > 0 && go.position.x < 480)
      {
        return go;
      }
      hold(p, 1);
    }
    return null;
  }

  String scoreLine()
  {
    CharacterIntArray text = pig.scoreText.getCharacterIntArray();
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < text.size(); i++)
    {
      s.append((char) text.get(i));
    }
    return s.toString();
  }

  boolean playing(String music)
  {
    return ((SoundStandIn) engine.musicCollection.get(music)).playing;
  }

  FloatingScore[] floatingScores() throws Exception
  {
    java.lang.reflect.Field f = Pig.class.getDeclaredField("floatingScoreHandler");
    f.setAccessible(true);
    return ((FloatingScoreHandler) f.get(pig)).floatingScores;
  }

  @Test
  void titleShowsLogoAndAdThenPlayAfter60FramesStartsAGameAndBackQuits()
  {
    start();
    assertNotNull(find("title.g2d", 0));
    assertTrue(adapters.services.adShown);
    assertTrue(playing("music/PigHiscore.mp3"));
    tap(240, 560);
    assertNull(find("pig.g2d", -1));
    frames(60);
    tap(240, 560);
    assertNotNull(find("pig.g2d", -1));
    assertNull(find("title.g2d", -1));
    assertFalse(adapters.services.adShown);
    assertTrue(playing("music/PigletInGame.mp3"));
    assertFalse(playing("music/PigHiscore.mp3"));

    start();
    press(7);
    assertFalse(engine.frame());
  }

  @Test
  void pigStandsRidesWalksTurnsCollectsStarsAndDiamondsAndDiesByRocketOrLeaving() throws Exception
  {
    GameObject p = startGame();
    float y = p.position.y;
    frames(100);
    // The score line reads score/best, so "0/0" means nothing has been taken yet and no best is
    // saved.
    assertEquals(100, p.position.x);
    assertEquals(2, p.animationRunnerVariables.animation);
    assertTrue(p.position.y < y - 90, "rides the rising platform");
    frames(25);
    assertEquals(0, p.animationRunnerVariables.animation);
    float x = p.position.x;
    // A tap near the top turns the pig (mirrored x -1) and moves it 3 px in that frame; on the
    // next frame it is back at x.
    tap(240, 10);
    assertEquals(x + 3, p.position.x);
    assertEquals(-1, p.mirrored.x);
    frames(1);
    assertEquals(x, p.position.x);
    assertEquals("0/0", scoreLine());

    GameObject star = waitFor(p, "star.g2d", 0);
    int before = created.size();
    p.position.init(star.position.x, star.position.y);
    frames(1);
    assertFalse(star.active);
    assertEquals("1/0", scoreLine());
    // Taking a star creates at least 16 objects for its burst and starts the first floating score.
    assertTrue(created.size() - before >= 16, "burst");
    assertTrue(floatingScores()[0].active);

    GameObject diamond = waitFor(p, "star.g2d", 1);
    // Diamonds come only after 600 frames of play; a tap takes one, and the score goes from 1 to
    // 6.
    assertTrue(frame - played >= 600);
    tap(diamond.position.x, diamond.position.y);
    assertFalse(diamond.active);
    assertEquals("6/0", scoreLine());

    GameObject rocket = waitFor(p, "rocket.g2d", -1);
    // Rockets come only after 1800 frames of play, and touching one ends the game.
    assertTrue(frame - played >= 1800);
    p.position.init(rocket.position.x, rocket.position.y);
    frames(1);
    assertFalse(p.active);
    assertNotNull(find("title.g2d", 1), "new best");

    frames(60);
    tap(240, 560);
    p = find("pig.g2d", -1);
    // x 531 is past the right edge and kills the pig; a score of 0 does not beat the best of 6, so
    // title animation 0 shows.
    p.position.x = 531;
    frames(1);
    assertFalse(p.active);
    assertNotNull(find("title.g2d", 0), "no new best");
  }

  @Test
  void startTogglesPauseAndItsLogoAndBackUnpauses()
  {
    GameObject p = startGame();
    GameObject platform = find("platform1.g2d", -1);
    press(6);
    GameObject logo = find("title.g2d", 2);
    assertNotNull(logo);
    float x = p.position.x, y = platform.position.y;
    // For 130 frames the pause holds both the pig and the rising platform where they are.
    frames(130);
    assertEquals(x, p.position.x);
    assertEquals(y, platform.position.y);
    press(6);
    assertFalse(logo.active);
    frames(130);
    assertTrue(p.position.x > x);
    assertTrue(platform.position.y < y);
    press(6);
    assertNotNull(find("title.g2d", 2));
    // Back (button 7) ends a pause the same way a second Start does.
    press(7);
    assertNull(find("title.g2d", 2));

    // A diamond keeps its own speed through a pause.
    GameObject diamond = waitFor(p, "star.g2d", 1);
    press(6);
    frames(1);
    press(6);
    // After a pause and unpause the diamond moves at 0.5 again.
    assertEquals(0.5f, diamond.movement.speed);
  }

  @Test
  void platformsKeepComingAfterTheirLastSpacing() throws Exception
  {
    GameObject p = startGame();
    java.lang.reflect.Field timer = Platforms.class.getDeclaredField("timer");
    timer.setAccessible(true);
    java.lang.reflect.Field platforms = Pig.class.getDeclaredField("platforms");
    platforms.setAccessible(true);
    // 40 spacings of 10800 frames, two hours of play
    timer.setInt(platforms.get(pig), 40 * 10800 - 1);
    int before = created.size();
    hold(p, 330);
    assertTrue(created.size() > before);
  }

  @Test
  void aNewBestIsSavedShownSharedAndReadAtTheNextStart()
  {
    GameObject p = startGame();
    GameObject star = waitFor(p, "star.g2d", 0);
    p.position.init(star.position.x, star.position.y);
    frames(1);
    // Moving the pig to x -60 ends the game with a score of 1, which beats the best of 0.
    p.position.x = -60;
    frames(1);
    assertEquals("1", adapters.resources.loadString("hiscore"));
    assertNotNull(find("title.g2d", 1));
    assertNotNull(find("buttons.g2d", 1));
    // The tap at (240, 260) shares the score, and the posted text holds it.
    tap(240, 260);
    assertTrue(adapters.services.post[0].contains("1"));
    frames(60);
    tap(240, 560);
    assertNotNull(find("pig.g2d", -1));
    assertEquals("0/1", scoreLine());

    start();
    frames(1);
    assertEquals("0/1", scoreLine());
  }

  @Test
  void aTapOnAStarTakesItWithoutTurningThePig()
  {
    GameObject p = startGame();
    // Waits 121 frames first, then parks the pig so that the tap below lands only near the star.
    hold(p, 121);
    GameObject star = waitFor(p, "star.g2d", 0);
    p.position.init(520, -40);
    // A tap 24 px above the star still takes it; the pig ends 3 px past its parked x and still
    // faces the same way.
    tap(star.position.x, star.position.y - 24);
    assertFalse(star.active);
    assertEquals("1/0", scoreLine());
    assertEquals(523, p.position.x);
    assertEquals(1, p.mirrored.x);
  }

  @Test
  void aTieIsNoNewBest()
  {
    start();
    // The saved best is 1, so a score of 1 ties it, shows title animation 0 without the share
    // button, and leaves the saved value as it was.
    adapters.resources.saveString("1", "hiscore");
    GameObject p = startGame();
    GameObject star = waitFor(p, "star.g2d", 0);
    p.position.init(star.position.x, star.position.y);
    frames(1);
    assertEquals("1/1", scoreLine());
    p.position.x = -60;
    frames(1);
    assertNotNull(find("title.g2d", 0));
    assertNull(find("buttons.g2d", 1));
    assertEquals("1", adapters.resources.loadString("hiscore"));
  }

  @Test
  void aFloatingScoreFadesOverASecondAndFreesItsSlot()
  {
    FloatingScoreHandler handler = new FloatingScoreHandler();
    handler.add(10, 100, 5);
    // After 59 updates the score is still active; the 60th switches it off with alpha at 0, and
    // further updates leave it alone.
    for (int i = 0; i < 59; i++)
    {
      handler.update();
    }
    FloatingScore score = handler.floatingScores[0];
    assertTrue(score.active);
    handler.update();
    assertFalse(score.active);
    assertEquals(0, score.alpha, 0.001f);
    handler.update();
    assertEquals(0, score.alpha, 0.001f, "a stopped score is not updated");
    // The next add takes the freed slot 0 again, so slot 1 stays unused.
    handler.add(10, 100, 1);
    assertTrue(score.active);
    assertFalse(handler.floatingScores[1].active);
  }
}
