/*
 * Runs TwinTigerShark inside a real Engine on PC adapters, feeding button presses and menu actions
 * frame by frame and then checking windows, player state, created objects, played sounds, screen
 * pixels and saved files. Each start call builds fresh adapters, game and engine, so one test can
 * restart several times while the save folder carries settings, difficulty and hiscores across.
 * Scenes are written into the resource folder before start so the game loads them. Every object
 * the game reports is kept in creation order, and the helpers move the game between demo, play,
 * game over and title with bounded frame loops that fail instead of hanging.
 */
package com.syrarix.games.twintigershark;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.adapters.pc.PCAdapterCollection;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.games.GameStart;
import com.syrarix.stubs.SoundStandIn;

class TwinTigerSharkTest
{
  /**
   * Save files land here; a restart within one test reads back what earlier runs in that test
   * wrote.
   */
  @TempDir
  File save;
  @TempDir
  File res;
  PCAdapterCollection adapters;
  Engine engine;
  TwinTigerShark tts;
  /**
   * Never cleared by start, so it spans every restart in a test; last and count see objects from
   * earlier runs too.
   */
  List<GameObject> created = new ArrayList<>();

  /**
   * Joins TwinTigerShark as GameStart does, with this test's resource folder; it records the
   * objects it is told of.
   */
  void start(int platform)
  {
    // Points resource loading at this test's folder, so scenes written by scene replace the stage
    // the game loads.
    System.setProperty("syrarix.resources", res.getPath());
    // The canvas is 192 x 352, the same size the engine is given below, which is why 96 is the
    // horizontal centre used in the assertions.
    adapters = new PCAdapterCollection("twintigershark", save, 192, 352);
    adapters.install();
    tts = new TwinTigerShark(platform)
    {
      @Override
      public void objectCreated(GameObject gameObject, GameObject createdBy, Engine engine)
      {
        // Recorded before the game handles the object, so the list stays in creation order; the
        // ebe2 and train tests rely on related objects following each other by index.
        created.add(gameObject);
        super.objectCreated(gameObject, createdBy, engine);
      }
    };
    engine = new Engine(adapters, tts, adapters.getInput(), 192, 352);
  }

  void frames(int n)
  {
    for (int i = 0; i < n; i++)
    {
      // The engine returns false once the game asks to exit, so every ordinary frame asserts true;
      // exitQuits checks the false case.
      assertTrue(engine.frame());
      // Presenting each frame keeps the canvas current, which white reads.
      adapters.present();
    }
  }

  void press(int button)
  {
    // Down and up are set before any frame runs, so this relies on the input keeping the press
    // until a frame reads it; two frames let the game react.
    adapters.input.setButton(button, true);
    adapters.input.setButton(button, false);
    frames(2);
  }

  void hold(int button, int n)
  {
    // The button stays down for exactly n frames; with the plane moving 2 per frame, hold(3, 10)
    // moves it 20.
    adapters.input.setButton(button, true);
    frames(n);
    adapters.input.setButton(button, false);
  }

  void action(String parameter)
  {
    tts.actionFired("ACTION", parameter, 0);
  }

  /** Fires the action, then runs until the demo has given way to the game (or the reverse). */
  void startGame(String parameter)
  {
    action(parameter);
    // Gives the demo at most 200 frames to give way; a game still in demo after that fails the
    // next assertion.
    for (int i = 0; i < 200 && tts.demo; i++)
      frames(1);
    assertFalse(tts.demo);
    // Runs out any screen transition so the test starts acting on a settled game.
    while (engine.transitionManager.isInTransit())
      frames(1);
  }

  void die()
  {
    // Negative energy plus the hit flag is enough for the next frame to treat the plane as
    // destroyed.
    player().mainPlaneObject.energy = -1;
    player().mainPlaneObject.hit = true;
    frames(1);
  }

  /** At game over, Start (6) cuts the wait short. */
  void waitForTitle()
  {
    // One frame lets the death take effect before Start is pressed; the title can then take up to
    // 1400 frames to return.
    frames(1);
    press(6);
    for (int i = 0; i < 1400 && !tts.demo; i++)
      frames(1);
    assertTrue(tts.demo);
  }

  Player player()
  {
    return (Player) get("player");
  }

  Object get(String name)
  {
    try
    {
      return field(name).get(tts);
    }
    catch (ReflectiveOperationException e)
    {
      throw new AssertionError(e);
    }
  }

  Field field(String name) throws ReflectiveOperationException
  {
    // getDeclaredField looks only at TwinTigerShark itself, which still works here because the
    // instance is an anonymous subclass that declares no fields of its own.
    Field f = TwinTigerShark.class.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  String window()
  {
    return engine.windowCollection.getCurrentWindowName();
  }

  GameObject last(String name)
  {
    // Reducing to the second of each pair keeps the newest match; with no match, get throws and
    // the test fails.
    return created.stream().filter(go -> name.equals(go.propertiesName)).reduce((a, b) -> b).get();
  }

  int count(String name)
  {
    int n = 0;
    for (GameObject go : created)
      n += name.equals(go.propertiesName) ? 1 : 0;
    return n;
  }

  SoundStandIn sound(String path)
  {
    return (SoundStandIn) engine.soundEffectCollection.get(path);
  }

  String text(String key)
  {
    ColoredCharacterIntArray c = tts.getText(key);
    StringBuilder b = new StringBuilder();
    // Each entry is cast to char, so only the low 16 bits of an entry reach the string.
    for (int i = 0; i < c.size(); i++)
      b.append((char) c.get(i));
    return b.toString();
  }

  /** Stage 1: 7 empty layers of 6 x 40 tiles (the view starts at y 928), then the rows given. */
  void scene(String... rows) throws Exception
  {
    new File(res, "scenes").mkdirs();
    // Forty rows of 32 pixels make the map 1280 high, and 1280 - 352 gives the starting view at y
    // 928 named above; so a y of 1228 is 300 pixels into the screen.
    Files.writeString(new File(res, "scenes/stage_0_new.s2d").toPath(), "map,6,40,32,32\n" + "layer,t.png,1,1\n".repeat(7) + String.join("\n", rows) + "\n");
  }

  boolean white(int x, int y)
  {
    // Masking to 24 bits ignores alpha, so only pure white counts.
    return (adapters.getCanvas().getRGB(x, y) & 0xffffff) == 0xffffff;
  }

  @Test
  void startShowsTheTitleOverTheDemoAfterLogoOrNotice()
  {
    start(GameStart.PC);
    // The PC build shows the title over the demo within 170 frames.
    frames(170);
    assertEquals("title", window());
    assertTrue(tts.demo);
    assertTrue(tts.getPlayerPosInScreenSpace().x < 96, "the demo flies left from frame 100");

    start(GameStart.OUYA);
    // OUYA still has no title after 200 frames but has one after 241.
    frames(200);
    assertFalse(engine.windowCollection.isWindowShown("title"));
    frames(41);
    assertEquals("title", window());

    start(GameStart.XBOX);
    frames(170);
    // On XBOX the plane is still centred, because nothing starts until Start dismisses the notice.
    assertEquals(96, tts.getPlayerPosInScreenSpace().x, "nothing runs before Start");
    assertTrue(white(96, 30), "the notice's headline");
    press(6);
    frames(200);
    assertTrue(tts.getPlayerPosInScreenSpace().x < 96);
    assertFalse(white(96, 30), "the notice is gone");

    start(GameStart.RETROSPELSMASSAN);
    frames(2);
    assertTrue(white(96, 30));
    frames(200);
    assertFalse(white(96, 30));
  }

  @Test
  void startPlaysANewGame() throws Exception
  {
    scene("object,star.g2d,null,5,96,1228,0", "object,pickup.g2d,null,5,96,1228,0");
    start(GameStart.PC);
    startGame("start");
    Player p = player();
    // Both items are moved onto the plane itself so the next two frames collect them.
    last("star.g2d").position.init(p.mainPlaneObject.getPositionsInWorldSpace(tts.getBackgroundPosition()));
    last("pickup.g2d").position.init(last("star.g2d").position);
    frames(2);
    assertEquals(1, p.stars);
    assertEquals(4, p.lives, "easy unless chosen");
    float x = p.mainPlaneObject.position.x;
    hold(3, 10);
    assertEquals(x + 20, p.mainPlaneObject.position.x);
    hold(4, 1);
    // The newest object is the shot just fired; animation 1 shows the raised weapon level.
    assertEquals(1, created.get(created.size() - 1).animationRunnerVariables.animation, "the pickup raised the shot");
    assertEquals(1, sound("sounds/main_shot.wav").plays);
    press(8);
    // Bombing takes one of three bombs and makes a single expl4 explosion.
    assertEquals(2, p.bombs);
    assertEquals(1, count("expl4.g2d"));

    die();
    assertEquals(3, p.lives);
    // Allows 320 frames for the respawn; a new plane is screen-relative again and its bombs are
    // back to three.
    frames(320);
    assertEquals(RelativeType.SCREEN, p.mainPlaneObject.relative.value, "a new plane");
    assertEquals(3, p.bombs);
    assertFalse(tts.demo);

    // With no lives left, the next death ends the game.
    p.lives = 0;
    die();
    assertTrue(p.isGameOver());
    waitForTitle();
    assertEquals("title", window());
    assertFalse(p.isGameOver());
  }

  @Test
  void difficultyIsSavedShownAndUsed() throws Exception
  {
    scene("object,ebe2.g2d,null,1,96,1000,300");
    start(GameStart.PC);
    // Choosing a difficulty opens the difficulty window and updates the ${difficulty} text at
    // once.
    action("insane");
    assertEquals("difficulty", window());
    assertEquals("Difficulty: Insane", text("${difficulty}"));
    startGame("start");
    assertEquals(2, player().lives);
    assertEquals(2, tts.currentDifficulty);
    // On insane an ebe2 bullet comes with two more, 2 degrees to either side.
    created.clear();
    // Clearing first means the first ebe2 found is a bullet fired during play, with its two
    // siblings right after it in the list.
    for (int i = 0; i < 600 && count("ebe2.g2d") == 0; i++)
      frames(1);
    GameObject ebe2 = last("ebe2.g2d");
    int at = created.indexOf(ebe2);
    assertEquals(ebe2.movement.angle - 2, created.get(at + 1).movement.angle);
    assertEquals(ebe2.movement.angle + 2, created.get(at + 2).movement.angle);

    // A fresh start with the same save folder shows the saved Insane, so the choice outlives the
    // restart.
    start(GameStart.PC);
    assertEquals("Difficulty: Insane", text("${difficulty}"));
    action("normal");
    assertEquals("normal", StaticHolder.Resources.loadString("tts_difficulty"));
    // The saved word and the displayed label differ; the test checks both as they stand.
    assertEquals("Difficulty: Hard", text("${difficulty}"));
  }

  @Test
  void pauseContinuesAndQuits()
  {
    start(GameStart.PC);
    startGame("start");
    press(6);
    assertEquals("pause", window());
    float x = player().mainPlaneObject.position.x;
    hold(3, 5);
    // Movement held while paused leaves the plane where it was.
    assertEquals(x, player().mainPlaneObject.position.x);
    action("continue");
    hold(3, 5);
    // After continuing, 5 frames of movement add 10.
    assertEquals(x + 10, player().mainPlaneObject.position.x);
    press(6);
    action("quit");
    frames(1);
    assertTrue(player().isGameOver());
    waitForTitle();
  }

  @Test
  void bossKillClearsTheStageAndLoopsEndInTheEnding() throws Exception
  {
    scene("object,tank_3.g2d,null,0,96,1000,0");
    start(GameStart.PC);
    startGame("start");
    GameObject boss = last("tank_3.g2d");
    boss.energy = -1;
    boss.hit = true;
    frames(1);
    Player p = player();
    // Destroying this boss pays 10000 at once.
    assertEquals(10000, p.score);
    frames(240 + 40);
    assertTrue((int) get("cutSceneRunning") > 0);
    for (int i = 0; i < 1000 && tts.currentStage == 0; i++)
      frames(1);
    assertEquals(1, tts.currentStage);
    // Stage-clear bonus: 10000 + 4 lives x 5000 + 3 bombs x 5000 = 45000.
    assertEquals(10000 + 4 * 5000 + 3 * 5000, p.score, "lives and bombs pay 5000 each");

    // Jumps straight to the last stage of the second loop, where the game asks whether to keep
    // looping.
    tts.currentLoop = TwinTigerShark.LOOP_2;
    tts.stageOver(TwinTigerShark.STAGE_6, engine);
    frames(600);
    assertEquals("continue_looping", window());
    action("stop_looping");
    for (int i = 0; i < 2000 && (int) get("endingCounter") == 0; i++)
      frames(1);
    assertTrue((int) get("endingCounter") > 0);
    // The credits only count down: skip to their last second.
    field("endingCounter").setInt(tts, 61);
    frames(1);
    assertTrue(p.isGameOver());
    waitForTitle();
    assertEquals("tag_entry", window());
  }

  /** A new game that ends with this score, until the title. */
  void gameOverWith(int score)
  {
    startGame("start");
    player().score = score;
    player().lives = 0;
    die();
    waitForTitle();
  }

  @Test
  void qualifyingScoresEnterTheirListPerPlatform() throws Exception
  {
    start(GameStart.PC);
    gameOverWith(5000);
    assertEquals("tag_entry", window());
    // Fire steps over the three characters of the tag and enters it.
    for (int i = 0; i < 3; i++)
      press(4);
    assertEquals("hiscores_easy", window());
    // The easy list's save file begins with the new score, so it took first place.
    assertTrue(Files.readString(new File(save, "hiscores-ttsn_easy.txt").toPath()).startsWith("5000"));

    start(GameStart.PC);
    frames(170);
    // Title: Hiscores, then Easy, then View/Upload Hiscores uploads the newest entry.
    press(1);
    press(1);
    press(4);
    press(4);
    press(4);
    // Three Fire presses on the title path upload the newest easy entry, the 5000 just entered.
    assertEquals(5000, adapters.services.uploadedEntry.score);

    start(GameStart.XBOX);
    press(6);
    action("normal");
    gameOverWith(6000);
    assertEquals("hiscores_hard", window());
    // On XBOX the tag comes from the signed-in user name instead of tag entry, and Hard is list
    // index 1.
    assertEquals(System.getProperty("user.name"), tts.hiscoreListHolder[1].getList()[0].tag);
    press(4);
    frames(30);
    // While the QR code shows, no window is current, so the name is empty.
    assertEquals("", window(), "Upload Score shows the QR code until the next press");
    press(4);
    assertEquals("title", window());
  }

  /** Title: Options, then Controls, with the keys. */
  void openControls()
  {
    frames(170);
    for (int i = 0; i < 3; i++)
      press(1);
    press(4);
    press(4);
  }

  @Test
  void settingsAreAppliedSavedAndRestored()
  {
    start(GameStart.PC);
    openControls();
    press(5);
    press(1);
    press(1);
    press(4);
    assertEquals("options", window());
    // The binding made in Controls takes effect on the player at once.
    assertEquals(5, player().fireButton);
    action("volume_config");
    press(2);
    // One press lowers music volume from 1.0 by 0.1.
    assertEquals(0.9f, SoundStandIn.musicVolume, 0.001f);
    press(1);
    press(1);
    press(4);
    action("wallpaper_off");
    assertEquals("Wall Paper: Off", text("${wallpaper}"));
    action("90_rotation_screen_controls");

    // Resetting the static volume makes the next check prove the level was restored from the save,
    // not left in memory.
    SoundStandIn.musicVolume = 1;
    start(GameStart.PC);
    assertEquals(5, player().fireButton);
    assertEquals(0.9f, SoundStandIn.musicVolume, 0.001f);
    // The saved wallpaper and rotation settings are applied to the adapters on start, as -1 and
    // 270 here.
    assertEquals(-1, adapters.wallPaper);
    assertEquals(270.0f, adapters.screenRotation);
    action("no_rotation_screen");
    openControls();
    press(1);
    press(1);
    press(4);
    assertEquals("5", StaticHolder.Resources.loadString("tts_firebutton"), "opening Controls changes no binding");
  }

  @Test
  void donateAsksThePurchaseStandInAndStaysUnpaid()
  {
    start(GameStart.XBOX);
    press(6);
    // The window is opened directly to reach the purchase action without menu navigation.
    engine.windowCollection.showWindow("donate", true);
    action("donate_299");
    assertEquals("tts-donate-299", adapters.services.purchaseRequest);
    engine.windowCollection.showWindow("donate", true);
    frames(2);
    assertEquals("donate", window());
    // Only this test call ends the trial; the purchase request alone leaves the game unpaid.
    adapters.services.setPaid(true);
    frames(2);
    assertEquals("donate_done", window());
  }

  @Test
  void startPlaybackReplaysTheLastGame()
  {
    start(GameStart.PC);
    startGame("start");
    List<String> played = new ArrayList<>();
    // Four buttons held 15 frames each give 60 recorded positions.
    int[] keys = { 3, 0, 2, 1 };
    for (int k : keys)
    {
      adapters.input.setButton(k, true);
      for (int i = 0; i < 15; i++)
      {
        frames(1);
        played.add(tts.getPlayerPosInScreenSpace().x + "," + tts.getPlayerPosInScreenSpace().y);
      }
      adapters.input.setButton(k, false);
    }
    action("quit");
    waitForTitle();
    // Playback must reproduce the recorded input exactly, so every per-frame position has to
    // match.
    startGame("start_playback");
    assertTrue(tts.playBack);
    List<String> replayed = new ArrayList<>();
    for (int i = 0; i < played.size(); i++)
    {
      frames(1);
      replayed.add(tts.getPlayerPosInScreenSpace().x + "," + tts.getPlayerPosInScreenSpace().y);
    }
    assertEquals(played, replayed);
  }

  @Test
  void livesPickupsAndPowerFollowInitAndDeath()
  {
    start(GameStart.PC);
    Player p = player();
    p.init(true, true, TwinTigerShark.NORMAL);
    // NORMAL starts with 2 lives.
    assertEquals(2, p.lives);
    p.dead();
    assertEquals(1, p.lives);
    assertFalse(p.isGameOver());
    p.lives = -1;
    // Game over needs lives below zero at death: dying with 1 life left 0 and no game over.
    p.dead();
    assertTrue(p.isGameOver());
    p.init(true, true, TwinTigerShark.EASY);
    assertFalse(p.isGameOver());
    assertEquals(4, p.lives);

    int[] drops = new int[10];
    for (int i = 0; i < 10; i++)
      drops[i] = p.getNextPickupType();
    // Over ten drops, weapon and bomb alternate and the tenth is a life.
    assertArrayEquals(new int[] { 0, 1, 0, 1, 0, 1, 0, 1, 0, 3 }, drops, "weapon and bomb in turn, a life every tenth");
    p.pickup(Player.PICKUP_POWER);
    p.pickup(Player.PICKUP_POWER);
    assertEquals(1, p.getNextPickupType(), "no weapon at full power");
    p.init(false, true, TwinTigerShark.EASY);
    p.getNextPickupType();
    // init(false, true, ...) keeps power, so the drop stays a bomb; init(false, false, ...) resets
    // it and a weapon can drop again.
    assertEquals(1, p.getNextPickupType(), "a new stage keeps the power");
    p.init(false, false, TwinTigerShark.EASY);
    p.getNextPickupType();
    assertEquals(0, p.getNextPickupType(), "a death loses it");
    p.pickup(Player.PICKUP_BOMB);
    p.pickup(Player.PICKUP_LIFE);
    p.pickup(Player.PICKUP_TREASURE);
    assertEquals(4, p.bombs);
    // Life and bomb pickups add one each to EASY's 4 lives and 3 bombs; treasure pays 1000.
    assertEquals(5, p.lives);
    assertEquals(1000, p.score);
  }

  @Test
  void trainIsBuiltBehindItsEngineAndIsSafeUnderWater() throws Exception
  {
    // Rows 0 to 32 are tile 0 and rows 33 to 39 tile 2, so tile 2 starts at y 33 x 32 = 1056.
    scene("row,0,0,0,0,0,0\n".repeat(33) + "row,2,2,2,2,2,2\n".repeat(7) + "object,train_engine.g2d,null,0,96,1100,0");
    start(GameStart.PC);
    int e = created.indexOf(last("train_engine.g2d"));
    // The engine is drawn 128 above its placed y, at 972.
    assertEquals(1100 - 128, created.get(e).position.y);
    String[] wagons = { "train_wagon_1.g2d", "train_wagon_2.g2d", "train_wagon_1.g2d", "train_wagon_2.g2d" };
    for (int i = 0; i < 4; i++)
    {
      GameObject wagon = created.get(e + 1 + i);
      assertEquals(wagons[i], wagon.propertiesName);
      // Each wagon sits one 32-pixel step further down: 1004, 1036, 1068, 1100.
      assertEquals(1100 - 128 + 32 * (i + 1), wagon.position.y);
    }
    GameObject dry = created.get(e + 1);
    // The first wagon, at 1004, is over tile 0; the fourth, at 1100, is inside the tile-2 rows.
    GameObject wet = created.get(e + 4);
    assertFalse(tts.collisionOccured(dry, player().mainPlaneObject, engine));
    // For the wagon over tile 2 the game's collision check returns true, which the test reads as
    // no hit.
    assertTrue(tts.collisionOccured(wet, player().mainPlaneObject, engine), "no hit under water");
  }

  @Test
  void aVolumeOfZeroIsKeptNotTheDefault()
  {
    start(GameStart.PC);
    action("volume_config");
    // Twelve steps of 0.1 from 1.0 run past zero, and the volume stops at 0.
    for (int i = 0; i < 12; i++)
      press(2);
    assertEquals(0.0f, SoundStandIn.musicVolume);
    press(1);
    press(3);
    // Raising sound volume already at 1.0 leaves it at 1.0.
    assertEquals(1.0f, SoundStandIn.effectVolume, "sound stays at the top");
    press(1);
    press(4);
    start(GameStart.PC);
    // After a restart the saved zero is loaded rather than replaced with the default of 1.
    assertEquals(0.0f, SoundStandIn.musicVolume);
  }

  @Test
  void exitQuits()
  {
    start(GameStart.PC);
    action("exit");
    // The exit action makes the next frame return false.
    assertFalse(engine.frame());
  }
}
